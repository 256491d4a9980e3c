/*
 * Static, non-instantiable argument checks whose exceptions name the argument, as in "serial is
 * null."; checkString runs the null check first, then rejects a string of length 0.
 */
package mme.mobile.tag;

/**
 * Argument checks shared by the SDK.
 */
final class EParamChecker {

	private EParamChecker() {
	}

	static void checkPointer(Object pointer, String name) throws NullPointerException {

		if (pointer == null) {
			throw new NullPointerException(name + " is null.");
		}
	}

	static void checkString(String s, String name) throws NullPointerException, EEmptyStringException {

		checkPointer(s, name);
		if (s.length() == 0) {
			throw new EEmptyStringException(name + " is empty.");
		}
	}
}

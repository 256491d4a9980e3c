package mme.mobile.tag;

/**
 * Thrown when a string argument that must hold text is empty.
 */
class EEmptyStringException extends RuntimeException {

	/**
	 * Unchecked, so callers need not declare it. EParamChecker.checkString throws it.
	 */
	private static final long serialVersionUID = 1L;

	EEmptyStringException(String message) {

		super(message);
	}
}

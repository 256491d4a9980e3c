package mme.mobile.tag;

/**
 * Base of the SDK's enumerations: each constant is a shared instance carrying an int code.
 */
abstract class EEnum {

	/**
	 * Fixed at construction. getValue is final, so subclasses cannot change what it returns.
	 */
	protected final int value;

	protected EEnum(int value) {

		this.value = value;
	}

	final int getValue() {

		return this.value;
	}
}

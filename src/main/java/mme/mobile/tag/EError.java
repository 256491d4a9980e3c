/*
 * Defines five error kinds as codes 0–4, each with one shared instance. valueOf turns a code back
 * into its instance and throws IllegalArgumentException for anything outside 0–4. toString looks
 * up a label by code.
 */
package mme.mobile.tag;

final class EError extends EEnum {
	
	static final int _NONE = 0;
	static final int _RESTRICTED_RIGHTS = 1;
	static final int _NO_RIGHTS = 2;
	static final int _NETWORK_FAILURE = 3;
	static final int _ESTAT_SERVER = 4;
	
	final static EError NONE = new EError(EError._NONE);
	final static EError RESTRICTED_RIGHTS = new EError(EError._RESTRICTED_RIGHTS);
	final static EError NO_RIGHTS = new EError(EError._NO_RIGHTS);
	final static EError NETWORK_FAILURE = new EError(EError._NETWORK_FAILURE);
	final static EError ESTAT_SERVER = new EError(EError._ESTAT_SERVER);
	
	/**
	 * Looked up by position in toString, so each label's index must equal its constant's code;
	 * e.g. NETWORK_FAILURE (3) prints "Network failure".
	 */
	private final static String[] TO_STRING = {
		"None",
		"Restricted rights",
		"No rights",
		"Network failure",
		"eStat server",
		"Different serial"
	};
	
	/**
	 * Returns the existing instance rather than a new one, and the constructor is private, so
	 * callers can compare results with ==.
	 */
	final static EError valueOf(int value) throws IllegalArgumentException {
		
		EError returnedValue = null;
		
		switch (value) {
			
			case _NONE:
				returnedValue = NONE;
				break;
				
			case _RESTRICTED_RIGHTS:
				returnedValue = RESTRICTED_RIGHTS;
				break;
				
			case _NO_RIGHTS:
				returnedValue = NO_RIGHTS;
				break;
				
			case _NETWORK_FAILURE:
				returnedValue = NETWORK_FAILURE;
				break;
				
			case _ESTAT_SERVER:
				returnedValue = ESTAT_SERVER;
				break;
				
			default:
				throw new IllegalArgumentException("Illegal value.");
		}
		
		return returnedValue;
	}
	
	private EError(int value) {
		
		super(value);
	}
	
	public final String toString() {
		
		return TO_STRING[value];
	}
}

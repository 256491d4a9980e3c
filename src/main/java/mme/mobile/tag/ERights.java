/*
 * Four access-rights levels as codes 0–3, from full to undefined, each with one shared instance.
 * valueOf maps a code to that instance or throws IllegalArgumentException for any other code.
 */
package mme.mobile.tag;

final class ERights extends EEnum {
	
	static final int _FULL = 0;
	static final int _RESTRICTED = 1;
	static final int _NONE = 2;
	static final int _UNDEFINED = 3;
	
	final static ERights FULL = new ERights(_FULL);
	final static ERights RESTRICTED = new ERights(_RESTRICTED);
	final static ERights NONE = new ERights(_NONE);
	final static ERights UNDEFINED = new ERights(_UNDEFINED);
	
	/**
	 * Indexed by code in toString, so the order must stay full, restricted, none, undefined; e.g.
	 * RESTRICTED (1) prints "Restricted".
	 */
	private final static String[] TO_STRING = {
		"Full",
		"Restricted",
		"None",
		"Undefined"
	};
	
	final static ERights valueOf(int value) throws IllegalArgumentException {
	
		ERights returnedValue = null;
		
		switch (value) {
			
			case _FULL:
				returnedValue = FULL;
				break;
				
			case _RESTRICTED:
				returnedValue = RESTRICTED;
				break;
			
			case _NONE:
				returnedValue = NONE;
				break;
				
			case _UNDEFINED:
				returnedValue = UNDEFINED;
				break;
				
		 	default:
				throw new IllegalArgumentException("Illegal value.");
		}
		
		return returnedValue;
	}
	
	private ERights(int value) {
		
		super(value);
	}
	
	public final String toString() {
		
		return TO_STRING[value];
	}
}

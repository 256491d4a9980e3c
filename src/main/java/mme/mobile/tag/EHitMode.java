/*
 * Two hit modes, state (0) and polling (1), held as shared instances. valueOf maps a code back to
 * its instance and throws IllegalArgumentException for other codes. toString returns "State" or
 * "Polling" by code.
 */
package mme.mobile.tag;

class EHitMode extends EEnum {
	
	static final int _STATE = 0;
	static final int _POLLING = 1;
	
	final static EHitMode STATE = new EHitMode(EHitMode._STATE);
	final static EHitMode POLLING = new EHitMode(EHitMode._POLLING);
	
	final static String[] TO_STRING = {
		"State",
		"Polling"
	};
	
	final static EHitMode valueOf(int value) throws IllegalArgumentException {
		
		EHitMode returnedValue = null;
		
		switch (value) {
			
			case _STATE:
				returnedValue = STATE;
				break;
				
			case _POLLING:
				returnedValue = POLLING;
				break;
				
			default:
				throw new IllegalArgumentException("Illegal value.");
		}
		
		return returnedValue;
	}
	
	private EHitMode(int value) {
		
		super(value);
	}
	
	public String toString() {
		
		return TO_STRING[value];
	}
}

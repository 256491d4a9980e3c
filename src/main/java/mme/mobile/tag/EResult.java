/*
 * Success (0) or failure (1) as two shared instances. valueOf returns one of them for its code and
 * throws IllegalArgumentException otherwise, so results can be compared by reference. toString
 * reads the label at the code's index.
 */
package mme.mobile.tag;

final class EResult extends EEnum {
	
	static final int _SUCCESS = 0;
	static final int _FAILURE = 1;
	
	final static EResult SUCCESS = new EResult(EResult._SUCCESS);
	final static EResult FAILURE = new EResult(EResult._FAILURE);
	
	private final static String[] TO_STRING = {
		"Success",
		"Failure"
	};
	
	final static EResult valueOf(int value) throws IllegalArgumentException {
		
		EResult returnedValue = null;
		
		switch (value) {
			
			case _SUCCESS:
				returnedValue = SUCCESS;
				break;
				
			case _FAILURE:
				returnedValue = FAILURE;
				break;
				
			default:
				throw new IllegalArgumentException("Illegal value.");
		}
		
		return returnedValue;
	}
	
	private EResult(int value) {
		
		super(value);
	}
	
	public String toString() {
		
		return TO_STRING[value];
	}
}

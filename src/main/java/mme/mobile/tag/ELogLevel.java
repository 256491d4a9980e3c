/*
 * Two log levels, info (0) and error (1), each a single shared instance. valueOf converts a code
 * to its instance or throws IllegalArgumentException. toString picks the label from TO_STRING by
 * code, so the array order must match the codes.
 */
package mme.mobile.tag;

final class ELogLevel extends EEnum {
	
	static final int _INFO = 0;
	static final int	_ERROR = 1;
	
	final static ELogLevel INFO = new ELogLevel(ELogLevel._INFO);
	final static ELogLevel ERROR = new ELogLevel(ELogLevel._ERROR);
	
	final static String[] TO_STRING = {
		"Info",
		"Error"
	};
	
	final static ELogLevel valueOf(int value) throws IllegalArgumentException {
		
		ELogLevel returnedValue = null;
		
		switch (value) {
			
			case _INFO:
				returnedValue = INFO;
				break;
				
			case _ERROR:
				returnedValue = ERROR;
				break;
			default:
				throw new IllegalArgumentException("Illegal value.");
		}
		
		return returnedValue;
	}
	
	private ELogLevel(int value) {
		
		super(value);
	}
	
	public final String toString() {
		
		return TO_STRING[value];
	}
}

/*
 * Whether sending is forbidden (0) or allowed (1), as two shared instances. valueOf maps a code to
 * one of them and throws IllegalArgumentException for any other code. toString returns the
 * matching label from TO_STRING.
 */
package mme.mobile.tag;

final class ESendPolicy extends EEnum {
	
	static final int _FORBIDDEN = 0;
	static final int _ALLOWED = 1;
	
	final static ESendPolicy FORBIDDEN = new ESendPolicy(ESendPolicy._FORBIDDEN);
	final static ESendPolicy ALLOWED = new ESendPolicy(ESendPolicy._ALLOWED);
	
	final static String[] TO_STRING = {
		"Forbidden",
		"Allowed"
	};
	
	final static ESendPolicy valueOf(int value) throws IllegalArgumentException {
		
		ESendPolicy sendPolicyValue = null;
		
		switch (value) {
			
			case _FORBIDDEN:
				sendPolicyValue = FORBIDDEN;
				break;
				
			case _ALLOWED:
				sendPolicyValue = ALLOWED;
				break;
				
			default:
				throw new IllegalArgumentException("Illegal value.");
		}
		
		return sendPolicyValue;
	}
	
	private ESendPolicy(int value) {
		
		super(value);
	}
	
	public final String toString() {
		
		return TO_STRING[value];
	}
}

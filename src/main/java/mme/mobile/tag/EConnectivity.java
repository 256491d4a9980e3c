/*
 * Maps integer connectivity codes 0–2 to three shared instances and back. valueOf throws
 * IllegalArgumentException for any other code, and toString picks a display label by code.
 */
package mme.mobile.tag;

final class EConnectivity extends EEnum {
	
	static final int _UNKNOWN = 0;
	static final int _GSM = 1;
	static final int _WIFI = 2;
	
	final static EConnectivity UNKNOWN = new EConnectivity(EConnectivity._UNKNOWN);
	final static EConnectivity GSM = new EConnectivity(EConnectivity._GSM);
	final static EConnectivity WIFI = new EConnectivity(EConnectivity._WIFI);
	
	/**
	 * Indexed by code in toString, so entry order must match _UNKNOWN, _GSM, _WIFI; e.g. WIFI (2)
	 * prints "WiFi".
	 */
	final static String[] TO_STRING = {
		"Unknown",
		"Gsm",
		"WiFi"
	};
	
	final static EConnectivity valueOf(int value) throws IllegalArgumentException {
		
		EConnectivity returnedValue = null;
		
		switch (value) {
			
			case _UNKNOWN:
				returnedValue = UNKNOWN;
				break;
				
			case _GSM:
				returnedValue = GSM;
				break;
				
			case _WIFI:
				returnedValue = WIFI;
				break;
				
			default:
				throw new IllegalArgumentException("Illegal value.");
		}
		
		return returnedValue;
	}
	
	private EConnectivity(int value) {
		
		super(value);
	}
	
	public final String toString() {
		
		return TO_STRING[value];
	}
}

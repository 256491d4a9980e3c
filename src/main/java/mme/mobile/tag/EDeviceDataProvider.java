/*
 * Template for platform-specific device readers: subclasses supply each value from an opaque
 * context object, and getDeviceData gathers the values into one EDeviceData.
 */
package mme.mobile.tag;

/**
 * Reads the device's characteristics; the platform gives the implementation.
 */
abstract class EDeviceDataProvider {

	abstract EConnectivity getConnectivity(Object context) throws NullPointerException;

	abstract int getDisplayDepth(Object context) throws NullPointerException;

	/**
	 * {height, width}
	 */
	abstract int[] getDisplayDimensions(Object context) throws NullPointerException;

	abstract String getOsName(Object context) throws NullPointerException;

	abstract String getOsVersion(Object context) throws NullPointerException;

	abstract String getUdid(Object context) throws NullPointerException;

	final EDeviceData getDeviceData(Object context) throws NullPointerException {

		// Read once; element 0 is passed as the height and element 1 as the width, so the array
		// needs at least two entries or an ArrayIndexOutOfBoundsException follows.
		int[] dimensions = getDisplayDimensions(context);
		return new EDeviceData(getConnectivity(context), getDisplayDepth(context), dimensions[0], dimensions[1],
				getOsName(context), getOsVersion(context), getUdid(context));
	}
}

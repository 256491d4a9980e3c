/*
 * Immutable record of device facts, filled once by its constructor; there are no setters.
 */
package mme.mobile.tag;

/**
 * Snapshot of the device carried by a hit.
 */
final class EDeviceData {

	static final EConnectivity DEFAULT_CONNECTIVITY = EConnectivity.UNKNOWN;

	private final EConnectivity connectivity;
	private final int displayDepth;
	private final int displayHeight;
	private final int displayWidth;
	private final String osName;
	private final String osVersion;
	private final String udid;

	EDeviceData(EConnectivity connectivity, int displayDepth, int displayHeight, int displayWidth, String osName, String osVersion, String udid) {

		// Null inputs get defaults so the getters never return null: connectivity becomes UNKNOWN,
		// the OS name and UDID become empty, and the OS version becomes "-1". Display values are
		// ints and are kept as given, so a height of 1920 and a width of 1080 go in unchanged.
		this.connectivity = connectivity != null ? connectivity : DEFAULT_CONNECTIVITY;
		this.displayDepth = displayDepth;
		this.displayHeight = displayHeight;
		this.displayWidth = displayWidth;
		this.osName = osName != null ? osName : "";
		this.osVersion = osVersion != null ? osVersion : "-1";
		this.udid = udid != null ? udid : "";
	}

	EConnectivity getConnectivity() {
		return this.connectivity;
	}

	int getDisplayDepth() {
		return this.displayDepth;
	}

	int getDisplayHeight() {
		return this.displayHeight;
	}

	int getDisplayWidth() {
		return this.displayWidth;
	}

	String getOsName() {
		return this.osName;
	}

	String getOsVersion() {
		return this.osVersion;
	}

	String getUDID() {
		return this.udid;
	}
}

/*
 * Base for tag data, holding the serial, fixed at construction, and four mutable fields read and
 * written under the instance lock. Unlike the subclass setters, these setters store null as given.
 * The host starts null, while the other strings start empty.
 */
package mme.mobile.tag;

/**
 * Data shared by the content and streaming tags: the serial, where hits go, and the application.
 */
public abstract class ETagData {

	private final String serial;
	private String host;
	private String tagVersion = "";
	private String applicationName = "";
	private String applicationVersion = "";

	ETagData(String serial) {

		this.serial = serial;
	}

	final String getSerial() {
		return this.serial;
	}

	synchronized String getHost() {
		return this.host;
	}

	synchronized void setHost(String host) {
		this.host = host;
	}

	synchronized String getTagVersion() {
		return this.tagVersion;
	}

	synchronized void setTagVersion(String tagVersion) {
		this.tagVersion = tagVersion;
	}

	synchronized String getApplicationName() {
		return this.applicationName;
	}

	public synchronized void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	synchronized String getApplicationVersion() {
		return this.applicationVersion;
	}

	public synchronized void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	/**
	 * Not synchronized on this: it writes this object's fields, so callers must already hold this
	 * lock, as both subclass copy methods do. The serial is left unchanged.
	 */
	void copyTagData(ETagData source) {

		synchronized (source) {
			this.host = source.host;
			this.tagVersion = source.tagVersion;
			this.applicationName = source.applicationName;
			this.applicationVersion = source.applicationVersion;
		}
	}
}

/*
 * Per-serial account record in which every field is final except the send policy, which
 * setSendPolicy may replace. That field is volatile, so a change made on one thread is seen by
 * reads on other threads. The serial is stored but has no getter.
 */
package mme.mobile.tag;

/**
 * Rights of a serial as the authentication server gave them.
 */
final class EAccount {

	private final String serial;
	private final String host;
	private final ERights rights;
	private volatile ESendPolicy sendPolicy;
	private final String cmsVi;

	EAccount(String serial, String host, ERights rights, ESendPolicy sendPolicy, String cmsVi) {

		this.serial = serial;
		this.host = host;
		this.rights = rights;
		this.sendPolicy = sendPolicy;
		this.cmsVi = cmsVi;
	}

	ERights getRights() {
		return this.rights;
	}

	ESendPolicy getSendPolicy() {
		return this.sendPolicy;
	}

	void setSendPolicy(ESendPolicy sendPolicy) {
		this.sendPolicy = sendPolicy;
	}

	String getHost() {
		return this.host;
	}

	String getCmsVi() {
		return this.cmsVi;
	}
}

/*
 * Builds the base tracking hit that subclasses extend. The constructor checks and stores device
 * data, tag data, an HTTP sender and a logger. toUrl assembles a query-string URL from tag and
 * device fields, and toLog renders a few tag fields as readable lines. Subclasses call super.toUrl
 * and super.toLog and then append their own parameters. Tag fields are read while holding the tag
 * data's monitor, so threads locking the same object cannot change them partway through a block.
 */
package mme.mobile.tag;

import java.util.Random;

abstract class EHit {
	
	static final String LOG_DELIM = " : ";
	/**
	 * Sent in place of a zero, empty or unset value, so the parameter is still present in the URL.
	 */
	static final String EMPTY_PARAM = "-";
	static final String HIT_STYLE_VERSION = "2.0";
	
	static final String PARAM_ANTICACHE = "n";
	static final String PARAM_TAG_TYPE = "tag_type";
	static final String PARAM_HIT_STYLE_VERSION = "v";
	static final String PARAM_CONNECTIVITY = "m_ntwk";
	static final String PARAM_DISPLAY_HEIGHT = "sch";
	static final String PARAM_DISPLAY_WIDTH = "scw";
	static final String PARAM_DISPLAY_DEPTH = "scp";
	static final String PARAM_OS_NAME = "m_os";
	static final String PARAM_OS_VERSION = "m_fw";
	static final String PARAM_UDID = "uid";
	static final String PARAM_APP_NAME = "appNm";
	static final String PARAM_APP_VERSION = "appV";
	
	static final String TAG_TYPE = "apps";
	
	/**
	 * Starting buffer sizes only; StringBuffer grows past them as needed.
	 */
	static int URL_INITIAL_CAPACITY = 300;
	static int LOG_INITIAL_CAPACITY = 500;
	
	protected final EDeviceData deviceData;
	protected final ETagData tagData;
	protected final EHttpSender httpSender;
	protected final ELogger logger;
	
	/**
	 * All four checks run before any assignment, so a rejected argument stops construction before
	 * any field is stored.
	 */
	protected EHit(EDeviceData deviceData, ETagData tagData, EHttpSender httpSender, ELogger logger) throws NullPointerException {
		
		EParamChecker.checkPointer(deviceData, "Device data");
		EParamChecker.checkPointer(tagData, "Tag data");
		EParamChecker.checkPointer(httpSender, "Http sender");
		EParamChecker.checkPointer(logger, "Logger");
		
		this.deviceData = deviceData;
		this.tagData = tagData;
		this.httpSender = httpSender;
		this.logger = logger;
	}
	
	final EDeviceData getDeviceData() {
		return this.deviceData;
	}
	
	final ETagData getTagData() {
		return this.tagData;
	}
	
	final EHttpSender getHttpSender() {
		return this.httpSender;
	}
	
	final ELogger getLogger() {
		return this.logger;
	}
	
	/**
	 * The result is the host immediately followed by the serial, then "?" and the parameters in a
	 * fixed order. n gets a fresh random number on each call, so two otherwise identical hits
	 * produce different URLs.
	 */
	StringBuffer toUrl() {
		
		StringBuffer hit = new StringBuffer(EHit.URL_INITIAL_CAPACITY);
		
		synchronized (tagData) {
			hit.append(tagData.getHost())
				.append(tagData.getSerial());
		}
		
		// A zero display depth, height or width and an empty OS name are sent as "-". For example,
		// width 320 gives scw=320, while width 0 gives scw=-.
		hit.append("?")
			.append(EHit.PARAM_ANTICACHE).append("=").append(Math.abs(new Random().nextInt())).append("&")
			.append(EHit.PARAM_TAG_TYPE).append("=").append(EHit.TAG_TYPE).append("&")
			.append(EHit.PARAM_HIT_STYLE_VERSION).append("=").append(tagData.getTagVersion()).append("&")
			.append(EHit.PARAM_CONNECTIVITY).append("=").append(EUrlEncoder.encode(deviceData.getConnectivity() == EDeviceData.DEFAULT_CONNECTIVITY ? EHit.EMPTY_PARAM : deviceData.getConnectivity().toString())).append("&")
			.append(EHit.PARAM_DISPLAY_DEPTH).append("=").append(EUrlEncoder.encode(deviceData.getDisplayDepth() == 0 ? EHit.EMPTY_PARAM : String.valueOf(deviceData.getDisplayDepth()))).append("&")
			.append(EHit.PARAM_DISPLAY_HEIGHT).append("=").append(EUrlEncoder.encode(deviceData.getDisplayHeight() == 0 ? EHit.EMPTY_PARAM : String.valueOf(deviceData.getDisplayHeight()))).append("&")
			.append(EHit.PARAM_DISPLAY_WIDTH).append("=").append(EUrlEncoder.encode(deviceData.getDisplayWidth() == 0 ? EHit.EMPTY_PARAM : String.valueOf(deviceData.getDisplayWidth()))).append("&")
			.append(EHit.PARAM_OS_NAME).append("=").append(EUrlEncoder.encode(deviceData.getOsName().equals("") ? EHit.EMPTY_PARAM : deviceData.getOsName())).append("&")
			.append(EHit.PARAM_OS_VERSION).append("=").append(EUrlEncoder.encode(deviceData.getOsVersion() == "-1" ? EHit.EMPTY_PARAM : deviceData.getOsVersion()));
			
		// The uid parameter is left out entirely when the UDID is empty, rather than being sent as
		// "-".
		if (!deviceData.getUDID().equals("")) {
			
			hit.append("&")
				.append(EHit.PARAM_UDID).append("=").append(EUrlEncoder.encode(deviceData.getUDID()));
		}
		
		synchronized (tagData) {
			hit.append("&")
				.append(EHit.PARAM_APP_NAME).append("=").append(EUrlEncoder.encode(tagData.getApplicationName() == "" ? EHit.EMPTY_PARAM : tagData.getApplicationName())).append("&")
				.append(EHit.PARAM_APP_VERSION).append("=").append(EUrlEncoder.encode(tagData.getApplicationVersion() == "" ? EHit.EMPTY_PARAM : tagData.getApplicationVersion()));
		}
			
		return hit;
	}
	
	/**
	 * Returns the serial, application name and application version, one "LABEL : value" line each.
	 * Values are shown raw, without the "-" substitution that toUrl applies.
	 */
	StringBuffer toLog() {
		
		StringBuffer log = new StringBuffer(LOG_INITIAL_CAPACITY);
		
		synchronized (tagData) {
			log.append("SERIAL").append(EHit.LOG_DELIM).append(tagData.getSerial()).append("\n")
				.append("APP NAME").append(EHit.LOG_DELIM).append(tagData.getApplicationName()).append("\n")
				.append("APP VERSION").append(EHit.LOG_DELIM).append(tagData.getApplicationVersion()).append("\n");
		}
		
		return log;
	}
}

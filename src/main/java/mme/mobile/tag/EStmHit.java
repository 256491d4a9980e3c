/*
 * Extends the base hit with streaming-video parameters. toUrl and toLog first take the base
 * output, then append video, player, UI and hit fields read from the streaming tag data. Those
 * fields are read under the tag data's monitor, so writers that lock the same object cannot change
 * them while the streaming part is built. The result is one URL or log text that covers both the
 * generic and the video fields.
 */
package mme.mobile.tag;

final class EStmHit extends EHit {
	
	/**
	 * Parameter names for the streaming fields; dom carries the video provider, and the rest share
	 * the cms prefix.
	 */
	static private final String PARAM_SN = "cmsSN";
	static private final String PARAM_GR = "cmsGR";
	static private final String PARAM_DU = "cmsDU";
	static private final String PARAM_ST = "cmsST";
	static private final String PARAM_PS = "cmsPS";
	static private final String PARAM_PO = "cmsPO";
	static private final String PARAM_OP = "cmsOP";
	static private final String PARAM_SD = "cmsSD";
	static private final String PARAM_EV = "cmsEV";
	static private final String PARAM_RK = "cmsRK";
	static private final String PARAM_VI = "cmsVI";
	static private final String PARAM_PROVIDER = "dom";
	static private final String PARAM_PV = "cmsPV";
	static private final String PARAM_S1 = "cmsS1";
	static private final String PARAM_S2 = "cmsS2";
	static private final String PARAM_S3 = "cmsS3";
	static private final String PARAM_S4 = "cmsS4";
	static private final String PARAM_S5 = "cmsS5";
	static private final String PARAM_PL = "cmsPL";
	static private final String PARAM_ME = "cmsME";
	static private final String PARAM_MV = "cmsMV";
	
	/**
	 * Sent as cmsMV on every streaming hit.
	 */
	static private final String STREAMING_HIT_STYLE_VERSION = "2.2";
	
	/**
	 * The parameter type narrows the base tag data to EStmTagData, which the casts in toUrl and
	 * toLog rely on.
	 */
	EStmHit(EDeviceData deviceData, EStmTagData tagData, EHttpSender httpSender, ELogger logger) throws NullPointerException {
		
		super(deviceData, tagData, httpSender, logger);
	}
	
	/**
	 * Builds on super.toUrl, which ends without a trailing "&", so the appended group starts with
	 * one. The result is the base query followed by the streaming parameters.
	 */
	StringBuffer toUrl() {
		
		StringBuffer hit = super.toUrl();
		EStmTagData stmTagData = (EStmTagData) tagData;
		
		// This is the same object the base class locks, taken again after super.toUrl has
		// returned, so the base part and the streaming part are read under two separate holds.
		synchronized (stmTagData) {
			// The video ID is sent as it is, while an empty name, gender, provider or UI level 1–5
			// becomes "-". Duration, positions, volume and hit rank go through String.valueOf, and
			// the states are sent as their getValue codes, so a current state with code 1 gives
			// cmsST=1. cmsPL and cmsPV repeat the OS name and version already sent as m_os and
			// m_fw, with the same substitutions. cmsME is always "-".
			hit.append("&")
				.append(EStmHit.PARAM_VI).append("=").append(EUrlEncoder.encode(stmTagData.getVideoID())).append("&")
				.append(EStmHit.PARAM_SN).append("=").append(EUrlEncoder.encode(stmTagData.getVideoName().equals("") ? EHit.EMPTY_PARAM : stmTagData.getVideoName())).append("&")
				.append(EStmHit.PARAM_GR).append("=").append(EUrlEncoder.encode(stmTagData.getVideoGender().equals("") ? EHit.EMPTY_PARAM : stmTagData.getVideoGender())).append("&")
				.append(EStmHit.PARAM_PROVIDER).append("=").append(EUrlEncoder.encode(stmTagData.getVideoProvider().equals("") ? EHit.EMPTY_PARAM : stmTagData.getVideoProvider())).append("&")
				.append(EStmHit.PARAM_DU).append("=").append(EUrlEncoder.encode(String.valueOf(stmTagData.getVideoDuration()))).append("&")
				.append(EStmHit.PARAM_ST).append("=").append(EUrlEncoder.encode(String.valueOf(stmTagData.getVideoCurrentState().getValue()))).append("&")
				.append(EStmHit.PARAM_PS).append("=").append(EUrlEncoder.encode(String.valueOf(stmTagData.getVideoLastState().getValue()))).append("&")
				.append(EStmHit.PARAM_PO).append("=").append(EUrlEncoder.encode(String.valueOf(stmTagData.getVideoCurrentPosition()))).append("&")
				.append(EStmHit.PARAM_OP).append("=").append(EUrlEncoder.encode(String.valueOf(stmTagData.getVideoLastPosition()))).append("&")
				.append(EStmHit.PARAM_SD).append("=").append(EUrlEncoder.encode(String.valueOf(stmTagData.getVideoVolume()))).append("&")
				.append(EStmHit.PARAM_S1).append("=").append(EUrlEncoder.encode(stmTagData.getUILevel1().equals("") ? EHit.EMPTY_PARAM : stmTagData.getUILevel1())).append("&")
				.append(EStmHit.PARAM_S2).append("=").append(EUrlEncoder.encode(stmTagData.getUILevel2().equals("") ? EHit.EMPTY_PARAM : stmTagData.getUILevel2())).append("&")
				.append(EStmHit.PARAM_S3).append("=").append(EUrlEncoder.encode(stmTagData.getUILevel3().equals("") ? EHit.EMPTY_PARAM : stmTagData.getUILevel3())).append("&")
				.append(EStmHit.PARAM_S4).append("=").append(EUrlEncoder.encode(stmTagData.getUILevel4().equals("") ? EHit.EMPTY_PARAM : stmTagData.getUILevel4())).append("&")
				.append(EStmHit.PARAM_S5).append("=").append(EUrlEncoder.encode(stmTagData.getUILevel5().equals("") ? EHit.EMPTY_PARAM : stmTagData.getUILevel5())).append("&")
				.append(EStmHit.PARAM_EV).append("=").append(EUrlEncoder.encode(stmTagData.getHitMode().toString())).append("&")
				.append(EStmHit.PARAM_RK).append("=").append(EUrlEncoder.encode(String.valueOf(stmTagData.getHitRank()))).append("&")
				.append(EStmHit.PARAM_PL).append("=").append(EUrlEncoder.encode(deviceData.getOsName().equals("") ? EHit.EMPTY_PARAM : deviceData.getOsName())).append("&")
				.append(EStmHit.PARAM_PV).append("=").append(EUrlEncoder.encode(deviceData.getOsVersion() == "-1" ? EHit.EMPTY_PARAM : deviceData.getOsVersion())).append("&")
				.append(EStmHit.PARAM_ME).append("=").append(EUrlEncoder.encode(EHit.EMPTY_PARAM)).append("&")
				.append(EStmHit.PARAM_MV).append("=").append(EUrlEncoder.encode(EStmHit.STREAMING_HIT_STYLE_VERSION));
		}
		
		return hit;
	}
	
	/**
	 * Appends the streaming fields after the base serial and application lines, one "LABEL :
	 * value" line each. Unlike toUrl, empty strings stay empty, and the states and hit mode appear
	 * through append's string conversion rather than as numeric codes.
	 */
	StringBuffer toLog() {
		
		StringBuffer log = super.toLog();
		EStmTagData stmTagData = (EStmTagData) tagData;
		
		synchronized (stmTagData) {
			log.append("ID").append(EHit.LOG_DELIM).append(stmTagData.getVideoID()).append("\n")
				.append("NAME").append(EHit.LOG_DELIM).append(stmTagData.getVideoName()).append("\n")
				.append("GENDER").append(EHit.LOG_DELIM).append(stmTagData.getVideoGender()).append("\n")
				.append("PROVIDER").append(EHit.LOG_DELIM).append(stmTagData.getVideoProvider()).append("\n")
				.append("DURATION").append(EHit.LOG_DELIM).append(stmTagData.getVideoDuration()).append("\n")
				.append("CUR STATE").append(EHit.LOG_DELIM).append(stmTagData.getVideoCurrentState()).append("\n")
				.append("PREV STATE").append(EHit.LOG_DELIM).append(stmTagData.getVideoLastState()).append("\n")
				.append("CUR POS").append(EHit.LOG_DELIM).append(stmTagData.getVideoCurrentPosition()).append("\n")
				.append("PREV POS").append(EHit.LOG_DELIM).append(stmTagData.getVideoLastPosition()).append("\n")
				.append("VOLUME").append(EHit.LOG_DELIM).append(stmTagData.getVideoVolume()).append("\n")
				.append("UI LEVEL1").append(EHit.LOG_DELIM).append(stmTagData.getUILevel1()).append("\n")
				.append("UI LEVEL2").append(EHit.LOG_DELIM).append(stmTagData.getUILevel2()).append("\n")
				.append("UI LEVEL3").append(EHit.LOG_DELIM).append(stmTagData.getUILevel3()).append("\n")
				.append("UI LEVEL4").append(EHit.LOG_DELIM).append(stmTagData.getUILevel4()).append("\n")
				.append("UI LEVEL5").append(EHit.LOG_DELIM).append(stmTagData.getUILevel5()).append("\n")
				.append("HIT MODE").append(EHit.LOG_DELIM).append(stmTagData.getHitMode()).append("\n")
				.append("HIT RANK").append(EHit.LOG_DELIM).append(stmTagData.getHitRank()).append("\n");
		}
		
		return log;
	}
}

/*
 * Mutable state of one measured video, with every field read and written under the instance lock.
 * Public setters let the app describe the clip, while package-level methods track the state and
 * position pairs, the hit rank, the hit mode and the video id. String setters turn null into an
 * empty string. The state and position setters shift the old current value into the last value, so
 * each pair holds the two latest values.
 */
package mme.mobile.tag;

import java.util.UUID;

/**
 * Streaming tag data: the video, its current and last state and position, and how hits are sent.
 */
public final class EStmTagData extends ETagData {

	/**
	 * No caller sets the volume: it is reported as full.
	 */
	static final int DEFAULT_VOLUME = 100;

	private String videoName = "";
	private String videoGender = "";
	private String videoProvider = "";
	private int videoDuration;
	private String UILevel1 = "";
	private String UILevel2 = "";
	private String UILevel3 = "";
	private String UILevel4 = "";
	private String UILevel5 = "";
	/**
	 * Both states start UNDEFINED, so after the first setVideoCurrentState the last state is
	 * UNDEFINED.
	 */
	private EVideoState videoCurrentState = EVideoState.UNDEFINED;
	private EVideoState videoLastState = EVideoState.UNDEFINED;
	private int videoCurrentPosition;
	private int videoLastPosition;
	/**
	 * No setter here changes it; only copy can overwrite it, with another instance's value.
	 */
	private int videoVolume = DEFAULT_VOLUME;
	private int hitRank;
	private EHitMode hitMode = EHitMode.STATE;
	private String videoID = "";
	/**
	 * copy leaves this field as it was on the target.
	 */
	private EStmPositionCallback stmPositionCB;

	public EStmTagData(String serial) {

		super(serial);
	}

	/**
	 * Random UUID string without its four dashes: 36 characters become 32 hex digits.
	 */
	static String generateID() {

		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * Copies every field but the position callback.
	 */
	synchronized void copy(EStmTagData source) {

		// Runs while this instance's lock is held, which copyTagData needs because it writes this
		// object's fields.
		copyTagData(source);
		synchronized (source) {
			this.videoName = source.videoName;
			this.videoGender = source.videoGender;
			this.videoProvider = source.videoProvider;
			this.videoDuration = source.videoDuration;
			this.UILevel1 = source.UILevel1;
			this.UILevel2 = source.UILevel2;
			this.UILevel3 = source.UILevel3;
			this.UILevel4 = source.UILevel4;
			this.UILevel5 = source.UILevel5;
			this.videoCurrentState = source.videoCurrentState;
			this.videoLastState = source.videoLastState;
			this.videoCurrentPosition = source.videoCurrentPosition;
			this.videoLastPosition = source.videoLastPosition;
			this.videoVolume = source.videoVolume;
			this.hitRank = source.hitRank;
			this.hitMode = source.hitMode;
			this.videoID = source.videoID;
		}
	}

	synchronized String getVideoName() {
		return this.videoName;
	}

	public synchronized void setVideoName(String videoName) {
		this.videoName = videoName != null ? videoName : "";
	}

	synchronized String getVideoGender() {
		return this.videoGender;
	}

	public synchronized void setVideoGender(String videoGender) {
		this.videoGender = videoGender != null ? videoGender : "";
	}

	synchronized String getVideoProvider() {
		return this.videoProvider;
	}

	public synchronized void setVideoProvider(String videoProvider) {
		this.videoProvider = videoProvider != null ? videoProvider : "";
	}

	synchronized int getVideoDuration() {
		return this.videoDuration;
	}

	public synchronized void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}

	synchronized String getUILevel1() {
		return this.UILevel1;
	}

	public synchronized void setUILevel1(String UILevel1) {
		this.UILevel1 = UILevel1 != null ? UILevel1 : "";
	}

	synchronized String getUILevel2() {
		return this.UILevel2;
	}

	public synchronized void setUILevel2(String UILevel2) {
		this.UILevel2 = UILevel2 != null ? UILevel2 : "";
	}

	synchronized String getUILevel3() {
		return this.UILevel3;
	}

	public synchronized void setUILevel3(String UILevel3) {
		this.UILevel3 = UILevel3 != null ? UILevel3 : "";
	}

	synchronized String getUILevel4() {
		return this.UILevel4;
	}

	public synchronized void setUILevel4(String UILevel4) {
		this.UILevel4 = UILevel4 != null ? UILevel4 : "";
	}

	synchronized String getUILevel5() {
		return this.UILevel5;
	}

	public synchronized void setUILevel5(String UILevel5) {
		this.UILevel5 = UILevel5 != null ? UILevel5 : "";
	}

	synchronized EVideoState getVideoCurrentState() {
		return this.videoCurrentState;
	}

	/**
	 * The state it replaces becomes the last state.
	 */
	synchronized void setVideoCurrentState(EVideoState videoCurrentState) {
		// Setting the same state twice leaves both fields equal.
		this.videoLastState = this.videoCurrentState;
		this.videoCurrentState = videoCurrentState;
	}

	synchronized EVideoState getVideoLastState() {
		return this.videoLastState;
	}

	synchronized int getVideoCurrentPosition() {
		return this.videoCurrentPosition;
	}

	/**
	 * The position it replaces becomes the last position.
	 */
	public synchronized void setVideoCurrentPosition(int videoCurrentPosition) {
		// For example, with current 10, setting 25 gives last 10 and current 25; setting 25 again
		// gives last 25, so the last position is always the one just replaced.
		this.videoLastPosition = this.videoCurrentPosition;
		this.videoCurrentPosition = videoCurrentPosition;
	}

	synchronized int getVideoLastPosition() {
		return this.videoLastPosition;
	}

	/**
	 * The last position is taken from the current position of the reference.
	 */
	synchronized void majOldPosition(EStmTagData reference) {
		// Only the last position changes. The reference's lock is taken inside this one, and a
		// reference equal to this still works because Java locks are reentrant.
		this.videoLastPosition = reference.getVideoCurrentPosition();
	}

	synchronized int getVideoVolume() {
		return this.videoVolume;
	}

	synchronized int getHitRank() {
		return this.hitRank;
	}

	synchronized void setHitRank(int hitRank) {
		this.hitRank = hitRank;
	}

	synchronized EHitMode getHitMode() {
		return this.hitMode;
	}

	synchronized void setHitMode(EHitMode hitMode) {
		this.hitMode = hitMode;
	}

	synchronized String getVideoID() {
		return this.videoID;
	}

	synchronized void setVideoID(String videoID) {
		// Null becomes an empty string, as in the public string setters.
		this.videoID = videoID != null ? videoID : "";
	}

	synchronized EStmPositionCallback getStmPositionCB() {
		return this.stmPositionCB;
	}

	synchronized void setStmPositionCB(EStmPositionCallback stmPositionCB) {
		// Not public: it is set within the package and read back through getStmPositionCB.
		this.stmPositionCB = stmPositionCB;
	}
}

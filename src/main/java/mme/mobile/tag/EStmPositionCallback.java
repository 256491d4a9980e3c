package mme.mobile.tag;

/**
 * Gives the current position of the video being measured, in seconds.
 */
public interface EStmPositionCallback {

	/**
	 * Seconds, where MyVideoView reports positions in milliseconds.
	 */
	int getPosition();
}

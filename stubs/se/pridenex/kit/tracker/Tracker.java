/*
 * Stand-in for part of the video-ad SDK, an ad service that cannot be had here: it records
 * nothing.
 */
package se.pridenex.kit.tracker;

public class Tracker {

    public interface OnInfoListener {
        void onInfo(String event, String info);
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void track(Trackable trackable, String event) {
    }
}

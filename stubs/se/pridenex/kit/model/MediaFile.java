/*
 * Stand-in for part of the video-ad SDK, an ad service that cannot be had here: one encoding of
 * a video ad.
 */
package se.pridenex.kit.model;

public class MediaFile {

    private String mUri;
    private long mBitRate;

    public String getUri() {
        return mUri;
    }

    public long getBitRate() {
        return mBitRate;
    }
}

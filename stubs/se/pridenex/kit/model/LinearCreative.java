/*
 * Stand-in for part of the video-ad SDK, an ad service that cannot be had here: a video ad.
 */
package se.pridenex.kit.model;

import java.util.ArrayList;
import java.util.List;

public class LinearCreative extends Creative {

    private String mClickThroughUri;
    private final List<MediaFile> mMediaFiles = new ArrayList<>();

    public String getClickThroughUri() {
        return mClickThroughUri;
    }

    public List<MediaFile> getMediaFiles() {
        return mMediaFiles;
    }
}

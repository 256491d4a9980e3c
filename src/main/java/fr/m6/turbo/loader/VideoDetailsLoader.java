/*
 * Loads the String-to-String map of video URLs for the numeric video ID given at construction by
 * calling WebServicesHelper.getVideoUrls.
 */
package fr.m6.turbo.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;

import java.util.Map;

/**
 * Loader for a map of video URLs.
 */
public class VideoDetailsLoader extends AbstractAsyncTaskLoader<Map<String, String>> {

    /**
     * Held as a primitive long, so an ID value is always present and there is no null case.
     */
    private long mVideoId;

    /**
     * Constructor
     */
    public VideoDetailsLoader(Context context, long videoId) {
        super(context);
        mVideoId = videoId;
    }

    @Override
    public Map<String, String> loadInBackground() {
        return WebServicesHelper.getVideoUrls(mVideoId);
    }
}

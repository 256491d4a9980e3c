/*
 * Loads a Video list by handing loadInBackground to WebServicesHelper.getVideos; TurboVideosLoader
 * produces the same type from a separate helper call.
 */
package fr.m6.turbo.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.Video;

import java.util.List;

/**
 * Loader for {@link fr.m6.turbo.model.Video} list.
 */
public class VideosLoader extends AbstractAsyncTaskLoader<List<Video>> {

    /**
     * Constructor
     */
    public VideosLoader(Context context) {
        super(context);
    }

    @Override
    public List<Video> loadInBackground() {
        return WebServicesHelper.getVideos();
    }
}

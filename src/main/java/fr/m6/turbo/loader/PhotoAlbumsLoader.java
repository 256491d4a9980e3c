/*
 * Loads the PhotoAlbum list by handing loadInBackground to WebServicesHelper.getPhotoAlbums; it
 * takes no input beyond the context, so every instance makes the same call.
 */
package fr.m6.turbo.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.PhotoAlbum;

import java.util.List;

/**
 * Loader for {@link fr.m6.turbo.model.PhotoAlbum} list.
 */
public class PhotoAlbumsLoader extends AbstractAsyncTaskLoader<List<PhotoAlbum>> {

    /**
     * Constructor
     */
    public PhotoAlbumsLoader(Context context) {
        super(context);
    }

    @Override
    public List<PhotoAlbum> loadInBackground() {
        return WebServicesHelper.getPhotoAlbums();
    }
}

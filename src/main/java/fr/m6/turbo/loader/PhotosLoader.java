/*
 * Loads the PhotoItem list of one album by passing the album ID given at construction to
 * WebServicesHelper.getPhotosByAlbumId.
 */
package fr.m6.turbo.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.PhotoItem;

import java.util.List;

/**
 * Loader for {@link fr.m6.turbo.model.PhotoItem} list.
 */
public class PhotosLoader extends AbstractAsyncTaskLoader<List<PhotoItem>> {

    /**
     * The constructor always overwrites this initializer, so a null ID passed in reaches the
     * helper as null.
     */
    private String mPhotoAlbumId = "";

    /**
     * Constructor
     */
    public PhotosLoader(Context context, String photoAlbumId) {
        super(context);
        mPhotoAlbumId = photoAlbumId;
    }

    @Override
    public List<PhotoItem> loadInBackground() {
        return WebServicesHelper.getPhotosByAlbumId(mPhotoAlbumId);
    }
}

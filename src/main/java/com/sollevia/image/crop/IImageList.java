package com.sollevia.image.crop;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;

import java.io.IOException;
import java.util.HashMap;

/**
 * L'interface IImageList definit lʼabstraction dʼacces et dʼaffichage de vues de
 * listes d'{@link IImage}.
 */
public interface IImageList extends Parcelable {

    /**
     * Must be called before the images are read; close releases what open acquired.
     */
    void open(ContentResolver resolver);

    void close();

    HashMap<String, String> getBucketIds();

    IImage getImageAt(int index);

    boolean removeImage(IImage image);

    boolean removeImageAt(int index);

    IImage getImageForUri(Uri uri);

    int getCount();

    boolean isEmpty();

    int getImageIndex(IImage img);

    /**
     * Checks the thumbnail of the image at index n and may fail with an IOException.
     */
    void checkThumbnail(int n) throws IOException; // may throw an exception

    void deactivate();
}

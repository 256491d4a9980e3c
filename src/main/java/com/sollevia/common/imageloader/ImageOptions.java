/*
 * Per-call settings for ImageLoader.loadImage. Builder writes straight into a single instance, and
 * create returns that same instance, so builder calls made after create change options already
 * handed out. The defaults are: size taken from the view, disk cache on, loading allowed, no
 * placeholder, no animation and no target file.
 */
package com.sollevia.common.imageloader;

import android.view.animation.Animation;

import java.io.File;

public class ImageOptions {
    private Animation animation;
    /**
     * -1 means unset; loadImage derives the size from the view only when both width and height are
     * -1.
     */
    private int desiredWidth = -1;
    private int desiredHeight = -1;
    /**
     * Consulted only when no desiredFile is set; the file-backed path writes downloads to the disk
     * cache regardless.
     */
    private boolean useDiskCache = true;
    /**
     * ImageLoader holds this only weakly while a load is pending, so the caller must keep a strong
     * reference.
     */
    private ImageLoader.ImageLoadedCallBack imageLoadedCallBack;
    /**
     * When false, loadImage shows the placeholder and returns without a load or any callback.
     */
    private boolean canLoadImageFromWebOrDiskCache = true;
    /**
     * NO_PLACE_HOLDER makes loadImage clear the image instead of setting a resource.
     */
    private int placeHolder = ImageLoader.NO_PLACE_HOLDER;
    /**
     * When true, the placeholder is set only if the sized key is missing from the disk cache;
     * otherwise the view is cleared.
     */
    private boolean onlySetPlaceHolderWhenDownloading = false;
    /**
     * When set, the image is read from this file, and a downloaded image is written to it.
     */
    private File desiredFile;

    public Animation getAnimation() {
        return animation;
    }

    public int getDesiredWidth() {
        return desiredWidth;
    }

    public int getDesiredHeight() {
        return desiredHeight;
    }

    public boolean isUseDiskCache() {
        return useDiskCache;
    }

    public ImageLoader.ImageLoadedCallBack getImageLoadedCallBack() {
        return imageLoadedCallBack;
    }

    public boolean isCanLoadImageFromWebOrDiskCache() {
        return canLoadImageFromWebOrDiskCache;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public boolean isOnlySetPlaceHolderWhenDownloading() {
        return onlySetPlaceHolderWhenDownloading;
    }

    public File getDesiredFile() {
        return desiredFile;
    }

    public static class Builder {
        private ImageOptions imageOptions;

        public Builder() {
            imageOptions = new ImageOptions();
        }

        /**
         * Returns the builder's own instance rather than a copy.
         */
        public ImageOptions create() {
            return imageOptions;
        }

        public Builder setAnimation(Animation animation) {
            imageOptions.animation = animation;
            return this;
        }

        public Builder setDesiredWith(int desiredWidth) {
            imageOptions.desiredWidth = desiredWidth;
            return this;
        }

        public Builder setDesiredHeight(int desiredHeight) {
            imageOptions.desiredHeight = desiredHeight;
            return this;
        }

        public Builder setUseDiskCache(boolean useDiskCache) {
            imageOptions.useDiskCache = useDiskCache;
            return this;
        }

        public Builder setImageLoadedCallback(ImageLoader.ImageLoadedCallBack imageLoadedCallBack) {
            imageOptions.imageLoadedCallBack = imageLoadedCallBack;
            return this;
        }

        public Builder canLoadImageFromWebOrDiskCache(boolean canLoadImageFromWebOrDiskCache) {
            imageOptions.canLoadImageFromWebOrDiskCache = canLoadImageFromWebOrDiskCache;
            return this;
        }

        public Builder setPlaceHolder(int placeHolder) {
            imageOptions.placeHolder = placeHolder;
            return this;
        }

        /**
         * Equivalent to setPlaceHolder(ImageLoader.NO_PLACE_HOLDER).
         */
        public Builder removePlaceHolder() {
            imageOptions.placeHolder = ImageLoader.NO_PLACE_HOLDER;
            return this;
        }

        public Builder setOnlySetPlaceHolderWhenDownloading(boolean setPlaceHolder) {
            imageOptions.onlySetPlaceHolderWhenDownloading = setPlaceHolder;
            return this;
        }

        /**
         * A null path restores the default path through the disk cache.
         */
        public Builder setDesiredFile(File path) {
            imageOptions.desiredFile = path;
            return this;
        }
    }
}

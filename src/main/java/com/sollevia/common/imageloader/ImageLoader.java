/*
 * Loads images into ImageViews using a soft-reference memory cache, a disk cache and a fixed
 * thread pool, all static and shared by every instance. loadImage resolves a target size and
 * builds a cache key from the URL and that size. A memory hit is shown at once; otherwise the view
 * gets a placeholder, is tagged with the key and is added to the pending list for that key. Only
 * the first request for a key submits a LoadImageRunnable, which reads the disk cache or a caller
 * file, else downloads, then messages mUiThreadHandler. That handler caches the bitmap, empties
 * the key's pending list, sets the bitmap on each view still tagged with the key and fires
 * callbacks. loadImage and the handler use the static maps without locking, so both must run on
 * one thread.
 */
package com.sollevia.common.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.sollevia.common.util.BitmapUtils;
import com.sollevia.common.util.DebugLog;
import com.sollevia.common.util.diskcache.FastLimitedDiskCache;
import com.sollevia.common.util.diskcache.Md5FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("DefaultLocale")
public class ImageLoader {
    /**
     * Created by the first constructor and then shared by all instances.
     */
    private static ThreadPoolExecutor sThreadPool;
    /**
     * Created lazily by initDiskCache on the first loadImage or isImageInDiskCache call, using
     * that call's context.
     */
    private static FastLimitedDiskCache sDiskCache;
    private static final int MSG_BITMAP_LOADED = 12;
    private static final int MSG_ERROR_BITMAP = 11;
    private static final int MSG_SET_BITMAP = 10;
    /**
     * Caps the pool size computed in the constructor, e.g. 2 cores give 2*2+1 = 5 threads, while 4
     * cores give 9, which is cut to 7.
     */
    private static final int MAX_THREADS = 7;
    private static final Bitmap.CompressFormat BITMAP_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    private static final int BITMAP_COMPRESS_QUALITY = 90;
    public static final int NO_PLACE_HOLDER = -1;
    private static final String SEPARATOR = "##";
    private static final String SIZE = "%s%sw=%d&h=%d";
    private static boolean sDebugLoggingEnabled = false;

    /**
     * Per instance and never reset, so after cancel every task this instance starts reports
     * failure.
     */
    private AtomicBoolean isCanceled = new AtomicBoolean(false);

    public interface ImageLoadedCallBack {
        void onImageLoaded(ImageView imageView, String imageName);
        void onImageLoadingFailed(ImageView imageView, String url);
    }

    public interface BitmapLoadedCallback {
        void onBitmapLoaded(Bitmap bitmap, String imageUrl);
    }

    /**
     * Key to the views waiting on it; a key's presence means a task for it is in flight, and the
     * UI handler removes it when the result arrives.
     */
    private static HashMap<String, List<ImageHolder>> sPendingLoadings = new HashMap<String, List<ImageHolder>>();
    /**
     * Entries are never removed; a reference the GC has cleared simply reads as a miss.
     */
    private static HashMap<String, SoftReference<Bitmap>> sBitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Created in a static initializer with the no-argument constructor, so it is bound to the
     * looper of the thread that first loads this class.
     */
    private static Handler mUiThreadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR_BITMAP:
                    String url = (String) msg.obj;
                    // Every waiter gets onImageLoadingFailed, and its view keeps the placeholder
                    // and its tag.
                    List<ImageHolder> imageViews = sPendingLoadings.remove(url);
                    for (ImageHolder imageHolder : imageViews) {
                        ImageView imageView = imageHolder.getImageView();
                        ImageLoadedCallBack imageLoadedCallBack = imageHolder.getImageLoadedCallBack();
                        if (imageLoadedCallBack != null) {
                            imageLoadedCallBack.onImageLoadingFailed(imageView, url);
                        }
                    }
                    break;
                case MSG_SET_BITMAP:
                    ResultHolder result = (ResultHolder) msg.obj;
                    // Cached before callbacks run, so a loadImage issued from inside a callback
                    // finds the bitmap in memory.
                    sBitmapCache.put(result.imageUrl, new SoftReference<Bitmap>(result.bmp));
                    List<ImageHolder> imageHolders = sPendingLoadings.remove(result.imageUrl);
                    for (ImageHolder imageHolder : imageHolders) {
                        ImageView imageView = imageHolder.getImageView();
                        if (imageView != null) {
                            // setBitmap applies the bitmap only if the view is still tagged with
                            // this key, so a view rebound to another image is left alone.
                            setBitmap(imageView, result.imageUrl, result.bmp, imageHolder.getAnimation());
                        }
                        ImageLoadedCallBack imageLoadedCallBack = imageHolder.getImageLoadedCallBack();
                        if (imageLoadedCallBack != null) {
                            // imageView may be null here if the view was collected while waiting.
                            imageLoadedCallBack.onImageLoaded(imageView, result.imageUrl);
                        }
                    }
                    break;
                case MSG_BITMAP_LOADED:
                    BitmapResultHolder bitmapResultHolder = (BitmapResultHolder) msg.obj;
                    bitmapResultHolder.bitmapLoadedCallback.onBitmapLoaded(bitmapResultHolder.bitmap, bitmapResultHolder.imageUrl);
                    break;
            }
        }
    };

    public ImageLoader() {
        if (sThreadPool == null) {
            // Twice the core count plus one, limited to MAX_THREADS.
            int threadNumber = Runtime.getRuntime().availableProcessors() * 2 + 1;
            if (threadNumber > MAX_THREADS) {
                threadNumber = MAX_THREADS;
            }
            sThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(threadNumber);
        }
    }

    /**
     * Irreversible; tasks already queued by this instance skip loading and report failure. Other
     * requests that joined those keys' pending lists receive that failure too.
     */
    public void cancel() {
        isCanceled.set(true);
    }

    public static void enableDebugLogging(boolean enable) {
        sDebugLoggingEnabled = enable;
    }

    private static class ResultHolder {
        Bitmap bmp;
        String imageUrl;
    }

    private static class BitmapResultHolder {
        Bitmap bitmap;
        BitmapLoadedCallback bitmapLoadedCallback;
        String imageUrl;
    }

    /**
     * The view and callback are held weakly, so a pending entry does not keep them alive. A
     * callback referenced nowhere else, such as an anonymous instance, may be collected before the
     * result arrives and is then never called.
     */
    private static class ImageHolder {
        private WeakReference<ImageView> imageView;
        private Animation animation;
        private WeakReference<ImageLoadedCallBack> imageLoadedCallBack;

        private ImageHolder(ImageView imageView, Animation animation, ImageLoadedCallBack imageLoadedCallBack) {
            this.imageView = new WeakReference<ImageView>(imageView);
            this.animation = animation;
            this.imageLoadedCallBack = new WeakReference<ImageLoadedCallBack>(imageLoadedCallBack);
        }

        public ImageView getImageView() {
            return imageView.get();
        }

        public Animation getAnimation() {
            return animation;
        }

        public ImageLoadedCallBack getImageLoadedCallBack() {
            return imageLoadedCallBack.get();
        }
    }

    public void loadImage(String url, ImageView imageView) {
        loadImage(url, imageView, new ImageOptions());
    }

    public void loadImage(String url, ImageView imageView, ImageOptions imageOptions) {
        if (imageView == null) {
            throw new IllegalArgumentException("imageview cannot be null !");
        }
        if (imageOptions == null) {
            throw new IllegalArgumentException("imageOptions cannot be null !");
        }
        // A null or empty URL shows the placeholder (or clears the image), reports failure and
        // starts no task.
        if (TextUtils.isEmpty(url)) {
            DebugLog.e("image is null or empty");
            if (imageOptions.getPlaceHolder() == NO_PLACE_HOLDER) {
                imageView.setImageBitmap(null);
            } else {
                imageView.setImageResource(imageOptions.getPlaceHolder());
            }
            if (imageOptions.getImageLoadedCallBack() != null) {
                imageOptions.getImageLoadedCallBack().onImageLoadingFailed(imageView, url);
            }
            return;
        }
        // Must precede isImageInDiskCache and any task, because both read sDiskCache.
        initDiskCache(imageView.getContext());
        DisplayMetrics dm = imageView.getContext().getResources().getDisplayMetrics();
        int desiredWidth = imageOptions.getDesiredWidth();
        int desiredHeight = imageOptions.getDesiredHeight();
        // Size comes from the view only when both options are unset. wrap_content (-2) and
        // match_parent (-1) are not above zero, so each falls back to the screen size, e.g.
        // 1080x1920. If only one option is set, the other stays -1 and the key is the bare URL.
        if (desiredWidth == -1 && desiredHeight == -1) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null) {
                desiredWidth = layoutParams.width;
                desiredHeight = layoutParams.height;
            }
            if (desiredWidth <= 0) {
                desiredWidth = dm.widthPixels;
            }
            if (desiredHeight <= 0) {
                desiredHeight = dm.heightPixels;
            }
        }

        String imageName = getImageNameWithSize(url, desiredWidth, desiredHeight);
        Bitmap bmp = getBitmapFromMemoryCache(imageName);

        if (bmp != null) {
            // Clearing the tag stops an in-flight result for an earlier key from overwriting this
            // view, since setBitmap checks the tag.
            imageView.setTag(null);

            // Skips re-setting the identical bitmap, which also avoids replaying the animation
            // when the same view is bound again.
            if (!isBitmapAlreadySet(imageView, bmp)) {
                imageView.setImageBitmap(bmp);
                if (imageOptions.getAnimation() != null) {
                    imageView.setAnimation(imageOptions.getAnimation());
                }
            }

            if (imageOptions.getImageLoadedCallBack() != null) {
                // On success the callback gets the sized key, while the failure paths pass the URL
                // or key that was requested.
                imageOptions.getImageLoadedCallBack().onImageLoaded(imageView, imageName);
            }
        } else {
            // With this option, the placeholder appears only when the key is not on disk, that is,
            // when a download is likely; a disk hit just blanks the view until the bitmap is
            // decoded.
            if (imageOptions.isOnlySetPlaceHolderWhenDownloading()) {
                if (!isImageInDiskCache(imageView.getContext(), imageName)) {
                    imageView.setImageResource(imageOptions.getPlaceHolder());
                } else {
                    imageView.setImageBitmap(null);
                }
            } else {
                if (imageOptions.getPlaceHolder() == NO_PLACE_HOLDER) {
                    imageView.setImageBitmap(null);
                } else {
                    imageView.setImageResource(imageOptions.getPlaceHolder());
                }
            }

            // When false, only the placeholder is shown: no tag, no task and no callback.
            if (imageOptions.isCanLoadImageFromWebOrDiskCache()) {
                // loading image
                imageView.setTag(imageName);
                // Joining an existing list adds this view to the in-flight task instead of
                // starting another one.
                List<ImageHolder> uiVector = sPendingLoadings.get(imageName);
                if (uiVector == null) {
                    uiVector = new ArrayList<ImageHolder>();
                    ImageHolder imageHolder = new ImageHolder(imageView, imageOptions.getAnimation(), imageOptions.getImageLoadedCallBack());
                    uiVector.add(imageHolder);
                    sPendingLoadings.put(imageName, uiVector);
                    // Only the first request for a name starts a task; later ones are added to its
                    // list until the task reports back.
                    sThreadPool.execute(new LoadImageRunnable(imageName, imageView, desiredWidth, desiredHeight, imageOptions.isUseDiskCache(), imageOptions.getDesiredFile()));
                } else {
                    ImageHolder imageHolder = new ImageHolder(imageView, imageOptions.getAnimation(), imageOptions.getImageLoadedCallBack());
                    uiVector.add(imageHolder);
                }
            }
        }
    }

    /**
     * Null both when the key is absent and when its soft reference was cleared.
     */
    private Bitmap getBitmapFromMemoryCache(String imageUrl) {
        SoftReference<Bitmap> ref = sBitmapCache.get(imageUrl);
        return ref == null ? null : ref.get();
    }

    private static void debugLog(String msg) {
        if (sDebugLoggingEnabled) {
            DebugLog.d(msg);
        }
    }

    /**
     * Disk first, then a download using the URL with the size suffix removed and the desired size.
     * The downloaded bitmap is stored on disk under the sized key. Cancellation is checked only
     * after the disk read.
     */
    private Bitmap loadBitmap(String url, boolean useDiskCache, int desiredWidth, int desiredHeight) {
        Bitmap bmp = null;
        if (useDiskCache) {
            // Looking in the Disk Cache
            debugLog("Getting image from disk cache");
            bmp = getBitmapFromDiskCache(url);
            if (isCanceled.get()) {
                return null;
            }
        }

        if (bmp == null) {
            // Image was not fetched, load from server
            debugLog("Loading image from web");
            // The size suffix belongs only to the cache key; the server gets the plain URL.
            String urlWithoutSize = removeSizeInformations(url);
            bmp = BitmapUtils.getBitmapFromUrl(urlWithoutSize, desiredWidth, desiredHeight);
            if (useDiskCache && bmp != null) {
                putBitmapInDiskCache(url, bmp);
            }
        }
        return bmp;
    }

    /**
     * Reads the caller's file first. When that file is missing or unreadable, the image is
     * downloaded and written both to the disk cache and to that file, whatever the disk-cache
     * option says.
     */
    private Bitmap loadBitmapWithFile(String url, File filePath, int desiredWidth, int desiredHeight) {
        Bitmap bmp = null;
        if (filePath.exists()) {
            // Looking in the file provided by the caller
            debugLog("Getting image from file " + filePath.getAbsolutePath());

            try {
                bmp = BitmapUtils.getBitmapFromFile(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (isCanceled.get()) {
                return null;
            }
        }

        if (bmp == null) {
            // Image was not fetched, load from server
            debugLog("Loading image from web");
            String urlWithoutSize = removeSizeInformations(url);
            bmp = BitmapUtils.getBitmapFromUrl(urlWithoutSize, desiredWidth, desiredHeight);
            if (bmp != null) {
                putBitmapInDiskCache(url, bmp);

                //here we can also store it in the dedicated filepath from the call
                try {
                    // A failed save is only logged; the downloaded bitmap is still returned.
                    BitmapUtils.saveBitmapToFile(filePath, bmp, BITMAP_COMPRESS_FORMAT, BITMAP_COMPRESS_QUALITY);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bmp;
    }


    private static void setBitmap(ImageView imageView, String url, Bitmap bitmap, Animation animation) {
        // A null tag never equals a non-null key, so views whose tag was cleared or changed are
        // left untouched.
        if (TextUtils.equals((String) imageView.getTag(), url)) {
            imageView.setImageBitmap(bitmap);
            // Clearing the tag stops any later result for the same key from being applied again.
            imageView.setTag(null);
            if (animation != null) {
                imageView.setAnimation(animation);
            }
        }
    }

    private static boolean isBitmapAlreadySet(ImageView imageView, Bitmap bitmap) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // Compares bitmaps by identity, not content.
            if (bitmapDrawable.getBitmap() == bitmap) {
                return true;
            }
        }
        return false;
    }

    private static String removeSizeInformations(String modifiedUrl) {
        int indexOfSeparator = modifiedUrl.indexOf(SEPARATOR);
        String urlWithoutSize = modifiedUrl;
        if (indexOfSeparator != -1) {
            urlWithoutSize = modifiedUrl.substring(0, indexOfSeparator);
        }
        return urlWithoutSize;
    }

    private static String getImageNameWithSize(String url, int desiredWidth, int desiredHeight) {
        String imageName = url;
        // Only when both sizes are set; 0x0 still produces "url##w=0&h=0", while a single -1
        // yields the bare URL.
        if (desiredWidth != -1 && desiredHeight != -1) {
            imageName = String.format(SIZE, url, SEPARATOR, desiredWidth, desiredHeight);
        }
        return imageName;
    }

    /**
     * The key is built as loadImage builds it, so the sizes must be the ones loadImage resolved.
     * The overloads without sizes look up the bare URL, which loadImage uses only when a dimension
     * stayed -1.
     */
    public boolean isImageInMemoryCache(String url, int desiredWidth, int desiredHeight) {
        boolean result = false;
        String imageName = getImageNameWithSize(url, desiredWidth, desiredHeight);
        SoftReference<Bitmap> ref = sBitmapCache.get(imageName);
        if (ref != null && ref.get() != null) {
            result = true;
        }
        return result;
    }

    public boolean isImageInDiskCache(Context context, String url, int desiredWidth, int desiredHeight) {
        String imageName = getImageNameWithSize(url, desiredWidth, desiredHeight);
        initDiskCache(context);
        // sDiskCache.get maps the key to a file, and the image counts as cached only if that file
        // exists.
        return sDiskCache.get(imageName).exists();
    }

    public boolean isImageInCache(Context context, String url, int desiredWidth, int desiredHeight) {
        return isImageInMemoryCache(url, desiredWidth, desiredHeight)
                || isImageInDiskCache(context, url, desiredWidth, desiredHeight);
    }

    public boolean isImageInMemoryCache(String url) {
        return isImageInMemoryCache(url, -1, -1);
    }

    public boolean isImageInDiskCache(Context context, String url) {
        return isImageInDiskCache(context, url, -1, -1);
    }

    public boolean isImageInCache(Context context, String url) {
        return isImageInMemoryCache(url, -1, -1) ||
                isImageInDiskCache(context, url, -1, -1);
    }

    /**
     * An unreadable file yields null, and loadBitmap then falls back to a download.
     */
    private Bitmap getBitmapFromDiskCache(String imageUrl) {
        Bitmap bitmap = null;
        File bitmapFile = sDiskCache.get(imageUrl);
        if (bitmapFile.exists()) {
            try {
                bitmap = BitmapUtils.getBitmapFromFile(bitmapFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private void putBitmapInDiskCache(String imageUrl, Bitmap bitmap) {
        try {
            File diskCacheFile = sDiskCache.get(imageUrl);
            // The file is written first and registered in the cache only after the write succeeds;
            // an IOException leaves no entry.
            BitmapUtils.saveBitmapToFile(diskCacheFile, bitmap, BITMAP_COMPRESS_FORMAT, BITMAP_COMPRESS_QUALITY);
            sDiskCache.put(imageUrl, diskCacheFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initDiskCache(Context context) {
        if (sDiskCache == null) {
            // The first context passed in is kept for the life of the process.
            sDiskCache = new FastLimitedDiskCache(context, new Md5FileNameGenerator());
        }
    }

    /**
     * A non-static inner class, so it reads the isCanceled flag of the ImageLoader that submitted
     * it.
     */
    private class LoadImageRunnable implements Runnable {

        private File mDesiredFile;
        private WeakReference<ImageView> mImageViewRef;
        private String mImageUrl;
        private boolean mUseDiskCache;
        private int mWidth;
        private int mHeight;

        public LoadImageRunnable(String imageUrl, ImageView imageView,
                                 int desiredWidth, int desiredHeight, boolean useDiskCache, File desiredFile) {
            mImageUrl = imageUrl;
            // Only the first requester's view is held, so if that view is collected before the
            // task starts, every waiter on the key gets a failure.
            mImageViewRef = new WeakReference<ImageView>(imageView);
            mWidth = desiredWidth;
            mHeight = desiredHeight;
            mUseDiskCache = useDiskCache;
            mDesiredFile = desiredFile;
        }

        @Override
        public void run() {

            Bitmap bmp = null;

            // A cancelled loader loads nothing, nor does a view collected before the task starts,
            // since nobody is waiting.
            if (!isCanceled.get() && (mImageViewRef == null || mImageViewRef.get() != null)) {
                // A caller-supplied file selects the file-backed path, which ignores the
                // disk-cache option for reading.
                if (mDesiredFile == null) {
                    bmp = loadBitmap(mImageUrl, mUseDiskCache, mWidth, mHeight);
                } else {
                    bmp = loadBitmapWithFile(mImageUrl, mDesiredFile, mWidth, mHeight);
                }
            }


            // Failure is sent even when cancelled, so waiting callbacks hear of it and the name is
            // no longer pending; a cancelled loader leaves cached bitmaps and views alone.
            if (bmp == null || isCanceled.get()) {
                Message msg = mUiThreadHandler.obtainMessage();
                msg.what = MSG_ERROR_BITMAP;
                msg.obj = mImageUrl;
                mUiThreadHandler.sendMessage(msg);
            } else {
                // The key, not the bare URL, goes back so the handler can find the pending list
                // and match view tags.
                ResultHolder result = new ResultHolder();
                result.bmp = bmp;
                result.imageUrl = mImageUrl;
                Message msg = mUiThreadHandler.obtainMessage();
                msg.what = MSG_SET_BITMAP;
                msg.obj = result;
                mUiThreadHandler.sendMessage(msg);
            }
        }
    }
}

/*
 * Loads bitmaps for image views on a background thread and shows them on the UI thread.
 * postLoadBitmap queues a URL message on a handler bound to a HandlerThread; that handler fetches
 * the bitmap through ImageUtils.getBitmap and, when it gets one, posts a runnable to the UI
 * handler. The runnable finds the ImageView whose tag equals the URL and sets the bitmap. onCreate
 * must run before postLoadBitmap or cancel, because both handlers are created there.
 */
package com.sollevia.common.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.sollevia.common.util.ImageUtils;

@Deprecated
public class LazyImageActivity extends Activity {

    protected static final String IMAGES_HANDLER_THREAD_NAME = "ImagesHandlerThread";

    protected static final int MESSAGE_LOAD_IMAGE = 1;
    protected static final int MESSAGE_LOAD_IMAGE_AND_CLEAR_TAG = 2;

    protected Handler uiHandler;
    protected HandlerThread handlerThread;
    protected ImagesHandler imagesHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread, so runnables posted by postUpdateBitmap run on the UI
        // thread.
        uiHandler = new Handler();
        handlerThread = new HandlerThread(IMAGES_HANDLER_THREAD_NAME);
        handlerThread.start();
        // The thread is started first, because getLooper waits for a running thread's looper.
        imagesHandler = new ImagesHandler(handlerThread.getLooper());
    }

    @Override
    protected void onDestroy() {
        // Ends the worker thread, so that neither it nor its handler outlives the activity.
        cancel();
        handlerThread.quit();
        super.onDestroy();
    }

    protected View getContentView() {
        return getWindow().getDecorView();
    }

    protected void postUpdateBitmap(final String url, final Bitmap bm, final int what) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // A view is found only if its tag still equals this URL, so a view re-tagged with
                // another URL since the request is skipped and gets no stale image.
                ImageView imageView = (ImageView) getContentView().findViewWithTag(url);
                if (imageView != null) {
                    imageView.setImageBitmap(bm);
                    if (what == MESSAGE_LOAD_IMAGE_AND_CLEAR_TAG) {
                        // With the tag cleared, a later result for the same URL no longer matches
                        // this view.
                        imageView.setTag(null);
                    }
                }
            }
        });
    }

    public void postLoadBitmap(String url) {
        postLoadBitmap(url, true);
    }

    public void postLoadBitmap(String url, boolean clearTag) {
        // The URL travels in msg.obj, and the message type records whether to clear the tag after
        // display.
        Message message = imagesHandler.obtainMessage(clearTag ? MESSAGE_LOAD_IMAGE_AND_CLEAR_TAG : MESSAGE_LOAD_IMAGE, url);
        imagesHandler.sendMessage(message);
    }

    public void cancel() {
        // Only queued requests are removed; a load already running on the worker thread still
        // posts its result.
        imagesHandler.removeMessages(MESSAGE_LOAD_IMAGE);
        imagesHandler.removeMessages(MESSAGE_LOAD_IMAGE_AND_CLEAR_TAG);
    }

    public class ImagesHandler extends Handler {

        public ImagesHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_LOAD_IMAGE:
                case MESSAGE_LOAD_IMAGE_AND_CLEAR_TAG:
                    String url = (String) msg.obj;
                    // Runs on the worker thread; a null bitmap means nothing is posted.
                    Bitmap bitmap = ImageUtils.getBitmap(url, LazyImageActivity.this);
                    if (bitmap != null) {
                        postUpdateBitmap(url, bitmap, msg.what);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }

    }

}

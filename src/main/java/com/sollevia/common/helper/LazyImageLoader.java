/*
 * Loads bitmaps into ImageViews off the UI thread. postLoadBitmap shows a cached bitmap at once;
 * otherwise it tags the view with the URL and queues a message for a handler running on a
 * background HandlerThread. That handler fetches the bitmap through ImageUtils and posts a
 * runnable to the UI handler. The runnable finds the view under the content view by its tag, sets
 * the bitmap, and clears the tag if the message asked for it. cancel drops loads still queued, and
 * quit also stops the background looper.
 */
package com.sollevia.common.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.sollevia.common.util.ImageUtils;

@Deprecated
public class LazyImageLoader {
	/**
	 * Both codes load the same way; the second one also clears the view's tag once the bitmap is
	 * set.
	 */
	static final int MESSAGE_LOAD_IMAGE = 1; 
	static final int MESSAGE_LOAD_IMAGE_AND_CLEAR_TAG = 2;
	
	static final String IMAGES_HANDLER_THREAD_NAME = "ImagesHandlerThread";
	
	Context mContext;
	/**
	 * Created in init on the constructing thread, so it runs results on that thread's looper; a
	 * thread with no looper cannot construct this loader.
	 */
	Handler mUiHandler;
	ImagesHandler mImagesHandler;
	HandlerThread mHandlerThread;
	
	/**
	 * Root searched with findViewWithTag when a result arrives; views outside it never receive
	 * their bitmap.
	 */
	View mContentView;

	public LazyImageLoader(Activity activity) {
		// Uses the decor view so any view in the activity's window can be matched by its tag.
		this(activity, activity.getWindow().getDecorView());
	}
	
	public LazyImageLoader(Context context, View view) {
		this.mContext = context;
		
		mContentView = view;
		
		init();
	}
	
	protected void init() {
		mUiHandler = new Handler();
		mHandlerThread = new HandlerThread(IMAGES_HANDLER_THREAD_NAME);
		mHandlerThread.start();
		mImagesHandler = new ImagesHandler(mHandlerThread.getLooper());
	}
	
	protected View getContentView() {
		return mContentView;
	}
	
	/**
	 * Queued loads are cancelled first because their results would be looked up under the old
	 * root. A load already running still posts, but the runnable reads getContentView when it
	 * runs, so it searches the new view.
	 */
	public void setContentView(View view) {
		cancel();
		
		mContentView = view;
	}
	
	class ImagesHandler extends Handler {
		public ImagesHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MESSAGE_LOAD_IMAGE_AND_CLEAR_TAG:
			case MESSAGE_LOAD_IMAGE:
				String url = (String)msg.obj;
				// Runs on the background thread. A null bitmap posts nothing, so the view keeps
				// its tag and its current image.
				Bitmap bitmap = ImageUtils.getBitmap(url, mContext);
				
				if(bitmap!=null)
					postUpdateBitmap(url, bitmap, msg.what);
				
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}
	
	
	private void postUpdateBitmap(final String id, final Bitmap bm, final int type) {
		mUiHandler.post(
				new Runnable() {
					
					@Override
					public void run() {
						// Matching is by tag equality, so a view retagged with another URL
						// meanwhile is skipped. The cast assumes whatever carries this tag is an
						// ImageView.
						ImageView v = (ImageView)getContentView().findViewWithTag(id);
						
						if(v!=null) {
							v.setImageBitmap(bm);
							
							if(type==MESSAGE_LOAD_IMAGE_AND_CLEAR_TAG)
								v.setTag(null);
						}
					}
				});
	}
	
	public void postLoadBitmap(String url, ImageView imageView) {
		postLoadBitmap(url, imageView, true);
	}
	
	/**
	 * A null or empty URL does nothing, and the view keeps its old image and tag.
	 */
	public void postLoadBitmap(String url, ImageView imageView, boolean clearTagOnceLoaded) {
		if(url!=null && url.length()>0) {
			Bitmap imageFromCache = ImageUtils.getImageFromCache(url, mContext, false);
			
			if(imageFromCache!=null) {
				imageView.setImageBitmap(imageFromCache);
				
				// The tag is replaced either way, so a load still pending for an earlier URL no
				// longer finds this view.
				imageView.setTag(clearTagOnceLoaded ? null : url);
			}
			else {
				// The URL travels in msg.obj; the message code carries the clear-tag choice
				// through to postUpdateBitmap.
				Message m = mImagesHandler.obtainMessage(clearTagOnceLoaded ? MESSAGE_LOAD_IMAGE_AND_CLEAR_TAG : MESSAGE_LOAD_IMAGE, url);
				imageView.setTag(url);
				
				mImagesHandler.sendMessage(m);
			}
		}
	}
	
	public void cancel() {
		// Only messages not yet handled are removed; a fetch in progress still posts its result.
		mImagesHandler.removeMessages(MESSAGE_LOAD_IMAGE);
		mImagesHandler.removeMessages(MESSAGE_LOAD_IMAGE_AND_CLEAR_TAG);
	}
	
	public void quit() {
		cancel();
		
		// After quit, the background looper stops, so later postLoadBitmap calls for uncached URLs
		// are never handled.
		mImagesHandler.getLooper().quit();
	}

}

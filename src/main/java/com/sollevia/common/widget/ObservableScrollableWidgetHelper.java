/*
 * A widget implementing ObservableScrollableWidget hands its listener getters and setters and its
 * scroll and intercept callbacks to one of these. onScrollChanged and onOverScrolled both
 * overwrite the stored origin before notifying their listener, so the origin getters report
 * whichever of the two ran last. The touch listener is only stored and returned here, and nothing
 * in this class calls it.
 */
package com.sollevia.common.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the listeners of an ObservableScrollableWidget, hands them the widget's callbacks and
 * tracks its scroll origin.
 */
public class ObservableScrollableWidgetHelper {
	private View.OnTouchListener mOnTouchListener;
	private ObservableScrollableWidget.OnScrollChangedListener mOnScrollChangedListener;
	private ObservableScrollableWidget.OnOverScrolledListener mOnOverScrolledListener;
	private ObservableScrollableWidget.OnInterceptTouchEventListener mOnInterceptTouchEventListener;
	/**
	 * Set only by the two scroll callbacks, and 0 until the first of them runs.
	 */
	private int mHorizontalScrollOrigin;
	private int mVerticalScrollOrigin;

	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The new position becomes the origin even when no listener is set; oldl and oldt only
		// pass through to the listener.
		mHorizontalScrollOrigin = l;
		mVerticalScrollOrigin = t;
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		// The origin takes the over-scroll position as given, whether or not it was clamped; the
		// clamp flags only pass through.
		mHorizontalScrollOrigin = scrollX;
		mVerticalScrollOrigin = scrollY;
		if (mOnOverScrolledListener != null) {
			mOnOverScrolledListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		}
	}

	/**
	 * The listener's answer, false without one.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The short-circuit keeps a null listener from being called, so the widget then treats the
		// event as not intercepted.
		return mOnInterceptTouchEventListener != null && mOnInterceptTouchEventListener.onInterceptTouchEvent(ev);
	}

	public void setOnTouchListener(View.OnTouchListener listener) {
		mOnTouchListener = listener;
	}

	public View.OnTouchListener getOnTouchListener() {
		return mOnTouchListener;
	}

	public void setOnScrollChangedListener(ObservableScrollableWidget.OnScrollChangedListener listener) {
		mOnScrollChangedListener = listener;
	}

	public ObservableScrollableWidget.OnScrollChangedListener getOnScrollChangedListener() {
		return mOnScrollChangedListener;
	}

	public void setOnOverScrolledListener(ObservableScrollableWidget.OnOverScrolledListener listener) {
		mOnOverScrolledListener = listener;
	}

	public ObservableScrollableWidget.OnOverScrolledListener getOnOverScrolledListener() {
		return mOnOverScrolledListener;
	}

	public void setOnInterceptTouchEventListener(ObservableScrollableWidget.OnInterceptTouchEventListener listener) {
		mOnInterceptTouchEventListener = listener;
	}

	public ObservableScrollableWidget.OnInterceptTouchEventListener getOnInterceptTouchEventListener() {
		return mOnInterceptTouchEventListener;
	}

	public int getHorizontalScrollOrigin() {
		return mHorizontalScrollOrigin;
	}

	public int getVerticalScrollOrigin() {
		return mVerticalScrollOrigin;
	}
}

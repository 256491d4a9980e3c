package com.sollevia.common.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * A scrollable view whose scroll, over-scroll and touch interception can be observed.
 */
public interface ObservableScrollableWidget {

	interface OnScrollChangedListener {
		/**
		 * The new left and top scroll positions, then the previous ones.
		 */
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	interface OnOverScrolledListener {
		/**
		 * clampedX and clampedY tell whether the position was held at an over-scroll bound on that
		 * axis.
		 */
		void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
	}

	interface OnInterceptTouchEventListener {
		/**
		 * True to take the gesture from the widget's children.
		 */
		boolean onInterceptTouchEvent(MotionEvent ev);
	}

	void setOnTouchListener(View.OnTouchListener listener);

	View.OnTouchListener getOnTouchListener();

	void setOnScrollChangedListener(OnScrollChangedListener listener);

	OnScrollChangedListener getOnScrollChangedListener();

	void setOnOverScrolledListener(OnOverScrolledListener listener);

	OnOverScrolledListener getOnOverScrolledListener();

	void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener);

	OnInterceptTouchEventListener getOnInterceptTouchEventListener();

	/**
	 * The last horizontal scroll position reported, 0 before any.
	 */
	int getHorizontalScrollOrigin();

	/**
	 * The last vertical scroll position reported, 0 before any.
	 */
	int getVerticalScrollOrigin();
}

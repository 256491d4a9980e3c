/*
 * A LazyList that lets outside listeners observe its scrolling, over-scrolling and touch
 * interception. Each scroll and over-scroll callback runs the list's own handling first, then
 * passes the same values to one helper object. The helper stores the listeners and the scroll
 * origins, and every listener getter and setter here delegates to it. The helper is created in
 * init, so it must exist before any of these callbacks run.
 */
package com.sollevia.common.widget.lazy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sollevia.common.widget.ObservableScrollableWidget;
import com.sollevia.common.widget.ObservableScrollableWidgetHelper;

/**
 * Interception d'evenements
 * 
 * {@link LazyList} observable
 * 
 */

// implements ObservableScrollableWidget afin de cacher l'implementation par le ObservableScrollableWidgetHelper
public class ObservableLazyList extends LazyList implements ObservableScrollableWidget {
	/**
	 * Holds every listener and both scroll origins. It is assigned in init rather than at its
	 * declaration, and every override below dereferences it.
	 */
	private ObservableScrollableWidgetHelper mHelper;

	public ObservableLazyList(Context context) {
		super(context);
	}

	public ObservableLazyList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableLazyList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Init

	@Override
	protected void init(Context context) {
		// The helper is created before super.init, so any overridden method that the superclass
		// initialisation reaches finds a helper instead of null.
		mHelper = new ObservableScrollableWidgetHelper();
		super.init(context);
	}

	// Overrides Super

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The superclass handles the scroll first. The helper then gets the same new and old
		// offsets, so listeners see the list after its own scroll handling.
		mHelper.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		mHelper.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because || short-circuits, the helper and any intercept listener it holds see the event
		// only when the list itself did not intercept it.
		return (super.onInterceptTouchEvent(ev) || mHelper.onInterceptTouchEvent(ev));
	}

	// Getters & Setters

	/**
	 * Le listener est transmis a la vue et au helper
	 */
	@Override
	public void setOnTouchListener(final OnTouchListener onTouchListener) {
		super.setOnTouchListener(onTouchListener);
		// The same listener goes to the view, so it still receives touches, and to the helper,
		// which keeps it so getOnTouchListener can return it.
		mHelper.setOnTouchListener(onTouchListener);
	}

	@Override
	public OnTouchListener getOnTouchListener() {
		return mHelper.getOnTouchListener();
	}

	@Override
	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		// Scroll and over-scroll listeners are handed to the helper alone; the superclass does not
		// receive them.
		mHelper.setOnScrollChangedListener(listener);
	}

	@Override
	public OnScrollChangedListener getOnScrollChangedListener() {
		return mHelper.getOnScrollChangedListener();
	}

	@Override
	public void setOnOverScrolledListener(OnOverScrolledListener listener) {
		mHelper.setOnOverScrolledListener(listener);
	}

	@Override
	public ObservableScrollableWidget.OnOverScrolledListener getOnOverScrolledListener() {
		return mHelper.getOnOverScrolledListener();
	}

	@Override
	public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener onInterceptTouchEventListener) {
		mHelper.setOnInterceptTouchEventListener(onInterceptTouchEventListener);
	}

	@Override
	public OnInterceptTouchEventListener getOnInterceptTouchEventListener() {
		return mHelper.getOnInterceptTouchEventListener();
	}

	@Override
	public int getHorizontalScrollOrigin() {
		// Both origins are read from the helper's stored state, not computed from the view's
		// current offsets.
		return mHelper.getHorizontalScrollOrigin();
	}


	@Override
	public int getVerticalScrollOrigin() {
		return mHelper.getVerticalScrollOrigin();
	}
}

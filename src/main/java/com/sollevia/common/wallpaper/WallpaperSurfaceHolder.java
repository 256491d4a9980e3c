/*
 * Forwards every SurfaceHolder call to a wrapped holder that can be replaced at any time, except
 * setKeepScreenOn, which is dropped.
 */
package com.sollevia.common.wallpaper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

public class WallpaperSurfaceHolder implements SurfaceHolder {

	private SurfaceHolder mHolder;

	public WallpaperSurfaceHolder(final SurfaceHolder holder) {
		mHolder = holder;
	}

	/**
	 * Only later calls reach the new holder; callbacks already added stay registered on the old
	 * one.
	 */
	public void setSurfaceHolder(final SurfaceHolder surfaceHolder) {
		this.mHolder = surfaceHolder;
	}

	public SurfaceHolder getSurfaceHolder() {
		return mHolder;
	}

	@Override
	public void addCallback(final Callback callback) {
		mHolder.addCallback(callback);
	}

	@Override
	public Surface getSurface() {
		return mHolder.getSurface();
	}

	@Override
	public Rect getSurfaceFrame() {
		return mHolder.getSurfaceFrame();
	}

	@Override
	public boolean isCreating() {
		return mHolder.isCreating();
	}

	@Override
	public Canvas lockCanvas() {
		return mHolder.lockCanvas();
	}

	@Override
	public Canvas lockCanvas(final Rect dirty) {
		return mHolder.lockCanvas(dirty);
	}

	/**
	 * Goes to the current holder, so a callback must be removed before the holder is swapped or it
	 * stays on the old one.
	 */
	@Override
	public void removeCallback(final Callback callback) {
		mHolder.removeCallback(callback);
	}

	@Override
	public void setFixedSize(final int width, final int height) {
		mHolder.setFixedSize(width, height);
	}

	@Override
	public void setFormat(final int format) {
		mHolder.setFormat(format);
	}

	/**
	 * Deliberately not forwarded to the wrapped holder.
	 */
	@Override
	public void setKeepScreenOn(final boolean screenOn) {
	}

	@Override
	public void setSizeFromLayout() {
		mHolder.setSizeFromLayout();
	}

	@Override
	public void setType(final int type) {
		mHolder.setType(type);
	}

	/**
	 * Must reach the holder whose lockCanvas returned this canvas, so the holder should not be
	 * swapped between lock and unlock.
	 */
	@Override
	public void unlockCanvasAndPost(final Canvas canvas) {
		mHolder.unlockCanvasAndPost(canvas);
	}

}

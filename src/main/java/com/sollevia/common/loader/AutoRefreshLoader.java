/*
 * Reloads the data a fixed delay after each forced load, by signalling a content change once the
 * delay passes. A canceled load also signals a change, and resetting the loader drops any pending
 * timer.
 */
package com.sollevia.common.loader;

import android.content.Context;
import android.os.Handler;

/**
 * Hook in order to force a reload after a given timeout.
 */
public abstract class AutoRefreshLoader<T> extends AbstractAsyncTaskLoader<T> {

    private long timeout;
    private Handler handler;

    public AutoRefreshLoader(Context context, long timeout) {
        super(context);
        this.timeout = timeout;
        // The no-argument Handler binds to the Looper of the thread that builds the loader, so the
        // timer runs on that thread.
        handler = new Handler();
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
        // Removing first keeps at most one pending timer, so repeated forced loads restart the
        // countdown instead of stacking reloads.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, timeout);
    }

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onContentChanged();
        }
    };

    @Override
    public void onCanceled(T data) {
        super.onCanceled(data);
        onContentChanged();
    }

    @Override
    protected void onReset() {
        super.onReset();
        handler.removeCallbacks(timeoutRunnable);
    }

}

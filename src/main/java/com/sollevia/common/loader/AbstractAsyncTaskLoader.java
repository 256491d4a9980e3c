package com.sollevia.common.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * AsyncTaskLoader that keeps its result: delivers it again when started, loads when started
 * without one or when its content changed, cancels when stopped and drops it when reset.
 */
public abstract class AbstractAsyncTaskLoader<T> extends AsyncTaskLoader<T> {

    private T mResult;
    private boolean mHasResult;

    public AbstractAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(T data) {
        // After reset, a late result from a load still running is dropped.
        if (isReset()) {
            return;
        }
        // Kept even while stopped, so the next start delivers it without loading again.
        mResult = data;
        mHasResult = true;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mHasResult) {
            deliverResult(mResult);
        }
        // The kept result is shown first, and a reload follows only if the content changed.
        if (takeContentChanged() || !mHasResult) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Cancels any running load before the result is dropped.
        super.onReset();
        onStopLoading();
        mResult = null;
        mHasResult = false;
    }
}

/*
 * Stand-in for the SmartAdServer banner, an ad service that cannot be had here: every request is
 * answered with "no ad" through the failure callback.
 */
package com.smartadserver.android.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.smartadserver.android.library.ui.SASAdView;

public class SASBannerView extends SASAdView {

    public SASBannerView(Context context) {
        super(context);
    }

    public SASBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoaderView(View loaderView) {
    }

    public void loadAd(int siteId, String pageId, int formatId, boolean master, String target, AdResponseHandler handler) {
        handler.adLoadingFailed(new Exception("No ad"));
    }

    public void onDestroy() {
    }
}

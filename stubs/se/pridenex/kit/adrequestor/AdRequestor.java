/*
 * Stand-in for the video-ad SDK's ad requestor, an ad service that cannot be had here: every
 * request completes once, later on the main thread, with no ad.
 */
package se.pridenex.kit.adrequestor;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import se.pridenex.kit.model.Ad;

public class AdRequestor {

    public interface AdRequestListener {
        void onComplete(List<Ad> ads);
    }

    public AdRequestor(String hostUrl) {
    }

    public void requestAds(ContentMetadata metadata, RequestSettings settings, final AdRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new ArrayList<Ad>());
            }
        });
    }
}

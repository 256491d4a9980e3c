package com.sollevia.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityUtils {

    private ConnectivityUtils() {
    }

    /**
     * True when a network is active and connected.
     */
    public static boolean checkConnectivity(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is active but not yet connected counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * The ConnectivityManager.TYPE_* of the active connected network, -1 when there is none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // -1 rather than 0, because 0 is ConnectivityManager.TYPE_MOBILE.
        return (info != null && info.isConnected()) ? info.getType() : -1;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}

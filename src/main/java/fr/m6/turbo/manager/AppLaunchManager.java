/*
 * Keeps one process-wide AppLaunch in memory and mirrors it to storage through SerializationUtils
 * under a fixed file name. Reads load it lazily from storage on first use. Writes replace the
 * in-memory copy first and then save it, so getAppLaunch returns the new value right away.
 */
package fr.m6.turbo.manager;

import android.content.Context;

import com.sollevia.common.util.SerializationUtils;

import fr.m6.turbo.model.AppLaunch;

public final class AppLaunchManager {

    private static final String APP_LAUNCH_FILE_NAME = "APP_LAUNCH_FILE_NAME";
    private static final AppLaunchManager instance = new AppLaunchManager();
    private AppLaunch mAppLaunch;

    public static AppLaunchManager getInstance() {
        return instance;
    }

    public AppLaunch getAppLaunch(Context context) {
        ensureData(context);
        return mAppLaunch;
    }

    public void setAppLaunch(Context context, AppLaunch appLaunch) {
        mAppLaunch = appLaunch;
        SerializationUtils.saveObject(context, APP_LAUNCH_FILE_NAME, mAppLaunch);
    }

    private void ensureData(Context context) {

        // load app launch data if not already in memory
        if (mAppLaunch == null) {
            // Runs only while the field is null, so a stored object is read at most once per
            // process; if the load gives null, the read is tried again on the next call.
            mAppLaunch = (AppLaunch) SerializationUtils.loadObject(context, APP_LAUNCH_FILE_NAME);
        }

    }
}

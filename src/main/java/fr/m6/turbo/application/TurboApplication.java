package fr.m6.turbo.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import fr.m6.turbo.helper.EStatUtils;

public class TurboApplication extends Application {

    private static TurboApplication sInstance;

    /**
     * The application context, for code that has no other context at hand.
     */
    public static Context getApplication() {
        // Null until onCreate has run.
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run by the setup below can already use getApplication.
        sInstance = this;

        // Must run before any adapter calls displayImage. Application.onCreate runs before any
        // activity is created.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // Starts measurement with the launch configuration kept from the last run, if any;
        // MainActivity starts it otherwise, once the configuration has loaded.
        EStatUtils.init(this);
    }
}

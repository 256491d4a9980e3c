package fr.m6.turbo.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class TurboApplication extends Application {

    private static TurboApplication sInstance;

    /**
     * The application context, for code that has no other context at hand.
     */
    public static Context getApplication() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}

/*
 * Fetches one AppLaunch object: loadInBackground, the hook the loader base class runs, hands the
 * call to WebServicesHelper.getAppLaunch and returns its result unchanged.
 */
package fr.m6.turbo.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.AppLaunch;

/**
 * Loader for {@link fr.m6.turbo.model.AppLaunch} objects.
 */
public class AppLaunchLoader extends AbstractAsyncTaskLoader<AppLaunch> {

    /**
     * Constructor
     */
    public AppLaunchLoader(Context context) {
        super(context);
    }

    @Override
    public AppLaunch loadInBackground() {
        return WebServicesHelper.getAppLaunch();
    }
}

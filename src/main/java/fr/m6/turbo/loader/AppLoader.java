/*
 * Loads the list of App entries by handing loadInBackground to WebServicesHelper.getPlusDapps; the
 * list comes back as the helper gives it, with no filtering, sorting or null check.
 */
package fr.m6.turbo.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.App;

import java.util.List;

/**
 * Loader for {@link fr.m6.turbo.model.App} objects.
 */
public class AppLoader extends AbstractAsyncTaskLoader<List<App>> {

    /**
     * Constructor
     */
    public AppLoader(Context context) {
        super(context);
    }

    @Override
    public List<App> loadInBackground() {
        return WebServicesHelper.getPlusDapps();
    }
}

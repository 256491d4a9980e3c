package fr.m6.turbo.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;

/**
 * Loader that calls the Mediametrie web service; it returns no data.
 */
public class MediametrieLoader extends AbstractAsyncTaskLoader<Void> {

    /**
     * Constructor
     */
    public MediametrieLoader(Context context) {
        super(context);
    }

    @Override
    public Void loadInBackground() {
        // The call is made only for its side effect; any return value is discarded.
        WebServicesHelper.getMediametrie();
        // The loader's type is Void, so null is the only possible result and does not signal
        // failure.
        return null;
    }
}

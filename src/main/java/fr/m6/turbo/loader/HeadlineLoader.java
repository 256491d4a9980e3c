/*
 * Loads the Headline list by handing loadInBackground to WebServicesHelper.getHeadlines; whatever
 * the helper returns is passed back as the load result without change or check.
 */
package fr.m6.turbo.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.Headline;

import java.util.List;

/**
 * Loader for {@link fr.m6.turbo.model.Headline} list.
 */
public class HeadlineLoader extends AbstractAsyncTaskLoader<List<Headline>> {

    /**
     * Constructor
     */
    public HeadlineLoader(Context context) {
        super(context);
    }

    @Override
    public List<Headline> loadInBackground() {
        return WebServicesHelper.getHeadlines();
    }
}

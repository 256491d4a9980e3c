package fr.m6.turbo.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.News;

import java.util.List;

/**
 * Loader for {@link fr.m6.turbo.model.News} list with specific car brand id.
 */
public class CarBrandNewsLoader extends AbstractAsyncTaskLoader<List<News>> {

    /**
     * Set once at construction, so a different brand needs a new loader instance.
     */
    private String mBrandId;

    /**
     * Constructor
     * @param brandId specific car brand ID
     */
    public CarBrandNewsLoader(Context context, String brandId) {
        super(context);
        mBrandId = brandId;
    }

    @Override
    public List<News> loadInBackground() {
        // The brand ID is passed through unchecked; a null or empty ID goes straight to the
        // helper.
        return WebServicesHelper.getCarBrandNewsList(mBrandId);
    }
}

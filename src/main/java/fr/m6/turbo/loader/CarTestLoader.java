package fr.m6.turbo.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.CarTest;

/**
 * Loader for {@link fr.m6.turbo.model.CarTest} object using ID.
 */
public class CarTestLoader extends AbstractAsyncTaskLoader<CarTest> {

    /**
     * ID of the car test
     */
    private String mNewsId;

    /**
     * Constructor
     * @param newsId ID of the car test
     */
    public CarTestLoader(Context context, String newsId) {
        super(context);
        // Kept as given; every load of this instance fetches the same car test.
        mNewsId = newsId;
    }

    @Override
    public CarTest loadInBackground() {
        // Runs in the background; the stored ID is passed through unchanged and the helper's
        // result, null included, is returned as is.
        return WebServicesHelper.getCarTestDetails(mNewsId);
    }
}

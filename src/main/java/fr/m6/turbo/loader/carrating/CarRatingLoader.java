/*
 * Fetches a CarRatingResult by sending a finition ID, a circulation ID and a kilometer count, all
 * fixed at construction, to WebServicesHelper.getCarRating.
 */
package fr.m6.turbo.loader.carrating;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.carrating.CarRatingResult;

/**
 * Loader for {@link CarRatingResult} object.
 */
public class CarRatingLoader extends AbstractAsyncTaskLoader<CarRatingResult> {

    /**
     * All three inputs are final, so one loader instance always requests the same rating; new
     * inputs need a new loader.
     */
    private final String mFinitionId;
    private final String mCirculationId;
    private final int mKilometers;

    /**
     * Constructor
     */
    public CarRatingLoader(Context context, String finitionId, String circulationId, int kilometers) {
        super(context);
        mFinitionId = finitionId;
        mCirculationId = circulationId;
        mKilometers = kilometers;
    }

    @Override
    public CarRatingResult loadInBackground() {
        return WebServicesHelper.getCarRating(mFinitionId, mCirculationId, mKilometers);
    }
}

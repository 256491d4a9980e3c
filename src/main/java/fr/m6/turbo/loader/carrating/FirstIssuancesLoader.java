/*
 * Loads the FirstIssuance list for one finition by passing the finition ID given at construction
 * to WebServicesHelper.getFirstIssuances.
 */
package fr.m6.turbo.loader.carrating;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.carrating.FirstIssuance;

import java.util.List;

/**
 * Loader for {@link FirstIssuance} list.
 */
public class FirstIssuancesLoader extends AbstractAsyncTaskLoader<List<FirstIssuance>> {

    /**
     * Stored without checks, so a null or empty ID is forwarded to the helper as it is.
     */
    private String mFinitionId;

    /**
     * Constructor
     */
    public FirstIssuancesLoader(Context context, String finitionId) {
        super(context);
        mFinitionId = finitionId;
    }

    @Override
    public List<FirstIssuance> loadInBackground() {
        return WebServicesHelper.getFirstIssuances(mFinitionId);
    }
}

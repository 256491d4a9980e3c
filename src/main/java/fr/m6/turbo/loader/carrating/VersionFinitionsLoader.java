/*
 * Loads the VersionFinition list of one version by forwarding the version ID given at construction
 * to WebServicesHelper.getVersionFinitions and returning its result unchanged.
 */
package fr.m6.turbo.loader.carrating;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.carrating.VersionFinition;

import java.util.List;

/**
 * Loader for {@link fr.m6.turbo.model.carrating.VersionFinition} list.
 */
public class VersionFinitionsLoader extends AbstractAsyncTaskLoader<List<VersionFinition>> {

    /**
     * Set once in the constructor and never changed, so reloading this loader repeats the same
     * version query.
     */
    private String mVersionId;

    /**
     * Constructor
     */
    public VersionFinitionsLoader(Context context, String versionId) {
        super(context);
        mVersionId = versionId;
    }

    @Override
    public List<VersionFinition> loadInBackground() {
        return WebServicesHelper.getVersionFinitions(mVersionId);
    }
}

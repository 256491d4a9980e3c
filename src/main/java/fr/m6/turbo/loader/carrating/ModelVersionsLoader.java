/*
 * Loads the ModelVersion list of one model by passing the model ID given at construction to
 * WebServicesHelper.getModelVersions and returning its result unchanged.
 */
package fr.m6.turbo.loader.carrating;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.carrating.ModelVersion;

import java.util.List;

/**
 * Loader for {@link fr.m6.turbo.model.carrating.ModelVersion} list.
 */
public class ModelVersionsLoader extends AbstractAsyncTaskLoader<List<ModelVersion>> {

    /**
     * Not final, but only the constructor assigns it, so the ID stays fixed for the loader's life.
     */
    private String mModelId;

    /**
     * Constructor
     */
    public ModelVersionsLoader(Context context, String modelId) {
        super(context);
        mModelId = modelId;
    }

    @Override
    public List<ModelVersion> loadInBackground() {
        return WebServicesHelper.getModelVersions(mModelId);
    }
}

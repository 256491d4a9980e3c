/*
 * Loads the Vehicle list of one car brand by forwarding the brand ID given at construction to
 * WebServicesHelper.getVehicles.
 */
package fr.m6.turbo.loader.carrating;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.carrating.Vehicle;

import java.util.List;

/**
 * Loader for {@link Vehicle} list.
 */
public class VehicleLoader extends AbstractAsyncTaskLoader<List<Vehicle>> {

    /**
     * Final, so each loader is bound to a single brand; another brand needs a new loader instance.
     */
    private final String mBrandId;

    /**
     * Constructor
     */
    public VehicleLoader(Context context, String brandId) {
        super(context);
        mBrandId = brandId;
    }

    @Override
    public List<Vehicle> loadInBackground() {
        return WebServicesHelper.getVehicles(mBrandId);
    }
}

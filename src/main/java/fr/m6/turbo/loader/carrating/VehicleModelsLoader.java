/*
 * Loads the VehicleModel list of one vehicle by forwarding the vehicle ID given at construction to
 * WebServicesHelper.getVehicleModels.
 */
package fr.m6.turbo.loader.carrating;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.carrating.VehicleModel;

import java.util.List;

/**
 * Loader for {@link VehicleModel} list.
 */
public class VehicleModelsLoader extends AbstractAsyncTaskLoader<List<VehicleModel>> {

    /**
     * Only the constructor writes this field, so every load of one instance queries the same
     * vehicle, and a null ID is passed on unchecked.
     */
    private String mVehicleId;

    /**
     * Constructor
     */
    public VehicleModelsLoader(Context context, String vehicleId) {
        super(context);
        mVehicleId = vehicleId;
    }

    @Override
    public List<VehicleModel> loadInBackground() {
        return WebServicesHelper.getVehicleModels(mVehicleId);
    }
}

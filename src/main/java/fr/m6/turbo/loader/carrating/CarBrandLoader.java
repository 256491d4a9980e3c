/*
 * Loads the CarBrand list with no parameters through WebServicesHelper.getCarBrands; a brand ID is
 * the input that VehicleLoader takes to list a brand's vehicles.
 */
package fr.m6.turbo.loader.carrating;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.carrating.CarBrand;

import java.util.List;

/**
 * Loader for {@link CarBrand} list.
 */
public class CarBrandLoader extends AbstractAsyncTaskLoader<List<CarBrand>> {

    /**
     * Constructor
     */
    public CarBrandLoader(Context context) {
        super(context);
    }

    @Override
    public List<CarBrand> loadInBackground() {
        return WebServicesHelper.getCarBrands();
    }
}

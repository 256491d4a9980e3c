package fr.m6.turbo.fragment;

import fr.m6.turbo.activity.BrandResultActivity;
import fr.m6.turbo.fragment.carrating.BrandSelectionByIconFragment;
import fr.m6.turbo.model.carrating.CarBrand;

/**
 * The brand grid and search outside the valuation: a brand opens its articles.
 */
public class BrandFragment extends BrandSelectionByIconFragment {

    public static BrandFragment newInstance() {
        return new BrandFragment();
    }

    @Override
    protected void onBrandClick(CarBrand brand) {
        // Picking a brand opens that brand's articles screen.
        startActivity(BrandResultActivity.newIntent(getActivity(), brand));
    }
}

/*
 * Shows the news of one brand: the brand travels in the arguments, and its id drives the loader.
 */
package fr.m6.turbo.fragment;

import java.util.List;

import android.os.Bundle;
import android.support.v4.content.Loader;

import fr.m6.turbo.loader.CarBrandNewsLoader;
import fr.m6.turbo.model.News;
import fr.m6.turbo.model.NewsType;
import fr.m6.turbo.model.carrating.CarBrand;

/**
 * The articles of a brand.
 */
public class CarNewsListFragment extends NewsListFragment {
    private static final String ARG_BRAND = "ARG_BRAND";

    public static CarNewsListFragment newInstance(CarBrand brand) {
        CarNewsListFragment fragment = new CarNewsListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_BRAND, brand);
        // The parent class's two-argument setArguments also takes the news type, here the brand
        // kind.
        fragment.setArguments(args, NewsType.BRAND);
        return fragment;
    }

    @Override
    protected Loader<List<News>> createLoader() {
        // Read back on each loader creation, including pull-to-refresh restarts.
        CarBrand brand = getArguments().getParcelable(ARG_BRAND);
        return new CarBrandNewsLoader(getActivity(), brand.getId());
    }
}

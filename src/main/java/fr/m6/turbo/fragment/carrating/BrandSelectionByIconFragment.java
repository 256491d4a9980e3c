/*
 * Lets the user pick a car brand either from an icon grid or from a searchable text list. Once the
 * activity exists a loader fetches the brands. Its result fills the grid with brands that have an
 * image URL and keeps a name-sorted copy in mAllBrands for the search list. A ViewAnimator
 * switches between the loading, grid and search panels, and the search item only switches panels
 * or filters once mAllBrands is set. Choosing a brand in either view stores it in the activity's
 * choices and moves on to the vehicle step.
 */
package fr.m6.turbo.fragment.carrating;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewAnimator;

import fr.m6.turbo.R;
import fr.m6.turbo.activity.carrating.CarRatingActivity;
import fr.m6.turbo.adapter.carrating.BrandSelectionAdapter;
import fr.m6.turbo.helper.UiHelper;
import fr.m6.turbo.loader.carrating.CarBrandLoader;
import fr.m6.turbo.model.carrating.CarBrand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Fragment used to let the user select a car brand, using its icon
 */
public class BrandSelectionByIconFragment extends BaseCarRatingFragment implements LoaderManager.LoaderCallbacks<List<CarBrand>> {
    private static final int LOADER_ID = 0;

    /**
     * These are child indices of the ViewAnimator, so the layout must order its children as
     * loading, grid, search. Child 0 is displayed by default until the first load finishes.
     */
    private static final int CHILD_LOADING = 0;
    private static final int CHILD_ICONS = 1;
    private static final int CHILD_SEARCH = 2;

    private ViewAnimator mAnimator;
    private BrandSelectionAdapter mAdapter;
    private BrandSelectionAdapter mSearchAdapter;

    /**
     * Holds all brands sorted by name, ignoring case. It stays null until a load returns at least
     * one brand, and that keeps the search panel inactive.
     */
    private List<CarBrand> mAllBrands;

    public static BrandSelectionByIconFragment newInstance() {
        BrandSelectionByIconFragment f = new BrandSelectionByIconFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.brand_selection_by_icon_fragment, parent, false);

        mAnimator = (ViewAnimator) view.findViewById(R.id.switcher);

        GridView grid = (GridView) view.findViewById(R.id.brands);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each view resolves a click through its own adapter, because the grid and the
                // search list hold different subsets in different orders.
                onBrandClick((CarBrand) mAdapter.getItem(position));
            }
        });
        mAdapter = new BrandSelectionAdapter(R.layout.brand_selection_item);
        grid.setAdapter(mAdapter);

        ListView list = (ListView) view.findViewById(R.id.search_results);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onBrandClick((CarBrand) mSearchAdapter.getItem(position));
            }
        });
        mSearchAdapter = new BrandSelectionAdapter(R.layout.generic_list_item);
        list.setAdapter(mSearchAdapter);

        return view;
    }

    /**
     * Picking a brand clears every choice that depends on it, so a vehicle, model, version,
     * finish or first registration from an earlier brand cannot stay selected. The choices come
     * from the activity and are assumed non-null.
     */
    protected void onBrandClick(CarBrand brand) {
        CarRatingActivity.UserChoices choices = getUserChoices();
        choices.brand = brand.getName();
        choices.brandId = brand.getId();

        choices.vehicle = null;
        choices.vehicleId = null;
        choices.model = null;
        choices.modelId = null;
        choices.version = null;
        choices.versionId = null;
        choices.finition = null;
        choices.finitionId = null;
        choices.firstIssuance = null;
        choices.firstIssuanceId = null;

        // The choices are written back before changing step so the vehicle step reads the new
        // brand.
        setUserChoices(choices);
        goToStep(CarRatingActivity.Step.VEHICLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        setTitle(R.string.car_rating_brand_title);

        // initLoader reuses an existing loader with this id, so after a configuration change the
        // cached brands are delivered again instead of being fetched anew.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.car_brand_selection, menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before data arrives the search panel would be empty, so the loading or grid
                // panel stays in place.
                if (mAllBrands != null) {
                    mAnimator.setDisplayedChild(CHILD_SEARCH);
                }
            }
        });
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Closing the search panel shows the icon grid again.
                if (mAllBrands != null) {
                    mAnimator.setDisplayedChild(CHILD_ICONS);
                }
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submission to the SearchView's default handling;
                // filtering happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (mAllBrands != null) {
                    // The results are rebuilt from the full list on every change. A name matches
                    // when it contains the query, compared in lower case in the default locale;
                    // for example "OR" keeps Ford and Porsche. Brands without a name never match.
                    // Returning false when nothing is loaded marks the change as unhandled.
                    mSearchAdapter.clear();

                    for (CarBrand b : mAllBrands) {
                        if (b.getName() != null && b.getName().toLowerCase(Locale.getDefault()).contains(s.toLowerCase(Locale.getDefault()))) {
                            mSearchAdapter.add(b);
                        }
                    }

                    mSearchAdapter.notifyDataSetChanged();

                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        switch (i) {
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public Loader<List<CarBrand>> onCreateLoader(int id, Bundle args) {
        return new CarBrandLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<CarBrand>> loader, List<CarBrand> brands) {
        // The grid is shown even when the load fails, so the loading panel does not stay up behind
        // the error.
        mAnimator.setDisplayedChild(CHILD_ICONS);

        // A null or empty result only reports a network error. mAllBrands and both adapters keep
        // their previous contents.
        if (brands == null || brands.size() == 0) {
            UiHelper.showNetworkError(getActivity());
        } else {
            mAllBrands = new ArrayList<CarBrand>(brands);
            Collections.sort(mAllBrands, new Comparator<CarBrand>() {
                @Override
                public int compare(CarBrand a, CarBrand b) {
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            // The search list starts out holding every brand. It gets its own copy, so its later
            // clear and add calls leave mAllBrands untouched.
            mSearchAdapter.setItems(new ArrayList<CarBrand>(mAllBrands));
            mSearchAdapter.notifyDataSetChanged();

            // The grid keeps the loader's order, not the sorted one, and skips brands whose image
            // URL is null or empty.
            List<CarBrand> brandsWithIcons = new ArrayList<CarBrand>();
            for (CarBrand brand : brands) {
                if (!TextUtils.isEmpty(brand.getImageUrl())) {
                    brandsWithIcons.add(brand);
                }
            }

            mAdapter.setItems(brandsWithIcons);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<CarBrand>> loader) {
    }
}

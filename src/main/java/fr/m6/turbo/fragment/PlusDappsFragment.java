package fr.m6.turbo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ViewSwitcher;

import fr.m6.turbo.R;
import fr.m6.turbo.adapter.PlusDappsAdapter;
import fr.m6.turbo.helper.UiHelper;
import fr.m6.turbo.loader.AppLoader;
import fr.m6.turbo.manager.AppLaunchManager;
import fr.m6.turbo.model.App;
import fr.m6.turbo.model.AppLaunch;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used to display the list of suggested apps
 */
public class PlusDappsFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<App>> {
    /* ------------------------------------------------------------------------------------------ */
    /* Attributes
     * ------------------------------------------------------------------------------------------ */
    /**
     * The adapter
     */
    private PlusDappsAdapter mAdapter;

    /* ------------------------------------------------------------------------------------------ */
    /* Constants
     * ------------------------------------------------------------------------------------------ */
    private static final int APPS_LOADER_ID = 0;
    /* ------------------------------------------------------------------------------------------ */
    /* Constructor
     * ------------------------------------------------------------------------------------------ */
    public static PlusDappsFragment newInstance() {
        // There are no arguments, so recreation by the system needs nothing to restore.
        return new PlusDappsFragment();
    }

    /* ------------------------------------------------------------------------------------------ */
    /* Life cycle
     * ------------------------------------------------------------------------------------------ */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.plus_dapps_fragment, parent, false);

        // Get the views
        GridView grid = (GridView) view.findViewById(R.id.grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                // mAdapter is assigned later in this method, but it is set before any click can be
                // delivered.
                App app = (App) mAdapter.getItem(position);

                // Open the app page
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uri.parse does not validate, so a malformed link only fails when startActivity
                // resolves it.
                intent.setData(Uri.parse(app.getLink()));
                startActivity(intent);
            }
        });

        // Create and set the adapter
        mAdapter = new PlusDappsAdapter();
        grid.setAdapter(mAdapter);

        // Setup the click on the header
        View header = view.findViewById(R.id.header);

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the Plus d'apps fragment; shown on its own, by turbo://plus_dapp, it has no
                // menu to go back to.
                if (getParentFragment() instanceof MenuFragment) {
                    ((MenuFragment) getParentFragment()).hidePlusDapps();
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Load the data
        getLoaderManager().initLoader(APPS_LOADER_ID, null, this);
    }

    /* ------------------------------------------------------------------------------------------ */
    /* Loader callbacks
     * ------------------------------------------------------------------------------------------ */
    @Override
    public Loader<List<App>> onCreateLoader(int id, Bundle args) {
        return new AppLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<App>> loader, List<App> data) {
        // Switch the ViewSwitcher to the grid (hide progress bar and shows grid)
        ViewSwitcher switcher = (ViewSwitcher) getView().findViewById(R.id.switcher);
        // The grid is shown on every result, including an empty one and a second delivery, so
        // the progress bar always goes away.
        switcher.setDisplayedChild(1);

        // Null and empty results are treated alike, as a network error, and the adapter keeps its
        // previous items.
        if (data == null || data.size() == 0) {
            // No apps, show error message
            UiHelper.showNetworkError(getActivity());
        } else {
            AppLaunch appLaunch = AppLaunchManager.getInstance().getAppLaunch(getActivity());
            List<App> actualApps = new ArrayList<>();
            if (appLaunch != null && appLaunch.getPlusDappTopApp() != null) {
                // Put the top apps at top of the list
                for (App app : data) {
                    // Two passes keep the original order within each group: first the ids in the
                    // launch configuration's top list, then everything else. Each app appears
                    // exactly once.
                    if (appLaunch.getPlusDappTopApp().contains(app.getId())) {
                        actualApps.add(app);
                    }
                }
                for (App app : data) {
                    if (!appLaunch.getPlusDappTopApp().contains(app.getId())) {
                        actualApps.add(app);
                    }
                }
            } else {
                // Without launch configuration, the loaded order is used as is.
                actualApps = data;
            }

            mAdapter.setItems(actualApps);
            // Assumes setItems does not notify on its own, so the grid is refreshed explicitly.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<App>> loader) {
        // Nothing to do
    }
}

/*
 * Shows the trims available for the version chosen earlier in the car rating flow and records the
 * one the user taps. Once the activity exists, a loader is started with the stored version id.
 * When its list arrives, the loader is destroyed, the ViewSwitcher moves to its next child, and
 * the adapter receives the items; a null or empty result shows a network error instead. A tap
 * marks the row, writes the trim into the shared UserChoices, clears the first registration choice
 * that hung on the old trim, and moves on to the FIRST_ISSUANCE step.
 */
package fr.m6.turbo.fragment.carrating;

import java.util.List;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import fr.m6.turbo.R;
import fr.m6.turbo.activity.carrating.CarRatingActivity;
import fr.m6.turbo.adapter.carrating.SelectionAdapter;
import fr.m6.turbo.helper.UiHelper;
import fr.m6.turbo.loader.carrating.VersionFinitionsLoader;
import fr.m6.turbo.model.carrating.VersionFinition;

/**
 * Fragment used to let user select the trim of the version.
 */
public class FinitionSelectionFragment extends BaseCarRatingFragment implements LoaderManager.LoaderCallbacks<List<VersionFinition>> {
    /**
     * The id only has to be unique within this fragment's own LoaderManager, so other steps can
     * use 0 as well.
     */
    private static final int LOADER_ID = 0;

    /**
     * Created in onCreateView, which runs before onActivityCreated starts the loader, so
     * onLoadFinished and the click listener find it set.
     */
    private SelectionAdapter.FinitionSelectionAdapter mAdapter;

    public FinitionSelectionFragment() {
    }

    /**
     * Returns the choice this step depends on, the version.
     */
    public static String getRequiredId(CarRatingActivity.UserChoices userChoices) {
        // Null once ModelSelectionFragment has cleared the version after a new model was picked.
        return userChoices.versionId;
    }

    public static FinitionSelectionFragment newInstance() {
        return new FinitionSelectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The generic_list layout must hold a ListView with android.R.id.list and a ViewSwitcher
        // with R.id.switcher, which onLoadFinished looks up later.
        View rootView = inflater.inflate(R.layout.generic_list, container, false);
        ListView list = (ListView) rootView.findViewById(android.R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is marked and the list redrawn first, so the tapped row shows as checked
                // even while the next step opens.
                mAdapter.setChecked(position);
                mAdapter.notifyDataSetChanged();

                VersionFinition item = mAdapter.getItem(position);

                // The choices that depend on this one are reset.
                CarRatingActivity.UserChoices userChoices = getUserChoices();
                userChoices.finition = item.getName();
                userChoices.finitionId = item.getId();
                userChoices.firstIssuance = null;
                userChoices.firstIssuanceId = null;
                // The copy is written back before goToStep, so the next step's loader reads the
                // new finitionId when it is created.
                setUserChoices(userChoices);
                goToStep(CarRatingActivity.Step.FIRST_ISSUANCE);
            }
        });
        mAdapter = new SelectionAdapter.FinitionSelectionAdapter();
        list.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.car_rating_finition_title);
        // initLoader reuses an existing loader with this id; because onLoadFinished destroys it, a
        // recreated view starts a fresh request.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<List<VersionFinition>> onCreateLoader(int id, Bundle args) {
        // The version id is read when the loader is built, so the trims match the version stored
        // at that moment.
        return new VersionFinitionsLoader(getActivity(), getUserChoices().versionId);
    }

    @Override
    public void onLoadFinished(Loader<List<VersionFinition>> loader, List<VersionFinition> data) {
        // Destroying the loader right away uses its result once and keeps it from being delivered
        // again later.
        getLoaderManager().destroyLoader(LOADER_ID);

        ViewSwitcher switcher = (ViewSwitcher) getView().findViewById(R.id.switcher);
        // The switcher moves on for success and failure alike, so the next child is shown in both
        // cases.
        switcher.showNext();

        // A null list and an empty list are both handled as a failed request.
        if (data != null && data.size() != 0) {
            mAdapter.setItems(data);
        } else {
            UiHelper.showNetworkError(getActivity());
        }
    }

    @Override
    public void onLoaderReset(Loader<List<VersionFinition>> loader) {
    }
}

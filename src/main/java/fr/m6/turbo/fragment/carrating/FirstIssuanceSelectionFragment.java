/*
 * Shows the first registration dates available for the chosen trim and stores the one the user
 * taps. Once the activity exists, a loader is started with the stored trim id. When its result
 * arrives, the loader is dropped, the switcher moves to its next child, and the adapter is filled;
 * a null or empty result shows a network error. A tap marks the row, saves the date's name and id
 * in UserChoices, and opens the KILOMETERS step. No choice is cleared here, because only the
 * mileage follows and it does not depend on the date.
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
import fr.m6.turbo.loader.carrating.FirstIssuancesLoader;
import fr.m6.turbo.model.carrating.FirstIssuance;

/**
 * Fragment used to let user select the first registration date of the trim.
 */
public class FirstIssuanceSelectionFragment extends BaseCarRatingFragment implements LoaderManager.LoaderCallbacks<List<FirstIssuance>> {
    /**
     * Scoped to this fragment's LoaderManager, so sharing the value 0 with the other steps causes
     * no clash.
     */
    private static final int LOADER_ID = 0;

    /**
     * Set in onCreateView before the loader is started in onActivityCreated, so callbacks never
     * see it unset.
     */
    private SelectionAdapter.FirstIssuanceSelectionAdapter mAdapter;

    public FirstIssuanceSelectionFragment() {
    }

    /**
     * Returns the choice this step depends on, the trim.
     */
    public static String getRequiredId(CarRatingActivity.UserChoices userChoices) {
        // Null after the model or version screen has cleared the trim.
        return userChoices.finitionId;
    }

    public static FirstIssuanceSelectionFragment newInstance() {
        return new FirstIssuanceSelectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.generic_list, container, false);
        ListView list = (ListView) rootView.findViewById(android.R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marking and redrawing come before storing, so the checked row is visible right
                // away.
                mAdapter.setChecked(position);
                mAdapter.notifyDataSetChanged();

                FirstIssuance item = mAdapter.getItem(position);

                CarRatingActivity.UserChoices userChoices = getUserChoices();
                userChoices.firstIssuance = item.getName();
                userChoices.firstIssuanceId = item.getId();
                // Saved before the step change, so the mileage screen reads up-to-date choices.
                setUserChoices(userChoices);
                goToStep(CarRatingActivity.Step.KILOMETERS);
            }
        });
        mAdapter = new SelectionAdapter.FirstIssuanceSelectionAdapter();
        list.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.car_rating_first_issuance_title);
        // The loader is destroyed after its first result, so each new view creation issues a new
        // request.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<List<FirstIssuance>> onCreateLoader(int id, Bundle args) {
        // Uses the trim id stored when the loader is created.
        return new FirstIssuancesLoader(getActivity(), getUserChoices().finitionId);
    }

    @Override
    public void onLoadFinished(Loader<List<FirstIssuance>> loader, List<FirstIssuance> data) {
        // Dropping the loader here delivers its result only once.
        getLoaderManager().destroyLoader(LOADER_ID);

        ViewSwitcher switcher = (ViewSwitcher) getView().findViewById(R.id.switcher);
        // Runs whatever the outcome, so the next child is shown even when an error is reported.
        switcher.showNext();

        // An empty list counts as a failure, the same as null.
        if (data != null && data.size() != 0) {
            mAdapter.setItems(data);
        } else {
            UiHelper.showNetworkError(getActivity());
        }
    }

    @Override
    public void onLoaderReset(Loader<List<FirstIssuance>> loader) {
    }
}

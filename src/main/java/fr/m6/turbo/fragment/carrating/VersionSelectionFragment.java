package fr.m6.turbo.fragment.carrating;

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
import fr.m6.turbo.loader.carrating.ModelVersionsLoader;
import fr.m6.turbo.model.carrating.ModelVersion;

import java.util.List;

/**
 * Fragment used to let user select a model version.
 */
public class VersionSelectionFragment extends BaseCarRatingFragment implements LoaderManager.LoaderCallbacks<List<ModelVersion>> {
    private static final int MODEL_VERSIONS_LOADER_ID = 0;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the fragment (e.g. upon screen orientation changes).
     */
    public VersionSelectionFragment() {
    }

    /**
     * Returns the choice this step depends on; a null model id means this step has nothing to
     * load.
     */
    public static String getRequiredId(CarRatingActivity.UserChoices userChoices) {
        // A model version is required depending on the model
        return userChoices.modelId;
    }

    public static VersionSelectionFragment newInstance() {
        VersionSelectionFragment versionFragment = new VersionSelectionFragment();
        return versionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.generic_list, container, false);
        ListView list = (ListView) rootView.findViewById(android.R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setChecked(position);
                mAdapter.notifyDataSetChanged();

                ModelVersion modelVersion = (ModelVersion) mAdapter.getItem(position);

                // Fill user choices
                CarRatingActivity.UserChoices userChoices = getUserChoices();
                // Model version
                userChoices.version = modelVersion.getName();
                // Picking a version invalidates the finition and the first registration that
                // depends on it; the vehicle and model chosen earlier stay as they are.
                userChoices.versionId = modelVersion.getId();
                // Finition (reset any previous selection)
                userChoices.finition = null;
                userChoices.finitionId = null;
                userChoices.firstIssuance = null;
                userChoices.firstIssuanceId = null;

                // Write user choice
                setUserChoices(userChoices);

                // Jump only after setUserChoices so the finition step sees this version id.
                goToStep(CarRatingActivity.Step.FINITION);
            }
        });
        // The adapter is created after the listener is set, which is fine because the listener
        // reads the field only when a row is clicked.
        mAdapter = new SelectionAdapter.VersionSelectionAdapter();
        list.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Adjust action bar title
        setTitle(R.string.car_rating_version_title);

        // Start loader
        getLoaderManager().initLoader(MODEL_VERSIONS_LOADER_ID, null, this);
    }

    @Override
    public Loader<List<ModelVersion>> onCreateLoader(int id, Bundle args) {
        // The models loader keys on the model id stored in the user choices; a null id there is
        // passed through unchanged.
        return new ModelVersionsLoader(getActivity(), getUserChoices().modelId);
    }

    @Override
    public void onLoadFinished(Loader<List<ModelVersion>> loader, List<ModelVersion> data) {
        // Destroy loader
        getLoaderManager().destroyLoader(MODEL_VERSIONS_LOADER_ID);

        // Update UI
        ViewSwitcher switcher = (ViewSwitcher) getView().findViewById(R.id.switcher);
        switcher.showNext();

        // Add data to model and refresh
        if (data != null && data.size() != 0) {
            mAdapter.setItems(data);
            mAdapter.notifyDataSetChanged();
        } else {
            // Unlike vehicle selection, an empty result keeps the activity open and only shows a
            // network error toast.
            UiHelper.showNetworkError(getActivity());
        }
    }

    @Override
    public void onLoaderReset(Loader<List<ModelVersion>> loader) {
    }

    private SelectionAdapter.VersionSelectionAdapter mAdapter;
}

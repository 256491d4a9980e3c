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
import fr.m6.turbo.loader.carrating.VehicleLoader;
import fr.m6.turbo.model.carrating.Vehicle;

import java.util.List;

/**
 * Fragment used to let user select a vehicle.
 */
public class VehicleSelectionFragment extends BaseCarRatingFragment implements LoaderManager.LoaderCallbacks<List<Vehicle>> {
	/**
	 * Loader ids are per fragment, so reusing 0 in the other selection fragments does not clash.
	 */
	private static final int VEHICLES_LOADER_ID = 0;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the fragment (e.g. upon screen orientation changes).
	 */
	public VehicleSelectionFragment() {
	}

	public static String getRequiredId(CarRatingActivity.UserChoices userChoices) {
		// A vehicle is required depending on the brand
		return userChoices.brandId;
	}

	public static VehicleSelectionFragment newInstance() {
		VehicleSelectionFragment vehicleFragment = new VehicleSelectionFragment();
		return vehicleFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.generic_list, container, false);
		mAdapter = new SelectionAdapter.VehicleSelectionAdapter();
		ListView list = (ListView) rootView.findViewById(android.R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Mark the row checked before leaving so the selection shows if the user comes
				// back to this step.
				mAdapter.setChecked(position);
				mAdapter.notifyDataSetChanged();

				Vehicle vehicle = (Vehicle) mAdapter.getItem(position);

				// Fill user choices
				CarRatingActivity.UserChoices userChoices = getUserChoices();
				// Vehicle
				userChoices.vehicle = vehicle.getName();
				// Choosing a vehicle makes every later choice stale, so model, version and
				// finition are cleared below before the choices are written back.
				userChoices.vehicleId = vehicle.getId();
				// Model (reset any previous selection)
				userChoices.model = null;
				userChoices.modelId = null;
				// Version (reset any previous selection)
				userChoices.version = null;
				userChoices.versionId = null;
				// Finition (reset any previous selection)
				userChoices.finition = null;
				userChoices.finitionId = null;
				userChoices.firstIssuance = null;
				userChoices.firstIssuanceId = null;
				// Write user choice
				setUserChoices(userChoices);

				// Move on only after the choices are stored, since the next step reads the vehicle
				// id from them.
				goToStep(CarRatingActivity.Step.MODEL);
			}
		});
		list.setAdapter(mAdapter);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Adjust action bar title
		setTitle(R.string.car_rating_vehicle_title);

		// Start loader
		getLoaderManager().initLoader(VEHICLES_LOADER_ID, null, this);
	}

	@Override
	public Loader<List<Vehicle>> onCreateLoader(int id, Bundle args) {
		// The loader is created once, so it fetches vehicles for the brand chosen when this
		// fragment started; a later brand change needs a new fragment or a restarted loader.
		return new VehicleLoader(getActivity(), getUserChoices().brandId);
	}

	@Override
	public void onLoadFinished(Loader<List<Vehicle>> loader, List<Vehicle> data) {
		// Destroy loader
		getLoaderManager().destroyLoader(VEHICLES_LOADER_ID);

		// Update UI
		ViewSwitcher switcher = (ViewSwitcher) getView().findViewById(R.id.switcher);
		// Swap from the progress view to the list; this happens on both success and failure.
		switcher.showNext();

		// Add data to model and refresh
		// If there is no vehicle, show an error and close the activity
		if (data != null && data.size() != 0) {
			mAdapter.setItems(data);
			mAdapter.notifyDataSetChanged();
		}
		else {
			// With no vehicles the flow cannot go on, so the activity is closed rather than
			// leaving an empty list.
			UiHelper.showError(getActivity(), R.string.error_car_rating_result);
			getActivity().finish();
		}
	}

	@Override
	public void onLoaderReset(Loader<List<Vehicle>> loader) {
	}

	private SelectionAdapter.VehicleSelectionAdapter mAdapter;
}

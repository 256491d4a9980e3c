/*
 * Asks for a car's valuation from the user's choices and shows it. The choices come in the
 * arguments as a parcelable, are read in onCreate, and feed the loader's three inputs once
 * onActivityCreated starts it. When the result arrives, the switcher moves from its first child to
 * its second. Then it shows a network error, the result's own error text, or six formatted values.
 */
package fr.m6.turbo.fragment.carrating;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import fr.m6.turbo.R;
import fr.m6.turbo.activity.carrating.CarRatingActivity;
import fr.m6.turbo.helper.UiHelper;
import fr.m6.turbo.loader.carrating.CarRatingLoader;
import fr.m6.turbo.model.carrating.CarRatingResult;

/**
 * The valuation of the chosen car, or the reason it has none.
 */
public class CarRatingResultFragment extends Fragment implements LoaderManager.LoaderCallbacks<CarRatingResult> {
    private static final String ARG_CHOICES = "ARG_CHOICES";
    private static final int LOADER_ID = 0;

    private CarRatingActivity.UserChoices mChoices;

    public static CarRatingResultFragment newInstance(CarRatingActivity.UserChoices choices) {
        CarRatingResultFragment fragment = new CarRatingResultFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CHOICES, choices);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before onActivityCreated so onCreateLoader can use finitionId, firstIssuanceId and
        // kilometers.
        mChoices = getArguments().getParcelable(ARG_CHOICES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.car_rating_result_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here, once the view from onCreateView exists, so onLoadFinished can use getView.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<CarRatingResult> onCreateLoader(int id, Bundle args) {
        return new CarRatingLoader(getActivity(), mChoices.finitionId, mChoices.firstIssuanceId, mChoices.kilometers);
    }

    @Override
    public void onLoadFinished(Loader<CarRatingResult> loader, CarRatingResult result) {
        View view = getView();
        ((ViewSwitcher) view.findViewById(R.id.switcher)).setDisplayedChild(1);
        // Null is a failed load; a non-null result with getError set shows that message instead of
        // the values.
        if (result == null) {
            UiHelper.showNetworkError(getActivity());
        } else if (result.getError() != null) {
            ((TextView) view.findViewById(R.id.error)).setText(result.getError());
        } else {
            // Each value is formatted into its own string resource; for example, the personal
            // value fills the car_rating_personal_value format.
            setText(view, R.id.personal_value, getString(R.string.car_rating_personal_value, result.getPersonalValue()));
            setText(view, R.id.value_new_car, getString(R.string.car_rating_value_new_car, result.getValueNewCar()));
            setText(view, R.id.car_value, getString(R.string.car_rating_car_value, result.getCarValue()));
            setText(view, R.id.circulation_value, getString(R.string.car_rating_circulation_value, result.getCirculationValue()));
            setText(view, R.id.kilometers_value, getString(R.string.car_rating_kilometers_value, result.getKilometersValue()));
            setText(view, R.id.average_kilometers, getString(R.string.car_rating_average_kilometers, result.getAverageKilometers()));
        }
    }

    /**
     * Finds the TextView with the given id under the given view and sets its text.
     */
    private static void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    @Override
    public void onLoaderReset(Loader<CarRatingResult> loader) {
    }
}

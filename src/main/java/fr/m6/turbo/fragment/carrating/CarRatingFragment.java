/*
 * Shows the car rating steps as a list under a header, and the adapter holds the user's current
 * choices. Tapping a step that CarRatingActivity allows opens that activity for a result, and the
 * choices it returns replace the adapter's. The choices are saved in the instance state and
 * restored when the view is rebuilt. The menu either clears all choices or, when they are valid,
 * opens the result screen. The host must be a MainActivity.
 */
package fr.m6.turbo.fragment.carrating;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import fr.m6.turbo.R;
import fr.m6.turbo.activity.MainActivity;
import fr.m6.turbo.activity.carrating.CarRatingActivity;
import fr.m6.turbo.activity.carrating.CarRatingResultActivity;
import fr.m6.turbo.adapter.carrating.CarRatingAdapter;
import fr.m6.turbo.helper.EStatUtils;
import fr.m6.turbo.helper.UiHelper;

/**
 * Fragment used to display a summary of user's car rating choices
 */
public class CarRatingFragment extends Fragment {
    private static final String STATE_USER_CHOICES = "userChoices";

    private static final int CAR_RATING_ACTIVITY_REQUEST_CODE = 0;

    private CarRatingAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_rating_fragment, parent, false);

        final ListView list = (ListView) view.findViewById(android.R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header added below takes list position 0, so subtracting the header count
                // turns it into -1, which the bounds check ignores. List position 2 becomes step
                // 1.
                position -= list.getHeaderViewsCount();

                if (position >= 0 && position < mAdapter.getCount()) {
                    CarRatingActivity.Step step = mAdapter.getItem(position);
                    CarRatingActivity.UserChoices choices = mAdapter.getUserChoices();

                    // A step that cannot start yet with the current choices does nothing on tap.
                    if (CarRatingActivity.canLaunchStep(step, choices)) {
                        startActivityForResult(CarRatingActivity.newIntent(getActivity(), choices, step), CAR_RATING_ACTIVITY_REQUEST_CODE);
                    }
                }
            }
        });

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.car_rating_fragment_header, list, false);
        list.addHeaderView(header);

        mAdapter = new CarRatingAdapter();

        // Restoring before the adapter is attached brings back the choices entered before the
        // fragment was recreated.
        if (savedInstanceState != null) {
            mAdapter.setUserChoices((CarRatingActivity.UserChoices) savedInstanceState.getParcelable(STATE_USER_CHOICES));
        }

        list.setAdapter(mAdapter);
        list.requestFocus();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EStatUtils.sendHit("cote_accueil", null);
    }

    /**
     * Hides the emission in the MainActivity action bar while started, and onStop shows it again,
     * so the change lasts only while the fragment is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).hideEmissionInActionBar();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).showEmissionInActionBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreateView, which reads the same key.
        outState.putParcelable(STATE_USER_CHOICES, mAdapter.getUserChoices());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked. Any returned Intent replaces the choices with its
        // "dataEntered" extra, so that key must match the one the launched activity writes. A null
        // Intent keeps the current choices.
        if (requestCode == CAR_RATING_ACTIVITY_REQUEST_CODE) {
            if (data != null) {
                CarRatingActivity.UserChoices choices = data.getParcelableExtra("dataEntered");
                mAdapter.setUserChoices(choices);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.car_rating_overview, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int i = item.getItemId();
        switch (i) {
        case R.id.clear_data:
            // Clearing swaps in a new empty UserChoices and redraws the list.
            mAdapter.setUserChoices(new CarRatingActivity.UserChoices());
            mAdapter.notifyDataSetChanged();
            return true;

        case R.id.validate:
            // The result screen opens only when choicesAreValid accepts the choices; otherwise a
            // missing-field error is shown. The item counts as handled either way.
            if (CarRatingResultActivity.choicesAreValid(mAdapter.getUserChoices())) {
                startActivity(CarRatingResultActivity.newIntent(getActivity(), mAdapter.getUserChoices()));
            } else {
                UiHelper.showError(getActivity(), R.string.error_missing_field);
            }
            return true;

        default:
            return super.onOptionsItemSelected(item);

        }
    }

}

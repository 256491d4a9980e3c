/*
 * Last step of the car rating flow: a number field, prefilled with the stored mileage, and an OK
 * button that saves the entered value into UserChoices and closes the activity. Unlike the list
 * steps, it loads nothing and clears no other choice.
 */
package fr.m6.turbo.fragment.carrating;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import fr.m6.turbo.R;
import fr.m6.turbo.activity.carrating.CarRatingActivity;

/**
 * Fragment used to let user enter the mileage, the last step.
 */
public class KilometersSelectionFragment extends BaseCarRatingFragment {

    public KilometersSelectionFragment() {
    }

    public static KilometersSelectionFragment newInstance() {
        return new KilometersSelectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.kilometers_selection_fragment, container, false);
        final EditText kilometers = (EditText) rootView.findViewById(R.id.kilometers);
        int current = getUserChoices().kilometers;
        // Zero or below leaves the field blank, so an unset mileage does not show as 0.
        if (current > 0) {
            kilometers.setText(String.valueOf(current));
        }
        rootView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = kilometers.getText().toString();
                // With an empty field the click does nothing and the activity stays open.
                if (!TextUtils.isEmpty(text)) {
                    CarRatingActivity.UserChoices userChoices = getUserChoices();
                    userChoices.kilometers = Integer.parseInt(text);
                    setUserChoices(userChoices);
                    // The mileage is saved through setUserChoices before finish, so it is stored
                    // when the flow ends.
                    getActivity().finish();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.car_rating_kilometers_title);
    }
}

package fr.m6.turbo.activity.carrating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import fr.m6.turbo.R;
import fr.m6.turbo.fragment.carrating.CarRatingResultFragment;
import fr.m6.turbo.helper.EStatUtils;

public class CarRatingResultActivity extends ActionBarActivity {

    public static Intent newIntent(Context context, CarRatingActivity.UserChoices choices) {
        Intent intent = new Intent(context, CarRatingResultActivity.class);
        intent.putExtra("choices", choices);

        return intent;
    }

    /**
     * Only checks the final-step fields; an empty finitionId passes here although validId would
     * reject it. Kilometers of -1 (never entered) or 0 (cleared) are missing. A null c throws.
     */
    public static boolean choicesAreValid(CarRatingActivity.UserChoices c) {
        return (c.finitionId != null) && (c.firstIssuanceId != null) && (c.kilometers > 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the "choices" extra from newIntent; without it choices is null and reading
        // choices.brand throws.
        CarRatingActivity.UserChoices choices = getIntent().getParcelableExtra("choices");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.car_rating_result_title, choices.brand));
        }

        // After recreation the fragment manager has already restored the result.
        if (savedInstanceState == null) {
            Fragment f = CarRatingResultFragment.newInstance(choices);

            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, f)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so returning to this screen counts again.
        EStatUtils.sendHit("cote_resultat", null);
    }
}

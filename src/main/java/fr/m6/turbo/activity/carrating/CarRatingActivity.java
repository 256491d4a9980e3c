/*
 * Runs a multi-step car selection wizard that shows one fragment per Step in android.R.id.content
 * and holds the user's accumulated UserChoices. The choices come from saved state or the launch
 * intent, are replaced by fragments through setUserChoices, and are copied into a RESULT_OK intent
 * after each replacement. goToStep pushes each next fragment onto the back stack. A step whose
 * required id is empty gets no fragment, and the first-issuance and kilometers steps finish the
 * activity when reached from a previous step. canLaunchStep lets callers check the same
 * prerequisites before launching.
 */
package fr.m6.turbo.activity.carrating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;

import fr.m6.turbo.fragment.carrating.BrandSelectionByIconFragment;
import fr.m6.turbo.fragment.carrating.FinitionSelectionFragment;
import fr.m6.turbo.fragment.carrating.FirstIssuanceSelectionFragment;
import fr.m6.turbo.fragment.carrating.KilometersSelectionFragment;
import fr.m6.turbo.fragment.carrating.ModelSelectionFragment;
import fr.m6.turbo.fragment.carrating.VehicleSelectionFragment;
import fr.m6.turbo.fragment.carrating.VersionSelectionFragment;
import fr.m6.turbo.helper.StringUtils;

public class CarRatingActivity extends ActionBarActivity implements CarRatingManager {


    public static final String EXTRA_USER_CHOICES = "dataEntered";
    public static final String EXTRA_STEP = "step";
    /**
     * Same key string as EXTRA_USER_CHOICES, but it is only used in the saved-instance Bundle, so
     * the two never meet.
     */
    private static final String STATE_USER_CHOICES = "dataEntered";

    private UserChoices mUserChoices;


    // ~ Custom enum

    public enum Step {
        /**
         * Constant order is significant because fromInt indexes values(): fromInt(2) is MODEL, and
         * any n outside 0..6 throws ArrayIndexOutOfBoundsException.
         */
        BRAND, VEHICLE, MODEL, VERSION, FINITION, FIRST_ISSUANCE, KILOMETERS;

        public static Step fromInt(int n) {
            return values()[n];
        }
    }


    // ~ Custom class

    public static class UserChoices implements Parcelable {

        public String brand;
        public String brandId;
        public String vehicle;
        public String vehicleId;
        public String model;
        public String modelId;
        public String version;
        public String versionId;
        public String finition;
        public String finitionId;
        public String firstIssuance;
        public String firstIssuanceId;
        /**
         * -1 means no mileage entered yet, 0 a cleared one; CarRatingResultActivity.choicesAreValid
         * rejects both.
         */
        public int kilometers = -1;

        public UserChoices() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; a new field must take the
         * same position in both or every later field shifts.
         */
        private UserChoices(Parcel parcel) {
            brand = parcel.readString();
            brandId = parcel.readString();
            vehicle = parcel.readString();
            vehicleId = parcel.readString();
            model = parcel.readString();
            modelId = parcel.readString();
            version = parcel.readString();
            versionId = parcel.readString();
            finition = parcel.readString();
            finitionId = parcel.readString();
            firstIssuance = parcel.readString();
            firstIssuanceId = parcel.readString();
            kilometers = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(brand);
            parcel.writeString(brandId);
            parcel.writeString(vehicle);
            parcel.writeString(vehicleId);
            parcel.writeString(model);
            parcel.writeString(modelId);
            parcel.writeString(version);
            parcel.writeString(versionId);
            parcel.writeString(finition);
            parcel.writeString(finitionId);
            parcel.writeString(firstIssuance);
            parcel.writeString(firstIssuanceId);
            parcel.writeInt(kilometers);
        }

        /**
         * Android looks up this static CREATOR to rebuild instances in getParcelable and
         * getParcelableExtra.
         */
        public static final Creator<UserChoices> CREATOR = new Creator<UserChoices>() {

            @Override
            public UserChoices createFromParcel(Parcel source) {
                return new UserChoices(source);
            }

            @Override
            public UserChoices[] newArray(int size) {
                return new UserChoices[size];
            }
        };

        @Override
        public String toString() {
            // Only the labels are printed, not their ids.
            return "DataEntered [brand=" + brand + ", vehicle=" + vehicle + ", model=" + model + ", version=" + version + ", finition=" + finition + ", firstIssuance=" + firstIssuance + ", kilometers=" + kilometers + "]";
        }
    }


    // ~ Public methods

    public static Intent newIntent(Context context, UserChoices dataEntered, Step step) {
        // Step travels as a Serializable enum and onCreate reads it back with
        // getSerializableExtra; it must be non-null when no fragment is restored, because
        // getStepFragment switches on it.
        Intent intent = new Intent(context, CarRatingActivity.class);
        intent.putExtra(EXTRA_USER_CHOICES, dataEntered);
        intent.putExtra(EXTRA_STEP, step);

        return intent;
    }


    // ~ Lifecycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Saved state wins over the intent so choices set after launch survive recreation.
        if (savedInstanceState != null) {
            mUserChoices = savedInstanceState.getParcelable(STATE_USER_CHOICES);
        }
        else {
            mUserChoices = getIntent().getParcelableExtra(EXTRA_USER_CHOICES);
        }
        // With neither source present the wizard starts empty, with kilometers at -1.
        if (mUserChoices == null) {
            mUserChoices = new UserChoices();
        }
        // Sets the result up front so a back press before any step completes still returns
        // RESULT_OK with the current choices.
        setResultIntent(mUserChoices);

        Step step = (Step) getIntent().getSerializableExtra(EXTRA_STEP);
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // After recreation the fragment manager has restored the step the user was on.
        if (currentFragment == null) {
            // false lets a caller open FIRST_ISSUANCE or KILOMETERS directly, for example to edit
            // just that field.
            Fragment newFragment = getStepFragment(step, false);
            if (newFragment == null) {
                // No fragment means the step's prerequisite id is empty, e.g. a launch at MODEL
                // without a chosen vehicle, so the activity closes with the result already set.
                finish();
            }
            else {
                // Not added to the back stack, so back from this first fragment leaves the
                // activity.
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, newFragment).commit();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(STATE_USER_CHOICES, mUserChoices);
    }


    // ~ Android callbacks

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Pops the back stack to the previous step fragment, or finishes when the stack is
                // empty.
                super.onBackPressed();
                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    @Override
    public void setTitle(String title) {
        // Routes CarRatingManager.setTitle to the action bar title.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }


    // ~ CarRatingManager methods

    @Override
    public void goToStep(Step newStep) {
        // true makes FIRST_ISSUANCE and KILOMETERS end the wizard when reached in sequence,
        // handing the result set by setUserChoices back to the caller.
        Fragment f = getStepFragment(newStep, true);
        if (f != null) {
            // Back-stack entry lets back return to the previous step's fragment.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, f)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Returns null when the step's required id is empty or when finish() was called instead;
     * callers treat null as nothing to show.
     */
    private Fragment getStepFragment(Step step, boolean followsPreviousStep) {
        Fragment f = null;
        switch (step) {
            case BRAND:
                f = BrandSelectionByIconFragment.newInstance();
                break;

            case VEHICLE:
                if (validId(VehicleSelectionFragment.getRequiredId(getUserChoices()))) {
                    f = VehicleSelectionFragment.newInstance();
                }
                break;

            case MODEL:
                if (validId(ModelSelectionFragment.getRequiredId(getUserChoices()))) {
                    f = ModelSelectionFragment.newInstance();
                }
                break;

            case VERSION:
                if (validId(VersionSelectionFragment.getRequiredId(getUserChoices()))) {
                    f = VersionSelectionFragment.newInstance();
                }
                break;

            case FINITION:
                if (validId(FinitionSelectionFragment.getRequiredId(getUserChoices()))) {
                    f = FinitionSelectionFragment.newInstance();
                }
                break;

            case FIRST_ISSUANCE:
                if (followsPreviousStep) {
                    finish();
                }
                else if (validId(FirstIssuanceSelectionFragment.getRequiredId(getUserChoices()))) {
                    f = FirstIssuanceSelectionFragment.newInstance();
                }
                break;

            case KILOMETERS:
                if (followsPreviousStep) {
                    finish();
                }
                else {
                    f = KilometersSelectionFragment.newInstance();
                }
                break;
        }

        return f;
    }

    /**
     * Static check callers can run before newIntent. It applies the same id tests as
     * getStepFragment but ignores followsPreviousStep. BRAND and KILOMETERS are always allowed.
     */
    public static boolean canLaunchStep(Step newStep, UserChoices choices) {
        boolean ret = false;
        switch (newStep) {
            case BRAND:
                ret = true;
                break;

            case VEHICLE:
                ret = validId(VehicleSelectionFragment.getRequiredId(choices));
                break;

            case MODEL:
                ret = validId(ModelSelectionFragment.getRequiredId(choices));
                break;

            case VERSION:
                ret = validId(VersionSelectionFragment.getRequiredId(choices));
                break;

            case FINITION:
                ret = validId(FinitionSelectionFragment.getRequiredId(choices));
                break;

            case FIRST_ISSUANCE:
                ret = validId(FirstIssuanceSelectionFragment.getRequiredId(choices));
                break;

            case KILOMETERS:
                ret = true;
                break;
        }

        return ret;
    }

    /**
     * Both null and "" count as missing.
     */
    private static boolean validId(String id) {
        return !TextUtils.isEmpty(id);
    }

    @Override
    public UserChoices getUserChoices() {
        return mUserChoices;
    }

    @Override
    public void setUserChoices(UserChoices choices) {
        // Brand and first-issuance labels are normalized through StringUtils before storing,
        // mutating the passed object; a null choices throws.
        choices.brand = StringUtils.upperCaseFirstCharAndLowerOthers(choices.brand);
        choices.firstIssuance = StringUtils.upperCaseFirstCharAndLowerOthers(choices.firstIssuance);

        // Replaces the held reference, so a fragment still holding an object from an earlier
        // getUserChoices no longer shares it.
        mUserChoices = choices;
        setResultIntent(mUserChoices);
    }


    // ~ Private methods

    private void setResultIntent(UserChoices dataEntered) {
        // A fresh intent each time; setResult replaces any earlier result.
        Intent intent = new Intent();
        intent.putExtra(CarRatingActivity.EXTRA_USER_CHOICES, dataEntered);
        setResult(RESULT_OK, intent);
    }
}

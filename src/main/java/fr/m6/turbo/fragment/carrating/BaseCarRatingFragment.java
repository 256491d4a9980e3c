package fr.m6.turbo.fragment.carrating;

import android.support.v4.app.Fragment;
import android.util.Log;

import fr.m6.turbo.activity.carrating.CarRatingActivity;
import fr.m6.turbo.activity.carrating.CarRatingManager;

/**
 * Base fragment for all car rating views
 */
public abstract class BaseCarRatingFragment extends Fragment {
    private static final String TAG = "BaseCarRatingFragment";

    /**
     * Utility method to go to a given step
     * 
     * @param step
     *            The targeted step
     */
    protected void goToStep(CarRatingActivity.Step step) {
        // If the activity does not implement CarRatingManager, the step change is dropped and only
        // a warning is logged.
        try {
            CarRatingManager m = (CarRatingManager) getActivity();
            m.goToStep(step);
        } catch (ClassCastException e) {
            Log.w(TAG, "Error while casting activity to CarRatingManager", e);
        }
    }

    /**
     * Returns the current user choices
     * 
     * @return the current user choices
     */
    protected CarRatingActivity.UserChoices getUserChoices() {
        // Stays null when the activity is not a CarRatingManager, so callers must be ready for
        // null.
        CarRatingActivity.UserChoices userChoices = null;

        try {
            CarRatingManager m = (CarRatingManager) getActivity();
            userChoices = m.getUserChoices();
        } catch (ClassCastException e) {
            Log.w(TAG, "Error while casting activity to CarRatingManager", e);
        }

        return userChoices;
    }

    /**
     * Sets the current user choices
     * 
     * @param dataEntered
     *            the data to set
     */
    protected void setUserChoices(CarRatingActivity.UserChoices dataEntered) {
        try {
            CarRatingManager m = (CarRatingManager) getActivity();
            m.setUserChoices(dataEntered);
        } catch (ClassCastException e) {
            Log.w(TAG, "Error while casting activity to CarRatingManager", e);
        }
    }

    /**
     * Sets the current activity title
     * 
     * @param title
     *            the title to set
     */
    protected void setTitle(String title) {
        try {
            CarRatingManager m = (CarRatingManager) getActivity();
            m.setTitle(title);
        } catch (ClassCastException e) {
            Log.w(TAG, "Error while casting activity to CarRatingManager", e);
        }
    }

    /**
     * Sets the current activity title
     * 
     * @param resId
     *            The string resource id used as title
     */
    protected void setTitle(int resId) {
        // getActivity() is null while detached, so this is only valid once the fragment is
        // attached.
        setTitle(getActivity().getString(resId));
    }

}

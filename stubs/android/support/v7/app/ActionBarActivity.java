/*
 * Stand-in for appcompat-v7's ActionBarActivity, which no registry serves: a support
 * FragmentActivity whose support action bar hands on the framework action bar.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

    private ActionBar mActionBar;

    /**
     * The framework action bar, or null where the window has none.
     */
    public ActionBar getSupportActionBar() {
        if (mActionBar == null && getActionBar() != null) {
            mActionBar = new ActionBar(getActionBar());
        }
        return mActionBar;
    }
}

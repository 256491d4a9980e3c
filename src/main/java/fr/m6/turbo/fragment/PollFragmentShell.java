/*
 * Loads the current poll with PollLoader, then places either the voting form or the results in
 * poll_fragment_content, depending on whether a vote for that question is stored in the default
 * shared preferences. Child fragment changes are posted to a Handler instead of being committed
 * inside the loader callback, and onStop drops any that are still pending. Once loading ends, the
 * ViewSwitcher moves to its second child, whether or not a poll arrived. A key listener on the
 * root view pops the child back stack on back, so results opened with showPollResults(true) return
 * to the form.
 */
package fr.m6.turbo.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import fr.m6.turbo.R;
import fr.m6.turbo.helper.UiHelper;
import fr.m6.turbo.loader.PollLoader;
import fr.m6.turbo.model.Poll;

public class PollFragmentShell extends Fragment implements LoaderManager.LoaderCallbacks<Poll> {
    /**
     * Queue for the child-fragment transactions; each runnable runs after the current callback has
     * returned, and onStop empties it.
     */
    private Handler mHandler = new Handler();
    private ViewSwitcher mViewSwitcher;
    private Poll mPoll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.poll_fragment_shell, container, false);

        mViewSwitcher = (ViewSwitcher) v.findViewById(R.id.switcher);

        // The root view must be focusable and hold focus to receive key events; without this, the
        // listener below never sees back.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean back = false;

                // Only ACTION_UP is handled, so one press pops once; when the child stack is
                // empty, false is returned and the activity handles back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && getChildFragmentManager().getBackStackEntryCount() > 0) {
                    getChildFragmentManager().popBackStack();
                    back = true;
                }
                return back;
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_poll);
        // restartLoader starts a fresh poll load each time the activity is created, instead of
        // reusing a previous loader's result.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending transactions are dropped so none is committed after the fragment stops, when
        // commit can fail because the state is already saved.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public Loader<Poll> onCreateLoader(int id, Bundle args) {
        return new PollLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Poll> loader, Poll data) {
        if (data != null) {
            // Kept in a field because the posted runnables and showPollResults read it later.
            mPoll = data;
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());

            // A stored key means the user already voted; for question id 7 the key is "POLL_7",
            // which leads to the results and otherwise to the form.
            if (prefs.contains(String.format(PollFragment.PREFERENCES_POLL_KEY_TEMPLATE, data.getQuestionId()))) {
                // Posted because the support library forbids committing fragment transactions
                // inside onLoadFinished.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FragmentTransaction t = getChildFragmentManager().beginTransaction();
                        t.replace(R.id.poll_fragment_content, PollResultsFragment.newInstance(mPoll)).commit();
                    }
                });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FragmentTransaction t = getChildFragmentManager().beginTransaction();
                        t.replace(R.id.poll_fragment_content, PollFragment.newInstance(mPoll)).commit();
                    }
                });
            }
        } else {
            // A null poll shows the network error, and mPoll keeps its previous value.
            UiHelper.showNetworkError(getActivity());
        }
        // Runs in both branches, so the second child is shown even when loading failed.
        mViewSwitcher.setDisplayedChild(1);
    }

    @Override
    public void onLoaderReset(Loader<Poll> loader) {

    }

    /**
     * PollFragment calls this with false after a successful vote and with true from its
     * show-results button; it uses mPoll, so it is only meaningful after a successful load.
     */
    public void showPollResults(final boolean addToBackStack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction t = getChildFragmentManager().beginTransaction();
                t.replace(R.id.poll_fragment_content, PollResultsFragment.newInstance(mPoll));
                if (addToBackStack) {
                    t.addToBackStack(null);
                }
                t.commit();
            }
        });
    }
}

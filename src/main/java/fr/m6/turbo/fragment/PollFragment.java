/*
 * Shows one poll's question with one radio button per answer and sends the chosen answer through a
 * background loader. On a successful response it stores the chosen answer id in the default shared
 * preferences under a key built from the question id, then asks the parent PollFragmentShell to
 * show the results. Submitting disables the button and every answer, and a null or unsuccessful
 * response enables them again so the user can retry. The Poll is read from the arguments in
 * onCreate, which runs before onCreateView uses it. The fragment must be a child of
 * PollFragmentShell, because both result paths cast getParentFragment to that type.
 */
package fr.m6.turbo.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.R;
import fr.m6.turbo.helper.EStatUtils;
import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.Poll;
import fr.m6.turbo.model.PollSubmitResponse;

public class PollFragment extends Fragment {
    /**
     * Formatted with the question id, so question id 12 gives the key "POLL_12"; PollFragmentShell
     * and PollResultsFragment build the same key to find a stored vote, so a change here changes
     * which past votes are found.
     */
    public static final String PREFERENCES_POLL_KEY_TEMPLATE = "POLL_%d";
    private static String ARGS_POLL = "ARGS_POLL";
    /**
     * Holds the poll and the checked radio id and passes them to
     * WebServicesHelper.submitPollResponse in loadInBackground; the radio id is the answer id
     * because each button takes its answer's id.
     */
    private static class PollSubmitLoader extends AbstractAsyncTaskLoader<PollSubmitResponse> {
        private Poll mPoll;
        private int mResponseId;
        public PollSubmitLoader(Context context, Poll poll, int responseId) {
            super(context);
            mPoll = poll;
            mResponseId = responseId;
        }

        @Override
        public PollSubmitResponse loadInBackground() {
            return WebServicesHelper.submitPollResponse(mPoll, mResponseId);
        }
    }

    private Poll mPoll;
    private RadioGroup mResponsesGroup;
    private Button mSubmit;
    private LoaderManager.LoaderCallbacks<PollSubmitResponse> mPollSubmitLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<PollSubmitResponse>() {

                @Override
                public Loader<PollSubmitResponse> onCreateLoader(int id, Bundle args) {
                    // The checked id is read when restartLoader creates the loader, after the
                    // click handler has disabled the answers, so the user cannot change it while
                    // the request runs.
                    return new PollSubmitLoader(getActivity(), mPoll, mResponsesGroup.getCheckedRadioButtonId());
                }

                @Override
                public void onLoadFinished(Loader<PollSubmitResponse> loader,
                        PollSubmitResponse response) {
                    if (response != null && response.isSuccess()) {
                        // Gives the same id that was sent, since the answers stay disabled until
                        // this callback.
                        int selectedResponseId = mResponsesGroup.getCheckedRadioButtonId();
                        SharedPreferences prefs = PreferenceManager
                                .getDefaultSharedPreferences(getActivity());
                        SharedPreferences.Editor editor = prefs.edit();
                        // The presence of this key is what makes PollFragmentShell open the
                        // results instead of the form on the next load.
                        editor.putInt(String.format(PREFERENCES_POLL_KEY_TEMPLATE, mPoll.getQuestionId()), selectedResponseId);
                        editor.commit();

                        PollFragmentShell parent = (PollFragmentShell) getParentFragment();
                        // false adds no back-stack entry, so after a vote, back does not return to
                        // the voting form.
                        parent.showPollResults(false);
                    } else {
                        // Response is not success re-enable widgets
                        mSubmit.setEnabled(true);
                        // Every answer button is enabled again, matching the loop in the submit
                        // click that disabled them.
                        for (int i = 0; i < mResponsesGroup.getChildCount(); i++){
                            mResponsesGroup.getChildAt(i).setEnabled(true);
                        }

                    }
                }

                @Override
                public void onLoaderReset(Loader<PollSubmitResponse> loader) {

                }
            };

    /**
     * The poll goes into the arguments as a Parcelable so it is still there when the system
     * recreates the fragment; onCreate reads it back under the same key.
     */
    public static PollFragment newInstance(Poll poll) {
        PollFragment f = new PollFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_POLL, poll);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.poll_fragment, container, false);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(mPoll.getTitle());

        TextView question = (TextView) view.findViewById(R.id.question);
        question.setText(mPoll.getQuestion().toUpperCase());

        mResponsesGroup = (RadioGroup)view.findViewById(R.id.responses);

        mSubmit = (Button) view.findViewById(R.id.submit);

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button and all answers stops a second submit or a change of answer
                // while the request runs; restartLoader with id 0 discards any earlier submit
                // loader and starts a new one.
                mSubmit.setEnabled(false);
                for (int i = 0; i < mResponsesGroup.getChildCount(); i++){
                    mResponsesGroup.getChildAt(i).setEnabled(false);
                }
                getLoaderManager().restartLoader(0, null, mPollSubmitLoaderCallbacks);
            }
        });

        // The view id of each radio button is set to the answer id, so getCheckedRadioButtonId
        // returns the answer id directly.
        for (Poll.Answer response : mPoll.getAnswers()) {
            RadioButton button = (RadioButton)inflater.inflate(R.layout.poll_answer_item, mResponsesGroup, false);
            button.setText(response.getText().toUpperCase());
            button.setId(response.getId());
            mResponsesGroup.addView(button);
        }

        // Checking any answer enables submit, which the failure path relies on as well.
        mResponsesGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mSubmit.setEnabled(true);
            }
        });

        Button showResults = (Button) view.findViewById(R.id.show_results);

        // true adds a back-stack entry, so the shell's back key listener brings the user back to
        // this form.
        showResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PollFragmentShell) getParentFragment()).showPollResults(true);
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads mPoll without a null check.
        mPoll = getArguments().getParcelable(ARGS_POLL);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_poll);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A hit is sent on every resume, not only on first display.
        EStatUtils.sendHit("sondage_accueil", null);
    }

}

/*
 * Shows a poll's results: one row per answer with its text, a progress bar and its percentage of
 * all votes. The answer stored in the default shared preferences under PollFragment's key for this
 * question id is drawn in green as the user's vote. The poll comes from the arguments set by
 * newInstance.
 */
package fr.m6.turbo.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.m6.turbo.R;
import fr.m6.turbo.helper.EStatUtils;
import fr.m6.turbo.model.Poll;

public class PollResultsFragment extends Fragment {
    /**
     * Applied to a 0–100 value, so 0.25 of the votes prints "25.00 %"; the decimal separator
     * follows the default locale.
     */
    private static String PERCENTS_FORMAT = "%2.2f %%";
    private static String ARGS_POLL = "ARGS_POLL";

    public static PollResultsFragment newInstance(Poll poll) {
        PollResultsFragment f = new PollResultsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_POLL, poll);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.poll_results_fragment, container, false);

        Poll poll = getArguments().getParcelable(ARGS_POLL);

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());

        // When no vote is stored this gives 0, and no row is highlighted unless an answer has id
        // 0.
        int selected = prefs.getInt(String.format(PollFragment.PREFERENCES_POLL_KEY_TEMPLATE, poll.getQuestionId()), 0);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(poll.getTitle());

        TextView question = (TextView) view.findViewById(R.id.question);
        question.setText(poll.getQuestion().toUpperCase());

        LinearLayout results = (LinearLayout) view.findViewById(R.id.results);

        // The total is a float so that the per-answer division below is not integer division.
        float total = 0;

        // First pass sums the vote counts of all answers; the second pass needs the total before
        // it can compute any share.
        for (Poll.Answer pollAnswer : poll.getAnswers()) {
            total += pollAnswer.getNombre();
        }

        for (Poll.Answer pollAnswer : poll.getAnswers()) {
            View result = inflater.inflate(R.layout.poll_results_items, results, false);

            TextView answer = (TextView) result.findViewById(R.id.answer);
            answer.setText(pollAnswer.getText().toUpperCase());

            // The stored value is the radio button id, which PollFragment set to the answer id, so
            // the two compare directly.
            if (pollAnswer.getId() == selected) {
                answer.setTextColor(getResources().getColor(R.color.poll_green));
            }

            // No votes yet: show 0 % instead of dividing by zero
            float value = total > 0 ? pollAnswer.getNombre() / total : 0;

            ProgressBar bar = (ProgressBar) result.findViewById(R.id.progress_bar);
            // With counts 3 and 1 the total is 4, so the first answer gets 0.75, a bar at 75 and
            // "75.00 %"; the cast truncates, so 33.33 becomes 33.
            bar.setProgress((int) (100 * value));

            TextView percents = (TextView) result.findViewById(R.id.percents);
            percents.setText(String.format(PERCENTS_FORMAT, 100 * value));

            results.addView(result);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hit is sent on every resume of the results screen.
        EStatUtils.sendHit("sondage_resultats", null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("Sondage");
    }
}

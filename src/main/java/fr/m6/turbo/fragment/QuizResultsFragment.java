/*
 * Shows the score of a finished quiz and offers to retake it or review the answers. The quiz and
 * the chosen answer ids arrive through the arguments bundle built by newInstance and are read back
 * in onCreate, before onCreateView counts matches against them. Both buttons hand control to the
 * host, which must be a QuizDetailsActivity, and each resume sends an analytics hit.
 */
package fr.m6.turbo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import fr.m6.turbo.R;
import fr.m6.turbo.activity.QuizDetailsActivity;
import fr.m6.turbo.helper.EStatUtils;
import fr.m6.turbo.model.Quiz;

import java.util.List;

public class QuizResultsFragment extends Fragment {
    private static final String ARGS_QUIZ = "ARGS_QUIZ";
    private static final String ARGS_ANSWERS = "ARGS_ANSWERS";
    private static final String SCORE_FORMAT = "%d/%d";

    private Quiz mQuiz;
    private int[] mAnswers;
    private TextView mResult;

    /**
     * Arguments are used instead of constructor fields so the quiz and answers come back when the
     * system recreates the fragment.
     */
    public static QuizResultsFragment newInstance(Quiz quiz, int[] answers) {
        QuizResultsFragment f = new QuizResultsFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARGS_QUIZ, quiz);
        args.putIntArray(ARGS_ANSWERS, answers);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mQuiz = getArguments().getParcelable(ARGS_QUIZ);
        mAnswers = getArguments().getIntArray(ARGS_ANSWERS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quiz_fragment_results, container, false);
        mResult = (TextView) v.findViewById(R.id.result);

        // Counts the questions whose valid answer id equals the answer at the same index, so
        // mAnswers must hold at least one entry per question. For example, with three questions
        // where the first and third answers match, score is 2 and the text reads "2/3".
        int score = 0;
        List<Quiz.Question> questions = mQuiz.getQuestions();

        for (int i = 0; i < mQuiz.getQuestions().size(); i++) {
            if (questions.get(i).getValidAnswerId() == mAnswers[i]) {
                score++;
            }
        }

        mResult.setText(String.format(SCORE_FORMAT, score, questions.size()));

        Button restart = (Button) v.findViewById(R.id.redo_quiz);
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws a ClassCastException if the fragment is hosted by any other
                // activity, and the same holds for the show-answers button.
                QuizDetailsActivity activity = (QuizDetailsActivity) QuizResultsFragment.this.getActivity();
                activity.startQuiz();
            }
        });

        Button showAnswers = (Button) v.findViewById(R.id.show_answers);
        showAnswers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuizDetailsActivity activity = (QuizDetailsActivity) QuizResultsFragment.this.getActivity();
                activity.showAnswers();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        EStatUtils.sendHit("quiz_resultats", null);
    }
}

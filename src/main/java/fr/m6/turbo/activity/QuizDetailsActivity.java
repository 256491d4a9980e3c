/*
 * Loads the full quiz for the Quiz passed in the intent with QuizDetailsLoader, then shows one
 * fragment at a time in quiz_content: startQuiz shows question 0, each submitAnswer stores an
 * answer id and moves to the next question or to the results, and showAnswers pushes the review.
 * mAnswers and mCurrentQuestion hold the progress shared by these methods. The quiz and the
 * progress are saved in onSaveInstanceState and restored in onCreate, where the loader is then not
 * started again.
 */
package fr.m6.turbo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ViewSwitcher;

import fr.m6.turbo.R;
import fr.m6.turbo.fragment.QuizAnswersFragment;
import fr.m6.turbo.fragment.QuizQuestionFragment;
import fr.m6.turbo.fragment.QuizResultsFragment;
import fr.m6.turbo.helper.UiHelper;
import fr.m6.turbo.loader.QuizDetailsLoader;
import fr.m6.turbo.model.Quiz;

/**
 * Runs a quiz: its questions one after the other, then the score and the review of the answers.
 */
public class QuizDetailsActivity extends ActionBarActivity implements LoaderManager.LoaderCallbacks<Quiz> {
    private static final String EXTRA_QUIZ = "EXTRA_QUIZ";
    private static final String STATE_QUIZ = "STATE_QUIZ";
    private static final String STATE_ANSWERS = "STATE_ANSWERS";
    private static final String STATE_CURRENT_QUESTION = "STATE_CURRENT_QUESTION";
    /**
     * Used only on a fresh creation; a restored activity never starts the loader.
     */
    private static final int LOADER_ID = 0;

    private final Handler mHandler = new Handler();
    private Quiz mQuiz;
    /**
     * answers[i] is the answer id chosen for question i.
     */
    private int[] mAnswers;
    /**
     * Indexes both the quiz's questions and mAnswers; it equals the question count once every
     * answer is in.
     */
    private int mCurrentQuestion;

    public static void startActivity(Context context, Quiz quiz) {
        Intent intent = new Intent(context, QuizDetailsActivity.class);
        intent.putExtra(EXTRA_QUIZ, quiz);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_details_activity);

        // On restore the saved quiz and progress come back and the switcher skips the loading
        // view; the fragment manager restores the fragment that was shown.
        if (savedInstanceState != null) {
            mQuiz = savedInstanceState.getParcelable(STATE_QUIZ);
            mAnswers = savedInstanceState.getIntArray(STATE_ANSWERS);
            mCurrentQuestion = savedInstanceState.getInt(STATE_CURRENT_QUESTION);
            ((ViewSwitcher) findViewById(R.id.switcher)).setDisplayedChild(1);
        } else {
            mQuiz = getIntent().getParcelableExtra(EXTRA_QUIZ);
            // The intent's quiz gives the title meanwhile and is replaced by the loaded one in
            // onLoadFinished.
            getSupportLoaderManager().initLoader(LOADER_ID, null, this);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Both branches have set mQuiz by now, from the intent or from the saved state.
            actionBar.setTitle(mQuiz.getTitle());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_QUIZ, mQuiz);
        outState.putIntArray(STATE_ANSWERS, mAnswers);
        outState.putInt(STATE_CURRENT_QUESTION, mCurrentQuestion);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending fragment changes so they are not committed after the state is saved.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public Loader<Quiz> onCreateLoader(int id, Bundle args) {
        return new QuizDetailsLoader(this, mQuiz);
    }

    @Override
    public void onLoadFinished(Loader<Quiz> loader, Quiz data) {
        ((ViewSwitcher) findViewById(R.id.switcher)).setDisplayedChild(1);
        // A quiz without questions has no question 0 for startQuiz, so it is treated like a failed
        // load.
        if (data == null || data.getQuestions().isEmpty()) {
            UiHelper.showNetworkError(this);
        } else {
            mQuiz = data;
            // Posted because fragment transactions cannot be committed from onLoadFinished.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    startQuiz();
                }
            });
        }
    }

    @Override
    public void onLoaderReset(Loader<Quiz> loader) {
    }

    /**
     * Starts the quiz again from its first question.
     */
    public void startQuiz() {
        // A fresh array of zeros, one slot per question, so replaying the quiz discards the
        // earlier answers.
        mAnswers = new int[mQuiz.getQuestions().size()];
        mCurrentQuestion = 0;
        // Question screens stay off the back stack, so back leaves the quiz instead of stepping
        // through earlier questions.
        showFragment(QuizQuestionFragment.newInstance(mQuiz.getId(), mQuiz.getQuestions().get(0)), false);
    }

    /**
     * Records the answer to the current question, then shows the next question or the score.
     */
    public void submitAnswer(final int answerId) {
        // Posted so the fragment change runs after the caller's current event; onStop removes it
        // if the activity stops first.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAnswers[mCurrentQuestion] = answerId;
                mCurrentQuestion++;
                // With 3 questions, the third answer brings mCurrentQuestion to 3, which is not
                // below 3, so the results follow.
                if (mCurrentQuestion < mQuiz.getQuestions().size()) {
                    showFragment(QuizQuestionFragment.newInstance(mQuiz.getId(), mQuiz.getQuestions().get(mCurrentQuestion)), false);
                } else {
                    showFragment(QuizResultsFragment.newInstance(mQuiz, mAnswers), false);
                }
            }
        });
    }

    /**
     * Shows each question with the right answer and the user's; back returns to the score.
     */
    public void showAnswers() {
        showFragment(QuizAnswersFragment.newInstance(mQuiz, mAnswers), true);
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.quiz_content, fragment);
        if (addToBackStack) {
            // Only the answers review goes on the back stack, so back pops it and shows the
            // results fragment again.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as back: from the answers review it returns to the results, otherwise it
            // leaves the quiz.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

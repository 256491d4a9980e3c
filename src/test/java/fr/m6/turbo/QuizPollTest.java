/*
 * Runs a whole quiz and the poll through the real screens. For the quiz, the test starts
 * QuizDetailsActivity from the intent the main list fires. It answers each question through
 * answer, turning the screen on the second question, then checks the score and the colours in the
 * answer review. For the poll, it votes, checks the percentages, then opens the poll again to see
 * the results shown at once with the vote counted.
 */
package fr.m6.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import fr.m6.turbo.activity.MainActivity;
import fr.m6.turbo.activity.QuizDetailsActivity;
import fr.m6.turbo.fragment.PollFragment;
import fr.m6.turbo.fragment.PollFragmentShell;
import fr.m6.turbo.fragment.PollResultsFragment;
import fr.m6.turbo.fragment.QuizAnswersFragment;
import fr.m6.turbo.fragment.QuizQuestionFragment;
import fr.m6.turbo.fragment.QuizResultsFragment;

/**
 * A whole quiz, and the poll.
 */
public class QuizPollTest extends AppTestCase {

    /**
     * Chooses an answer of the question on screen and submits it, the screen turning meanwhile
     * if asked.
     */
    private static void answer(final ActivityController<QuizDetailsActivity> controller, int answerId, boolean turn) throws Exception {
        // Only right for the wait just below; after recreate the controller holds a new activity,
        // which is why the last wait asks the controller again.
        final QuizDetailsActivity quiz = controller.get();
        waitUntil(() -> content(quiz, R.id.quiz_content) instanceof QuizQuestionFragment && content(quiz, R.id.quiz_content).getView() != null);
        // Kept so the last wait can tell when this question's view has been replaced.
        View question = content(quiz, R.id.quiz_content).getView();
        // Nothing can be submitted before an answer is chosen.
        assertFalse(question.findViewById(R.id.submit).isEnabled());
        ((RadioGroup) question.findViewById(R.id.answers)).check(answerId);
        // Clicking submit is possible only because the check above enabled the button.
        question.findViewById(R.id.submit).performClick();
        if (turn) {
            // Rebuilding the activity right after submitting checks that the answer and the quiz's
            // progress survive a configuration change.
            controller.recreate();
        }
        // Done once the content is a new view, either the next question or the results.
        waitUntil(() -> content(controller.get(), R.id.quiz_content).getView() != question);
    }

    @Test
    public void aWholeQuizEndsOnItsScoreAndReview() throws Exception {
        // Opens the app on the quiz deep link, so the content frame shows the quiz list.
        MainActivity main = startMain("turbo://quiz");
        ListView list = loadedList(content(main, R.id.content_frame), 2);
        // Header views come first in the list's positions, so this taps the first real quiz.
        tap(list, list.getHeaderViewsCount());
        // The activity is built by hand from the intent main started, so the test holds its
        // controller and can recreate it in answer.
        final ActivityController<QuizDetailsActivity> controller = Robolectric.buildActivity(QuizDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Right, then wrong, sent while the screen turns.
        answer(controller, 2, false);
        // Answer 5 is wrong, while answer 2 on the first question matches its valid answer id 2 in
        // the feed.
        answer(controller, 5, true);
        // Fetched after both answers because the recreate in the second one replaced the activity.
        final QuizDetailsActivity quiz = controller.get();
        waitUntil(() -> content(quiz, R.id.quiz_content) instanceof QuizResultsFragment && content(quiz, R.id.quiz_content).getView() != null);
        // One right answer out of two questions gives 1/2.
        assertEquals("1/2", text(content(quiz, R.id.quiz_content).getView(), R.id.result));

        content(quiz, R.id.quiz_content).getView().findViewById(R.id.show_answers).performClick();
        waitUntil(() -> content(quiz, R.id.quiz_content) instanceof QuizAnswersFragment && content(quiz, R.id.quiz_content).getView() != null);
        ListView review = (ListView) content(quiz, R.id.quiz_content).getView().findViewById(R.id.list);
        // The first two answer views of review row 1, the first expected to be the correct answer
        // and the second a wrong one.
        TextView right = (TextView) ((ViewGroup) row(review, 1).findViewById(R.id.answers)).getChildAt(0);
        TextView wrong = (TextView) ((ViewGroup) row(review, 1).findViewById(R.id.answers)).getChildAt(1);
        assertEquals("BORDAN", right.getText().toString());
        assertEquals(quiz.getResources().getColor(R.color.quiz_answer_correct), right.getCurrentTextColor());
        assertEquals(quiz.getResources().getColor(R.color.quiz_answer_wrong), wrong.getCurrentTextColor());
    }

    /**
     * The poll lives in a child fragment of the content fragment, and the slot holds either the
     * voting or the results fragment; null while nothing is attached there.
     */
    private static Fragment poll(FragmentActivity main) {
        return content(main, R.id.content_frame).getChildFragmentManager().findFragmentById(R.id.poll_fragment_content);
    }

    @Test
    public void theVoteIsPostedAndTheResultsShowThenAndLater() throws Exception {
        final MainActivity main = startMain("turbo://sondage");
        // Wait for the voting fragment, not for results, since no vote has been sent yet in this
        // test.
        waitUntil(() -> poll(main) instanceof PollFragment && poll(main).getView() != null);
        View view = poll(main).getView();
        assertEquals("QUELLE VOITURE PREFEREZ-VOUS ?", text(view, R.id.question));
        RadioGroup answers = (RadioGroup) view.findViewById(R.id.responses);
        assertEquals(3, answers.getChildCount());
        // Submit stays disabled until an answer is checked.
        assertFalse(view.findViewById(R.id.submit).isEnabled());

        // Answer id 2 is the second option, and its results row sits at child index 1.
        answers.check(2);
        view.findViewById(R.id.submit).performClick();
        waitUntil(() -> poll(main) instanceof PollResultsFragment && poll(main).getView() != null);
        // The shares of the poll as loaded: 8 of 20 votes, the user's answer in green.
        ViewGroup results = (ViewGroup) poll(main).getView().findViewById(R.id.results);
        // 8 votes out of 20 is 40 percent.
        assertTrue(text(results.getChildAt(1), R.id.percents).startsWith("40"));
        assertEquals(main.getResources().getColor(R.color.poll_green), ((TextView) results.getChildAt(1).findViewById(R.id.answer)).getCurrentTextColor());

        // Opened again, the poll shows its results at once, the vote counted: 9 of 21.
        final MainActivity again = startMain("turbo://sondage");
        // This time the results fragment comes up without a vote, so the earlier vote is
        // remembered across activities.
        waitUntil(() -> poll(again) instanceof PollResultsFragment && poll(again).getView() != null);
        results = (ViewGroup) poll(again).getView().findViewById(R.id.results);
        // The server counted the vote: 9 of 21 is about 42.9 percent, so the text starts with 42.
        assertTrue(text(results.getChildAt(1), R.id.percents).startsWith("42"));
    }
}

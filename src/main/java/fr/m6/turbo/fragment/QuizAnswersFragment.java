/*
 * Lists a finished quiz's questions with all their answers, marking the correct answer, the user's
 * wrong pick and the remaining answers, each with its own colour and icon. The quiz and an int
 * array of chosen answer ids come in the arguments; entry i is the answer id picked for the
 * question at list position i, so the array needs at least as many entries as there are questions.
 * The adapter is built once in onCreate and attached to the list in each onCreateView.
 */
package fr.m6.turbo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import fr.m6.turbo.R;
import fr.m6.turbo.model.Quiz;

import java.util.List;
import java.util.Locale;

public class QuizAnswersFragment extends Fragment {
    /**
     * An inner, non-static class, so it can call the fragment's getActivity and getResources.
     */
    private class QuizAnswerAdapter extends BaseAdapter{
        private class ViewHolder {
            TextView question;
            TextView questionNumber;
            LinearLayout answers;
        }

        private static final String QUESTION_NUMBER = "QUESTION %d:";
        /**
         * Indexed by list position, not by question id.
         */
        private int[] mAnswers;
        private LayoutInflater mInflater;
        private List<Quiz.Question> mQuestions;

        public QuizAnswerAdapter(List<Quiz.Question> questions, int[] answers) {
            mInflater = LayoutInflater.from(getActivity());
            mQuestions = questions;
            mAnswers = answers;
        }

        @Override
        public int getCount() {
            return mQuestions.size();
        }

        @Override
        public Quiz.Question getItem(int position) {
            return mQuestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are question ids, and hasStableIds below promises they stay tied to their
            // item, which holds only while question ids are unique.
            return getItem(position).getId();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The first inflation caches the child lookups in the view's tag; a recycled view
            // takes them back from the tag without new lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.quiz_answer_list_item, parent, false);
                viewHolder.answers = (LinearLayout) convertView.findViewById(R.id.answers);
                viewHolder.question = (TextView) convertView.findViewById(R.id.question);
                viewHolder.questionNumber = (TextView) convertView.findViewById(R.id.question_number);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Quiz.Question question = getItem(position);

            // Positions start at 0, so position 0 shows "QUESTION 1:"; Locale.US fixes the digit
            // format whatever the device locale.
            viewHolder.questionNumber.setText(String.format(Locale.US,QUESTION_NUMBER, position+1));
            viewHolder.question.setText(question.getTitle());

            int correctAnswerId = question.getValidAnswerId();

            int i;

            // Rows already in a recycled view are reused and only missing ones are inflated; a
            // recycled view with 3 rows showing a 4-answer question reuses 3 and adds 1.
            for (i = 0 ; i < question.getAnswers().size() ; i++) {
                TextView tv = ((TextView) viewHolder.answers.getChildAt(i));
                if (tv == null) {
                    tv = (TextView) mInflater.inflate(R.layout.quiz_answer, viewHolder.answers, false);
                    viewHolder.answers.addView(tv);
                }

                // A reused row may have been hidden by the loop after this one when the view last
                // showed a shorter question.
                tv.setVisibility(View.VISIBLE);
                Quiz.Question.Answer answer = question.getAnswers().get(i);

                tv.setText(answer.getText().toUpperCase());

                // The correct check comes first, so a right pick is shown as correct; every branch
                // sets both colour and icon, so no style from a recycled row remains.
                if (answer.getId() == correctAnswerId) {
                    tv.setTextColor(getResources().getColor(R.color.quiz_answer_correct));
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.correct, 0, 0, 0);
                } else if (answer.getId() == mAnswers[position]) {
                    tv.setTextColor(getResources().getColor(R.color.quiz_answer_wrong));
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.faute, 0, 0, 0);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.quiz_answer_normal));
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_bg_black, 0, 0, 0);
                }
            }

            // Hides rows left over from a recycled view that held a question with more answers;
            // rows reused above are shown again.
            for (; i < viewHolder.answers.getChildCount(); i++) {
                viewHolder.answers.getChildAt(i).setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    private static final String ARGS_ANSWERS = "ARGS_ANSWERS";
    private static final String ARGS_QUIZ = "ARGS_QUIZ";

    public static QuizAnswersFragment newInstance(Quiz quiz, int[] answers) {
        QuizAnswersFragment f = new QuizAnswersFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_QUIZ, quiz);
        args.putIntArray(ARGS_ANSWERS, answers);
        f.setArguments(args);
        return f;
    }

    /**
     * Created in onCreate, so the same adapter is reused when only the view is recreated.
     */
    private QuizAnswerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Quiz quiz = getArguments().getParcelable(ARGS_QUIZ);
        int[] answers = getArguments().getIntArray(ARGS_ANSWERS);

        mAdapter = new QuizAnswerAdapter(quiz.getQuestions(), answers);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quiz_answers_fragment, container, false);

        ListView list = (ListView) v.findViewById(R.id.list);
        list.setAdapter(mAdapter);

        return v;
    }
}

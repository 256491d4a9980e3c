/*
 * Shows one quiz question with its image and one radio button per answer. Submitting sends the
 * chosen answer through a background loader; on success the answer id goes to
 * QuizDetailsActivity.submitAnswer, and on a null or unsuccessful response the controls are
 * enabled again. The question and quiz id come from the arguments read in onCreate. mViewHolder
 * holds the current view's widgets and is cleared in onDestroyView; because the loader callbacks
 * read it, onCreateView reattaches a loader still running. The host activity must be a
 * QuizDetailsActivity, because the success path casts getActivity to it.
 */
package fr.m6.turbo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.R;
import fr.m6.turbo.activity.QuizDetailsActivity;
import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.Quiz;
import fr.m6.turbo.model.QuizSubmitResponse;

public class QuizQuestionFragment extends Fragment {
    /**
     * Static, so it keeps only the three ids and no reference to the fragment or its views.
     */
    private static class QuizSubmitLoader extends AbstractAsyncTaskLoader<QuizSubmitResponse>{
        private int mQuizId;
        private int mQuestionId;
        private int mAnswerId;

        public QuizSubmitLoader(Context context, int quizId, int questionId, int answerId) {
            super(context);
            mQuizId = quizId;
            mQuestionId = questionId;
            mAnswerId = answerId;
        }

        @Override
        public QuizSubmitResponse loadInBackground() {
            return WebServicesHelper.submitQuizResponse(mQuizId, mQuestionId, mAnswerId);
        }
    }

    /**
     * Widgets of the current view; the field is null from onDestroyView until the next
     * onCreateView.
     */
    private static class ViewHolder {
        ImageView image;
        TextView question;
        Button submit;
        RadioGroup answers;
    }

    private static final String ARGS_QUESTION = "ARGS_QUESTION";
    private static final String ARGS_QUIZ_ID = "ARGS_QUIZ_ID";

    private Quiz.Question mQuestion;

    private int mQuizId;

    private ViewHolder mViewHolder;

    private LoaderManager.LoaderCallbacks<QuizSubmitResponse> mQuizSubmitLoaderCallbacks = new LoaderManager.LoaderCallbacks<QuizSubmitResponse>() {

        @Override
        public Loader<QuizSubmitResponse> onCreateLoader(int id, Bundle args) {
            // The radio ids are answer ids, so this is the chosen answer id; RadioGroup returns -1
            // when nothing is checked.
            int selectedAnswerId = mViewHolder.answers.getCheckedRadioButtonId();
            return new QuizSubmitLoader(getActivity(), mQuizId, mQuestion.getId(), selectedAnswerId);
        }

        @Override
        public void onLoadFinished(Loader<QuizSubmitResponse> loader, QuizSubmitResponse data) {
            if (data != null && data.isSuccess()) {
                QuizDetailsActivity activity = (QuizDetailsActivity) getActivity();
                // Gives the same id that was sent, since the answers stay disabled until the
                // response arrives.
                int selectedAnswerId = mViewHolder.answers.getCheckedRadioButtonId();
                activity.submitAnswer(selectedAnswerId);
            } else {
                // Submit and every answer are enabled again so the user can retry.
                mViewHolder.submit.setEnabled(true);
                for (int i = 0 ; i < mViewHolder.answers.getChildCount() ; i++) {
                    mViewHolder.answers.getChildAt(i).setEnabled(true);
                }
            }

        }

        @Override
        public void onLoaderReset(Loader<QuizSubmitResponse> loader) {

        }

    };

    public static QuizQuestionFragment newInstance(int quizId, Quiz.Question question) {
        QuizQuestionFragment f = new QuizQuestionFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_QUESTION, question);
        args.putInt(ARGS_QUIZ_ID, quizId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQuestion = getArguments().getParcelable(ARGS_QUESTION);
        mQuizId = getArguments().getInt(ARGS_QUIZ_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quiz_question_fragment, container, false);

        mViewHolder = new ViewHolder();

        mViewHolder.image = (ImageView) v.findViewById(R.id.image);

        // The image is fetched by the shared ImageLoader and set on the view when it arrives,
        // without blocking the view's creation.
        ImageLoader.getInstance().displayImage(mQuestion.getImageUrl(), mViewHolder.image);

        mViewHolder.question = (TextView) v.findViewById(R.id.question);
        mViewHolder.question.setText(mQuestion.getTitle());

        mViewHolder.submit = (Button) v.findViewById(R.id.submit);
        // The listener reads mViewHolder.answers, which is assigned below; a click can only come
        // after onCreateView returns, so it is set by then.
        mViewHolder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder.submit.setEnabled(false);

                for (int i = 0 ; i < mViewHolder.answers.getChildCount() ; i++) {
                    mViewHolder.answers.getChildAt(i).setEnabled(false);
                }

                // restartLoader discards any earlier submit loader with id 0 and creates a new
                // one, which reads the checked answer in onCreateLoader.
                getLoaderManager().restartLoader(0, null, mQuizSubmitLoaderCallbacks);
            }
        });

        mViewHolder.answers = (RadioGroup) v.findViewById(R.id.answers);

        // Checking any answer enables submit again.
        mViewHolder.answers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mViewHolder.submit.setEnabled(true);
            }
        });

        for (Quiz.Question.Answer answer : mQuestion.getAnswers()) {
            RadioButton button = (RadioButton)inflater.inflate(R.layout.quiz_answer_item, mViewHolder.answers, false);
            button.setText(answer.getText().toUpperCase());
            // Giving each button its answer's id is what lets getCheckedRadioButtonId return the
            // answer id.
            button.setId(answer.getId());
            mViewHolder.answers.addView(button);
        }

        // A submit still running when the view was recreated reports to this view.
        if (getLoaderManager().getLoader(0) != null) {
            // initLoader attaches the callbacks to the existing loader and, if it has already
            // finished, delivers its result; the null check keeps initLoader from creating a
            // loader and so starting a submit when none was running.
            getLoaderManager().initLoader(0, null, mQuizSubmitLoaderCallbacks);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views; a recreated view takes the loader's callbacks over.
        mViewHolder = null;
    }

}

/*
 * Loads one quiz in the background by handing the given quiz to WebServicesHelper.getQuizDetails
 * and returning whatever that call gives back.
 */
package fr.m6.turbo.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.Quiz;

/**
 * Loader for the questions of a quiz.
 */
public class QuizDetailsLoader extends AbstractAsyncTaskLoader<Quiz> {

    private final Quiz mQuiz;

    public QuizDetailsLoader(Context context, Quiz quiz) {
        super(context);
        mQuiz = quiz;
    }

    @Override
    public Quiz loadInBackground() {
        // Runs off the main thread; the quiz passed to the constructor is the only input.
        return WebServicesHelper.getQuizDetails(mQuiz);
    }
}

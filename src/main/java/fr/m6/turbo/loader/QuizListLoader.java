/*
 * Background loader whose whole job is to return the result of WebServicesHelper.getQuizList, with
 * no arguments or state of its own.
 */
package fr.m6.turbo.loader;

import java.util.List;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.Quiz;

/**
 * Loader for the quiz list.
 */
public class QuizListLoader extends AbstractAsyncTaskLoader<List<Quiz>> {

    public QuizListLoader(Context context) {
        super(context);
    }

    @Override
    public List<Quiz> loadInBackground() {
        // Called off the main thread; whatever the helper returns, null included, is passed to the
        // loader's callbacks.
        return WebServicesHelper.getQuizList();
    }
}

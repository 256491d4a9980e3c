/*
 * Loads one Poll object by handing loadInBackground to WebServicesHelper.getPoll and returning its
 * result without further processing or checks.
 */
package fr.m6.turbo.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.Poll;

/**
 * Loader for {@link fr.m6.turbo.model.Poll} object.
 */
public class PollLoader extends AbstractAsyncTaskLoader<Poll> {

    /**
     * Constructor
     */
    public PollLoader(Context context) {
        super(context);
    }

    @Override
    public Poll loadInBackground() {
        return WebServicesHelper.getPoll();
    }
}

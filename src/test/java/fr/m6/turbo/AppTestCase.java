package fr.m6.turbo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import standin.ContentServer;

/**
 * Runs the app against the stand-in content server, and waits for its loaders.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ContentServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = ContentServer.start();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * Runs the main looper until the condition holds, the background loads going on meanwhile.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }

    protected static Fragment content(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * Lays the list out so that its rows exist, and returns the row of the given item.
     */
    protected static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}

package fr.m6.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import fr.m6.turbo.fragment.AbstractListFragment;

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
        // At most 300 rounds of 20 ms, about 6 seconds, before the final check.
        for (int i = 0; i < 300; i++) {
            // Idling first runs posted work, so a result finished in the background is applied
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // One more check after the last round, so the assertion fails only if the condition is
        // still false.
        assertTrue("condition not met in time", condition.call());
    }

    /**
     * The app started on a link, as the system hands it to MainActivity.
     */
    protected static fr.m6.turbo.activity.MainActivity startMain(String link) {
        // A null link gives a plain launch with no data.
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(fr.m6.turbo.activity.MainActivity.class, intent).setup().get();
    }

    /**
     * The activity that the given activity started last, started in turn.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity activity, Class<T> expected) throws Exception {
        // getNextStartedActivity removes the intent, so the next call sees the activity started
        // after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The items of a list screen, once loaded.
     */
    protected static ListView loadedList(Fragment fragment, final int items) throws Exception {
        final ListView list = ((AbstractListFragment<?>) fragment).getPullToRefreshListView().getRefreshableView();
        // Only data rows are counted; headers and footers are subtracted.
        waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == items);
        return list;
    }

    /**
     * Taps a row of a list, counting its headers.
     */
    protected static void tap(ListView list, int position) {
        // The position counts headers, so callers pass the header count plus the item index.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        // Runs what the click posted, such as a started activity or a fragment change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static Fragment content(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * Lays the list out so that its rows exist, and returns the row of the given item.
     */
    protected static View row(ListView list, int position) {
        // A 480 by 4000 pixel layout, so the rows the tests use exist as child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Children are counted from the first visible row, not from the top of the data.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}

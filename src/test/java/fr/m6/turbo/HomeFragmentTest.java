package fr.m6.turbo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import fr.m6.turbo.fragment.HomeFragment;
import standin.ContentServer;

/**
 * The home screen shows the stand-in's headlines, big and small blocks.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private ContentServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ContentServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void showsTheHeadlines() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment fragment = HomeFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        ListView list = fragment.getPullToRefreshListView().getRefreshableView();
        for (int i = 0; i < 100 && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        int first = list.getHeaderViewsCount();
        assertEquals(4, list.getCount() - first - list.getFooterViewsCount());
        View big = list.getChildAt(first);
        assertEquals("Nouvelle citadine electrique", ((TextView) big.findViewById(R.id.title)).getText().toString());
        assertEquals(null, big.findViewById(R.id.description));
        View small = list.getChildAt(first + 1);
        assertEquals("En piste avec le break", ((TextView) small.findViewById(R.id.description)).getText().toString());
        assertEquals(View.VISIBLE, small.findViewById(R.id.play).getVisibility());
    }
}

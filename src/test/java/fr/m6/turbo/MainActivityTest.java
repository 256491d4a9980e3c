/*
 * Drives MainActivity from launcher and VIEW intents and checks what lands in its content and menu
 * frames. A launcher start loads the home headlines and the side menu, and a headline tap is
 * checked against the hits CollectorServer records. Section links open a fragment in the content
 * frame, while links carrying an id are resolved by the package manager to their detail activity.
 * Offline, the home shows an error toast and no rows unless an earlier online start left a cached
 * copy.
 */
package fr.m6.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import fr.m6.turbo.activity.CarTestDetailsActivity;
import fr.m6.turbo.activity.MainActivity;
import fr.m6.turbo.activity.NewsDetailsActivity;
import fr.m6.turbo.activity.VideoPlayerActivity;
import fr.m6.turbo.fragment.BrandFragment;
import fr.m6.turbo.fragment.HomeFragment;
import fr.m6.turbo.fragment.InfoFragment;
import fr.m6.turbo.fragment.NewsListFragment;
import fr.m6.turbo.fragment.PhotoAlbumsFragment;
import fr.m6.turbo.fragment.PlusDappsFragment;
import fr.m6.turbo.fragment.PollFragmentShell;
import fr.m6.turbo.fragment.QuizListFragment;
import fr.m6.turbo.fragment.TurboVideosFragment;
import fr.m6.turbo.fragment.WebFragment;
import fr.m6.turbo.fragment.carrating.CarRatingFragment;
import standin.CollectorServer;

/**
 * The app's start: the home screen, the side menu, and the turbo:// links.
 */
public class MainActivityTest extends AppTestCase {

    /**
     * setup() takes the activity through create, start and resume, so its fragments exist when the
     * test reads them.
     */
    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * The intent sent from a launcher icon, so the activity starts as a plain app launch with no
     * link to follow.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * The home fragment wraps its list in a pull-to-refresh container; getRefreshableView returns
     * the inner ListView whose rows the tests count.
     */
    private static ListView homeList(MainActivity activity) {
        return ((HomeFragment) content(activity, R.id.content_frame)).getPullToRefreshListView().getRefreshableView();
    }

    /**
     * Rows are counted without header and footer views, which getCount includes; 4 is the number
     * of headlines. The first headline's row has no description view at all, while the second
     * shows one.
     */
    @Test
    public void startsOnTheHomeHeadlinesAndTheMenu() throws Exception {
        final CollectorServer collector = CollectorServer.get();
        collector.accept("123456789012");
        final MainActivity activity = start(launcher());
        final ListView list = homeList(activity);
        waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
        int first = list.getHeaderViewsCount();
        assertEquals("Nouvelle citadine electrique", ((TextView) row(list, first).findViewById(R.id.title)).getText().toString());
        assertNull(row(list, first).findViewById(R.id.description));
        assertEquals("En piste avec le break", ((TextView) row(list, first + 1).findViewById(R.id.description)).getText().toString());

        // The menu fills separately from the home list, so the test waits for both the menu
        // fragment and at least one group.
        waitUntil(() -> content(activity, R.id.menu_frame) != null && menu(activity).getExpandableListAdapter().getGroupCount() > 0);
        List<String> labels = new ArrayList<>();
        ExpandableListView menu = menu(activity);
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            labels.add(((fr.m6.turbo.model.MenuGroup) menu.getExpandableListAdapter().getGroup(i)).getLabel());
        }
        // The launch configuration's groups, the menu feed's links, the fixed entries.
        assertTrue(labels.toString(), labels.containsAll(java.util.Arrays.asList("Accueil", "Actu", "Videos", "Photos", "Sondage", "Infos", "Plus d'apps")));
        // The menu's progress view is hidden once its groups are in.
        assertEquals(View.GONE, content(activity, R.id.menu_frame).getView().findViewById(R.id.progress).getVisibility());

        // The "Actu" group holds the menu feed's entries 1 and 2.
        int actu = labels.indexOf("Actu");
        assertEquals(2, menu.getExpandableListAdapter().getChildrenCount(actu));
        // Measurement has started with the menu: a headline tap is measured as its list's item.
        tap(list, first);
        // The hit carries section, level and slug of the tapped headline; the slug follows its
        // title, "Nouvelle citadine electrique" giving nouvelle_citadine_electrique.
        waitUntil(() -> collector.hits().toString().contains("p=actu&l3=article&l4=nouvelle_citadine_electrique"));
        menu.performItemClick(null, labels.indexOf("Photos"), 0);
        // Idling lets the fragment change commit before the content frame is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(content(activity, R.id.content_frame) instanceof PhotoAlbumsFragment);
    }

    private static ExpandableListView menu(MainActivity activity) {
        return (ExpandableListView) content(activity, R.id.menu_frame).getView().findViewById(android.R.id.list);
    }

    @Test
    public void linksReachTheirScreens() throws Exception {
        Object[][] screens = {
                {"turbo://actu", NewsListFragment.class}, {"turbo://buzz", NewsListFragment.class},
                {"turbo://emission", TurboVideosFragment.class}, {"turbo://photo", PhotoAlbumsFragment.class},
                {"turbo://cote", CarRatingFragment.class}, {"turbo://sondage", PollFragmentShell.class},
                {"turbo://marque", BrandFragment.class}, {"turbo://quiz", QuizListFragment.class},
                {"turbo://info", InfoFragment.class}, {"turbo://plus_dapp", PlusDappsFragment.class},
                {"https://www.auto-magazine.example/", WebFragment.class},
        };
        for (Object[] screen : screens) {
            MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse((String) screen[0])));
            // The link is passed as the assertion message, so a failure names the link that went
            // wrong.
            assertEquals((String) screen[0], screen[1], content(activity, R.id.content_frame).getClass());
        }
        // The information page shows the launch configuration's legal mention.
        final MainActivity info = start(new Intent(Intent.ACTION_VIEW, Uri.parse("turbo://info")));
        // The info text arrives later, so the test waits for any text before checking how it
        // begins.
        waitUntil(() -> ((TextView) content(info, R.id.content_frame).getView().findViewById(R.id.text)).length() > 0);
        assertTrue(((TextView) content(info, R.id.content_frame).getView().findViewById(R.id.text)).getText().toString().startsWith("Application editee"));
        // Links with an id open the detail screens, as the home screen sends them.
        Object[][] details = {
                {"turbo://video/701", VideoPlayerActivity.class}, {"turbo://essai/2001", CarTestDetailsActivity.class},
                {"turbo://actu/1001", NewsDetailsActivity.class}, {"turbo://emission/77", MainActivity.class},
        };
        for (Object[] detail : details) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) detail[0]));
            String resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            assertEquals((String) detail[0], ((Class<?>) detail[1]).getName(), resolved);
        }
    }

    /**
     * The steps must stay in this order. The first offline start has no cached copy, so it shows
     * error_data_unavailable and no rows; the online start then loads the four headlines, which
     * the last offline start shows again from its cache. The original NetworkInfo is kept so the
     * online step can restore it.
     */
    @Test
    public void offlineTheHomeShowsItsCachedCopyOrTheNetworkError() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity offline = start(launcher());
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_data_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(0, homeList(offline).getAdapter().getCount() - homeList(offline).getHeaderViewsCount() - homeList(offline).getFooterViewsCount());

        shadowOf(manager).setActiveNetworkInfo(network);
        final ListView online = homeList(start(launcher()));
        waitUntil(() -> online.getCount() - online.getHeaderViewsCount() - online.getFooterViewsCount() == 4);

        shadowOf(manager).setActiveNetworkInfo(null);
        final ListView cached = homeList(start(launcher()));
        waitUntil(() -> cached.getCount() - cached.getHeaderViewsCount() - cached.getFooterViewsCount() == 4);
    }
}

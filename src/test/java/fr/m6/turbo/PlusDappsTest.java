package fr.m6.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import fr.m6.turbo.activity.MainActivity;
import fr.m6.turbo.manager.AppLaunchManager;
import fr.m6.turbo.model.App;
import fr.m6.turbo.model.MenuGroup;

/**
 * The "more apps" panel of the side menu.
 */
public class PlusDappsTest extends AppTestCase {

    @Test
    public void theMenuEntryShowsTheAppsTopFirstAndTheHeaderGoesBack() throws Exception {
        final MainActivity main = startMain(null);
        // The menu fragment, its view and its groups may not exist right after start, and the
        // index search below needs every group loaded.
        waitUntil(() -> content(main, R.id.menu_frame) != null && content(main, R.id.menu_frame).getView() != null
                && ((ExpandableListView) content(main, R.id.menu_frame).getView().findViewById(android.R.id.list)).getCount() > 0);
        final Fragment menu = content(main, R.id.menu_frame);
        ExpandableListView list = (ExpandableListView) menu.getView().findViewById(android.R.id.list);
        // Stays -1 if no group carries the apps link; with duplicates the loop keeps the last
        // match.
        int apps = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("turbo://apps".equals(((MenuGroup) list.getExpandableListAdapter().getGroup(i)).getDeepLink())) {
                apps = i;
            }
        }
        // The group position is passed as both position and id, and is reused for the second
        // opening further down.
        list.performItemClick(null, apps, apps);
        // Running the main looper's pending tasks lets the posted view changes land before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getVisibility());

        // The panel is ready only once the child fragment is attached and its grid holds all three
        // apps from the feed.
        waitUntil(() -> menu.getChildFragmentManager().findFragmentById(R.id.apps_container) != null
                && ((GridView) menu.getView().findViewById(R.id.grid)).getCount() == 3);
        GridView grid = (GridView) menu.getView().findViewById(R.id.grid);
        // The launch configuration's top app first, then the others in the feed's order.
        assertEquals("Appli Cuisine", ((App) grid.getItemAtPosition(0)).getName());
        // Appli Meteo, first in the feed's order as the last assertion shows, is pushed to second
        // by the top app.
        assertEquals("Appli Meteo", ((App) grid.getItemAtPosition(1)).getName());

        // Position 1 is Appli Meteo, so the started intent must carry that app's link.
        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://apps.example/meteo", intent.getDataString());

        // The header click must also hide the progress view and detach the apps fragment, so that
        // reopening builds a new one.
        menu.getView().findViewById(R.id.header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, menu.getView().findViewById(R.id.progress).getVisibility());
        assertNull(menu.getChildFragmentManager().findFragmentById(R.id.apps_container));

        // A launch configuration without top apps keeps the feed's order.
        AppLaunchManager.getInstance().getAppLaunch(main).setPlusDappTopApp(null);
        // Reopens through the same group index as before; the wait that follows sees a new
        // fragment because the header removed the old one.
        list.performItemClick(null, apps, apps);
        waitUntil(() -> menu.getChildFragmentManager().findFragmentById(R.id.apps_container) != null
                && ((GridView) menu.getView().findViewById(R.id.grid)).getCount() == 3);
        assertEquals("Appli Meteo", ((App) ((GridView) menu.getView().findViewById(R.id.grid)).getItemAtPosition(0)).getName());
    }
}

/*
 * Covers a news section's list, the article pager opened from it, the car test pager, and an
 * article that fails to load. Pager pages are fragments obtained through the adapter's
 * instantiateItem and finishUpdate, and a page counts as loaded once its view switcher leaves
 * child 0. The car test also checks that a swipe sends a measurement hit naming the newly shown
 * test.
 */
package fr.m6.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import fr.m6.turbo.activity.CarTestDetailsActivity;
import fr.m6.turbo.activity.MainActivity;
import fr.m6.turbo.activity.NewsDetailsActivity;
import fr.m6.turbo.manager.AppLaunchManager;
import standin.CollectorServer;

/**
 * News sections, the article pager and the car tests.
 */
public class NewsTest extends AppTestCase {

    /**
     * instantiateItem followed by finishUpdate makes the adapter create or return the page's
     * fragment and commit it, so the caller gets a fragment for that position even if the pager
     * had not shown it yet.
     */
    private static Fragment page(android.support.v4.app.FragmentActivity activity, int position) throws Exception {
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        final Object item = pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        return (Fragment) item;
    }

    /**
     * Child 0 of the switcher is the state before content arrives; waiting for any other child
     * covers both the content and the error outcome, which the last test tells apart by index.
     */
    private static void waitForContent(final Fragment page) throws Exception {
        waitUntil(() -> page.getView() != null && ((ViewAnimator) page.getView().findViewById(R.id.switcher)).getDisplayedChild() != 0);
    }

    @Test
    public void aSectionListsItsArticlesByDayAndOpensTheArticlePager() throws Exception {
        MainActivity main = startMain("turbo://actu");
        // Two days: a header, two articles, a header, one article.
        ListView list = loadedList(content(main, R.id.content_frame), 5);
        int first = list.getHeaderViewsCount();
        // The first row is the day header, whose text holds the day " 02 ".
        assertTrue(((TextView) row(list, first)).getText().toString().contains(" 02 "));
        assertEquals("Le salon ouvre ses portes", text(row(list, first + 2), R.id.title));
        assertTrue(text(row(list, first + 2), R.id.date_author).endsWith("par Envoyee speciale"));

        tap(list, first + 2);
        NewsDetailsActivity details = startNext(main, NewsDetailsActivity.class);
        ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
        // The pager opens on the tapped article: it is the second article in the list, so index 1.
        assertEquals(1, pager.getCurrentItem());
        Fragment article = page(details, 1);
        waitForContent(article);
        View view = article.getView();
        assertEquals("Le salon ouvre ses portes", text(view, R.id.title));
        assertEquals("Les nouveautes a voir", text(view, R.id.summary));
        assertTrue(text(view, R.id.text).contains("1002"));
        // Two images and a video.
        assertEquals(3, ((ViewPager) view.findViewById(R.id.pager)).getAdapter().getCount());

        pager.setCurrentItem(2);
        Fragment next = page(details, 2);
        waitForContent(next);
        assertEquals("Record de ventes en fevrier", text(next.getView(), R.id.title));

        // The font size items change the article's text size.
        float size = ((TextView) view.findViewById(R.id.text)).getTextSize();
        Shadows.shadowOf(details).clickMenuItem(R.id.increase_font_size);
        // Idling lets the menu item's work apply before the text size is read again.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((TextView) view.findViewById(R.id.text)).getTextSize() > size);
    }

    @Test
    public void aCarTestOpensTheCarTestPagerWithItsPoints() throws Exception {
        MainActivity main = startMain("turbo://essai");
        ListView list = loadedList(content(main, R.id.content_frame), 4);
        tap(list, list.getHeaderViewsCount() + 1);
        final CarTestDetailsActivity details = startNext(main, CarTestDetailsActivity.class);
        // The tapped row is the test at page 0 of the pager.
        Fragment test = page(details, 0);
        waitForContent(test);
        assertEquals("Essai du break familial", text(test.getView(), R.id.title));
        assertEquals("Points forts de Essai du break familial", text(test.getView(), R.id.plus));
        assertEquals("Points faibles de Essai du break familial", text(test.getView(), R.id.minus));
        // No ad: the banner stays hidden.
        assertEquals(View.GONE, details.findViewById(R.id.sas_ad).getVisibility());

        // The first swipe is measured, although the pager opened on its first page.
        final CollectorServer collector = CollectorServer.get();
        collector.accept("123456789012");
        // Waits for the activity's launch configuration before the swipe that is measured.
        waitUntil(() -> AppLaunchManager.getInstance().getAppLaunch(details) != null);
        ((ViewPager) details.findViewById(R.id.pager)).setCurrentItem(1);
        // The hit names page 1's test, essai_du_coupe_sportif, not the one the pager opened on.
        waitUntil(() -> collector.hits().stream().anyMatch(hit -> hit.contains("p=essai&l3=article&l4=essai_du_coupe_sportif")));
    }

    @Test
    public void anArticleThatFailsToLoadShowsTheErrorState() throws Exception {
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("turbo://actu/9999"))).setup().get();
        Fragment article = page(details, 0);
        waitForContent(article);
        // Child 2 is the switcher's error state, shown when the article cannot be loaded.
        assertEquals(2, ((ViewAnimator) article.getView().findViewById(R.id.switcher)).getDisplayedChild());
    }
}

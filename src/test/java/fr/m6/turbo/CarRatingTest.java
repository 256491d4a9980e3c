/*
 * Robolectric tests of the valuation summary in MainActivity and of the brand search screen, run
 * against the content server that AppTestCase starts. chooseFrom opens one step from the summary
 * in a CarRatingActivity, taps the first item on each screen it shows, and hands the activity's
 * result back to MainActivity. validate then presses the menu item that checks all the choices.
 * The tests combine these helpers into a full valuation, an incomplete one, and a brand search
 * that leads to articles.
 */
package fr.m6.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import fr.m6.turbo.activity.BrandResultActivity;
import fr.m6.turbo.activity.MainActivity;
import fr.m6.turbo.activity.carrating.CarRatingActivity;
import fr.m6.turbo.activity.carrating.CarRatingResultActivity;
import fr.m6.turbo.fragment.carrating.CarRatingFragment;

/**
 * The car valuation from its summary, and the brand pages.
 */
public class CarRatingTest extends AppTestCase {

    /**
     * The summary is the list in the fragment in content_frame; its rows after any headers are the
     * steps.
     */
    private static ListView summary(MainActivity main) {
        return (ListView) content(main, R.id.content_frame).getView().findViewById(android.R.id.list);
    }

    /**
     * Opens a step from the summary, taps the first item of each step it shows, the screen
     * turning after the first if asked, and hands the choices back to the summary.
     */
    private static void chooseFrom(MainActivity main, int step, int steps, boolean turn) throws Exception {
        ListView list = summary(main);
        // The row index is the header count plus the zero-based step, so step 5 with one header is
        // position 6.
        tap(list, list.getHeaderViewsCount() + step);
        // Peeked, not taken, so the same intent is still queued for the next line and can be
        // matched to the result at the end.
        Intent started = shadowOf(main).peekNextStartedActivity();
        ActivityController<CarRatingActivity> controller = Robolectric.buildActivity(CarRatingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        CarRatingActivity rating = controller.get();
        for (int i = 0; i < steps; i++) {
            if (turn && i == 1) {
                // The step the user was on stays, with the way back to the first.
                Class<?> shown = rating.getSupportFragmentManager().findFragmentById(android.R.id.content).getClass();
                rating = controller.recreate().get();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(shown, rating.getSupportFragmentManager().findFragmentById(android.R.id.content).getClass());
                assertEquals(1, rating.getSupportFragmentManager().getBackStackEntryCount());
            }
            // The first screen of step 0 is the brand grid (R.id.brands) and every other screen is
            // a list: step 0 uses the grid at i 0 and a list at i 1 to 4, while step 5 uses a list
            // at i 0.
            final int id = i == 0 && step == 0 ? R.id.brands : android.R.id.list;
            final CarRatingActivity activity = rating;
            // Loads are asynchronous, so this waits until the shown screen's adapter has items;
            // the fragment is looked up on each poll because a tap replaces it.
            waitUntil(() -> {
                AbsListView items = (AbsListView) activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(id);
                return items != null && items.getAdapter() != null && items.getAdapter().getCount() > 0;
            });
            AbsListView items = (AbsListView) rating.getSupportFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(id);
            // Tapping item 0 with no row view is enough to pick it.
            items.performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last choice must finish the activity; its result intent then goes to MainActivity
        // with RESULT_OK, matched to the intent peeked above.
        assertEquals(true, rating.isFinishing());
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(rating).getResultIntent());
    }

    private static void validate(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.validate);
    }

    @Test
    public void theWholeValuationShowsTheValueForTheChoices() throws Exception {
        MainActivity main = startMain("turbo://cote");
        // Brand, vehicle, model, version and trim in one go, then the first registration.
        chooseFrom(main, 0, 5, true);
        chooseFrom(main, 5, 1, false);
        ListView list = summary(main);
        // Row 5 shows the first registration that was picked, and row 6 holds the mileage field.
        assertEquals("Mars 2013", text(row(list, list.getHeaderViewsCount() + 5), R.id.choice));
        ((EditText) row(list, list.getHeaderViewsCount() + 6).findViewById(R.id.choice)).setText("20000");

        validate(main);
        final CarRatingResultActivity result = startNext(main, CarRatingResultActivity.class);
        // The personal value is filled in after a load, so this waits for it to be non-empty.
        waitUntil(() -> ((TextView) result.findViewById(R.id.personal_value)).length() > 0);
        // New 21900, less 8 % a year over 2 years, plus 5 cents for each of the 10000 km under the average.
        assertEquals(result.getString(R.string.car_rating_personal_value, "18896"), ((TextView) result.findViewById(R.id.personal_value)).getText().toString());
        assertEquals("Cote Arvel", result.getActionBar().getTitle());
    }

    @Test
    public void validatingWithAStepMissingIsRefused() throws Exception {
        MainActivity main = startMain("turbo://cote");
        // Steps 0 to 4 are chosen, but neither the first registration nor the mileage, so
        // validating must start nothing and show the missing-field message.
        chooseFrom(main, 0, 5, false);
        validate(main);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.error_missing_field), ShadowToast.getTextOfLatestToast());

        // A mileage typed then cleared is missing too.
        chooseFrom(main, 5, 1, false);
        ListView list = summary(main);
        EditText kilometers = (EditText) row(list, list.getHeaderViewsCount() + 6).findViewById(R.id.choice);
        kilometers.setText("20000");
        kilometers.setText("");
        validate(main);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theBrandScreenSearchesBrandsAndOpensTheirArticles() throws Exception {
        final MainActivity main = startMain("turbo://marque");
        // Waits for the three brands to load in the grid before searching.
        waitUntil(() -> ((GridView) content(main, R.id.content_frame).getView().findViewById(R.id.brands)).getCount() == 3);
        SearchView search = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.search).getActionView();
        // Setting the query without submitting filters the results list, here down to one brand.
        search.setQuery("bor", false);
        ListView results = (ListView) content(main, R.id.content_frame).getView().findViewById(R.id.search_results);
        assertEquals(1, results.getCount());
        tap(results, 0);

        BrandResultActivity brand = startNext(main, BrandResultActivity.class);
        assertEquals("Bordan", brand.getActionBar().getTitle());
        // The brand's six articles under their four day headers.
        ListView articles = loadedList(brand.getSupportFragmentManager().findFragmentById(android.R.id.content), 10);
        // Position 1 after the list headers is read for its title.
        assertEquals("Le grand tourisme de luxe", text(row(articles, articles.getHeaderViewsCount() + 1), R.id.title));
    }
}

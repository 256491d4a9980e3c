/*
 * Exercises the shared library's components directly under Robolectric: the image loaders,
 * alarm-driven notifications, the endless, grouped and column list adapters, the observable list,
 * the crop screen, the media player and the auto-refresh loader. Each test builds a component on
 * the application context or on a Robolectric activity, drives it through its public calls, and
 * checks the outcome on views, system-service shadows or counters. Background results are awaited
 * with waitUntil, and work posted to the main thread is flushed by idling the main looper's
 * shadow. The inherited content server in mServer is stopped by the first test and replaced with a
 * newly started one, so later loads depend on that restart.
 */
package fr.m6.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollevia.common.activity.LazyImageActivity;
import com.sollevia.common.adapter.AbstractEndlessAdapter;
import com.sollevia.common.adapter.AbstractListColumnAdapter;
import com.sollevia.common.adapter.GroupedListItemsAdapter;
import com.sollevia.common.alarm.AlarmNotificationManager;
import com.sollevia.common.helper.LazyImageLoader;
import com.sollevia.common.imageloader.ImageLoader;
import com.sollevia.common.loader.AutoRefreshLoader;
import com.sollevia.common.media.SimpleMediaPlayer;
import com.sollevia.common.util.ImageImportUtils;
import com.sollevia.common.widget.ObservableScrollableWidget;
import com.sollevia.common.widget.lazy.LazyList;
import com.sollevia.common.widget.lazy.ObservableLazyList;
import com.sollevia.image.crop.CropImage;

/**
 * The jobs of the shared library, through its own entry points.
 */
public class LibraryTest extends AppTestCase {

    /**
     * The application Robolectric creates for the run; every view and system service in these
     * tests is built on it.
     */
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Counts as loaded only when the view holds a BitmapDrawable with a non-null bitmap, so an
     * empty view or a drawable of another type reads as not loaded.
     */
    private static boolean hasBitmap(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    /**
     * The first load can only come from the server. The server is stopped before the second load,
     * so the second view can only be filled from what the first load kept; assertSame proves it is
     * the very same Bitmap object rather than a second decode.
     */
    @Test
    public void theImageLoaderLoadsFromTheServerThenFromItsCacheAndAfterACancel() throws Exception {
        final ImageView first = new ImageView(context());
        new ImageLoader().loadImage("http://img.example/loader.png", first);
        waitUntil(() -> hasBitmap(first));
        ImageView second = new ImageView(context());
        mServer.stop();
        // The assertion below runs with no wait, so a cached image must be set on the view within
        // this call.
        new ImageLoader().loadImage("http://img.example/loader.png", second);
        // Straight from the memory cache.
        assertSame(((BitmapDrawable) first.getDrawable()).getBitmap(), ((BitmapDrawable) second.getDrawable()).getBitmap());

        // A load cancelled before it runs leaves the image free to load later.
        mServer = standin.ContentServer.start();
        // cancel() is called before loadImage, so the cancel applies to a load that has not
        // started yet.
        ImageLoader cancelled = new ImageLoader();
        cancelled.cancel();
        final ImageView none = new ImageView(context());
        cancelled.loadImage("http://img.example/cancelled.png", none);
        // Sleeping and then idling the main looper gives background work time to finish and any
        // posted result a chance to reach the view, so the assertFalse below is not passing merely
        // because it ran too early.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hasBitmap(none));
        final ImageView later = new ImageView(context());
        // A fresh loader on the same URL must succeed, showing that the cancelled request did not
        // stop that URL from loading later.
        new ImageLoader().loadImage("http://img.example/cancelled.png", later);
        waitUntil(() -> hasBitmap(later));
    }

    /**
     * The loader tags the view with the URL it is loading and clears the tag once the bitmap is
     * set, so a null tag here means no load is pending for that view.
     */
    @Test
    public void theLazyImageLoaderSetsTheBitmapOnTheViewTaggedWithItsUrl() throws Exception {
        ViewGroup content = new android.widget.FrameLayout(context());
        final ImageView image = new ImageView(context());
        content.addView(image);
        LazyImageLoader loader = new LazyImageLoader(context(), content);
        loader.postLoadBitmap("http://img.example/lazy.png", image);
        assertEquals("http://img.example/lazy.png", image.getTag());
        waitUntil(() -> hasBitmap(image));
        assertEquals(null, image.getTag());
        // A cached image given while an older load is pending takes the view's tag from it.
        loader.postLoadBitmap("http://img.example/older.png", image, false);
        loader.postLoadBitmap("http://img.example/lazy.png", image, false);
        assertEquals("http://img.example/lazy.png", image.getTag());
        loader.quit();

        // The activity form ends its worker thread with the activity.
        HandlerThread thread = Robolectric.buildActivity(ImagesActivity.class).setup().destroy().get().worker();
        // The join is bounded at 2000 ms; if the worker is still alive after that, destroying the
        // activity did not end it.
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    /**
     * Subclassed only to reach the inherited handlerThread field, which is not otherwise readable
     * from the test.
     */
    public static class ImagesActivity extends LazyImageActivity {
        HandlerThread worker() {
            return handlerThread;
        }
    }

    /**
     * An alarm item whose window began one second before it was built and lasts one hour, so it is
     * already due when the alarm fires. Its notification title embeds the NotificationState it is
     * given, which is how the test sees which state was posted.
     */
    public static class DueItem implements AlarmNotificationManager.AlarmItem {
        /**
         * Fixed at construction so start and end stay consistent across calls: built at time T,
         * the window runs from T-1000 to T-1000+3600000 ms.
         */
        private final long mStart = System.currentTimeMillis() - 1000;

        @Override
        public long getStartTime() {
            return mStart;
        }

        @Override
        public long getEndTime() {
            return mStart + 3600000;
        }

        @Override
        public long getOffset() {
            return 0;
        }

        @Override
        public NotificationCompat.Builder buildNotification(Context context, NotificationCompat.Builder builder, AlarmNotificationManager.NotificationState state) {
            return builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle("Emission " + state);
        }

        @Override
        public long getId() {
            return 7;
        }

        @Override
        public int getNotificationId() {
            // The id the test later reads back from the notification manager's shadow.
            return 70;
        }
    }

    /**
     * Enabling the manager schedules a system alarm. The test fires that alarm's PendingIntent
     * itself, then idles the main looper so the resulting work runs before the notification is
     * read. A title of "Emission ONGOING" shows the item was posted in the ONGOING state, and
     * getAlarms() is empty once the alarm has fired.
     */
    @Test
    public void theAlarmManagerPostsTheNotificationOfADueItem() throws Exception {
        AlarmNotificationManager.getInstance(context()).put(new DueItem()).setEnabled(true);
        // The system alarm fires.
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        // getNextScheduledAlarm returns the alarm the manager set; send() delivers its
        // PendingIntent as the system would when it comes due.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // android.title is the extras key under which the notification's content title is stored.
        assertEquals("Emission ONGOING", shadowOf(notifications).getNotification(70).extras.getString("android.title"));
        assertTrue(AlarmNotificationManager.getInstance(context()).getAlarms().isEmpty());
    }

    /**
     * Pages of two rows, numbered from the download count.
     */
    private static class PagedAdapter extends AbstractEndlessAdapter<String> {
        /**
         * Counts parse calls, and each page's rows are numbered by that count: the first call
         * yields "1a" and "1b", the second "2a" and "2b".
         */
        private final AtomicInteger mPages = new AtomicInteger();

        PagedAdapter(Activity activity, LazyList list) {
            super(activity, -1, android.R.layout.simple_list_item_1, -1, -1, list);
        }

        @Override
        protected ArrayList<String> getItemsList() {
            return new ArrayList<>();
        }

        @Override
        protected View getNormalView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText((String) mItems.get(position));
            return view;
        }

        @Override
        protected String getDownloadUrl(int mode) {
            // The URL is ignored by parse below, which builds its rows from the page count alone.
            return "page";
        }

        @Override
        protected ArrayList<String> parse(String... urls) {
            int page = mPages.incrementAndGet();
            return new ArrayList<>(Arrays.asList(page + "a", page + "b"));
        }
    }

    /**
     * fetchItems loads page 1, giving rows 1a and 1b at positions 0 and 1. Asking getView for
     * position 1, the last row, triggers page 2, appended as 2a and 2b at positions 2 and 3. Then,
     * with no active network, a DOWNLOAD_UPDATE request ends on the connectivity dialog.
     */
    @Test
    public void theEndlessAdapterLoadsTheNextPageAndOffersARetryOffline() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LazyList list = new LazyList(activity);
        final PagedAdapter adapter = new PagedAdapter(activity, list);
        list.setAdapter(adapter);
        adapter.fetchItems();
        waitUntil(() -> adapter.getItemsCount() == 2);
        // Showing the last row asks for the next page.
        adapter.getView(1, null, list);
        waitUntil(() -> adapter.getItemsCount() == 4);
        assertEquals("2a", adapter.getItem(2));

        // While an update runs, row 1 is the first item, as getView shows it.
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report that the device is offline
        // for the update below.
        shadowOf(manager).setActiveNetworkInfo(null);
        adapter.download(AbstractEndlessAdapter.DOWNLOAD_UPDATE);
        // Checked as soon as download returns; before the update, position 1 held "1b".
        assertEquals("1a", adapter.getItem(1));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Compared with the app's own connectivity_title_dialog string, so the check follows the
        // resource rather than fixed text.
        assertEquals(context().getString(R.string.connectivity_title_dialog), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * scrollTo must reach the listener at once with the new vertical offset t, and
     * getVerticalScrollOrigin must report the same 42.
     */
    @Test
    public void theObservableListReportsItsScroll() {
        ObservableLazyList list = new ObservableLazyList(context());
        // A one-element array lets the anonymous listener store a value the test can read, since
        // captured locals must be effectively final.
        final int[] scrolled = new int[1];
        list.setOnScrollChangedListener(new ObservableScrollableWidget.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                scrolled[0] = t;
            }
        });
        list.scrollTo(0, 42);
        assertEquals(42, scrolled[0]);
        assertEquals(42, list.getVerticalScrollOrigin());
    }

    /**
     * A 300 by 100 PNG is written as the source, and the chooser call with 40, 40 and PNG must
     * lead to a 40 by 40 PNG in the output file.
     */
    @Test
    public void theCropWritesAnImageOfTheRequestedSizeAndFormat() throws Exception {
        File source = new File(context().getCacheDir(), "source.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(context().getCacheDir(), "cropped.png");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageImportUtils.createImageCropChooser(caller, null, 1, Uri.fromFile(source), 40, 40, 1, 1, true, false,
                Bitmap.CompressFormat.PNG, false, true);
        // The crop is written to a file here rather than to the media store entry.
        Intent intent = shadowOf(caller).getNextStartedActivity().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        // The crop screen is started on the intent the caller would have launched, and its save
        // button is clicked as a user would.
        CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        crop.findViewById(com.sollevia.common.R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        assertEquals(40, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        byte[] signature = new byte[4];
        try (java.io.FileInputStream in = new FileInputStream(output)) {
            assertEquals(4, in.read(signature));
        }
        assertEquals("\u0089PNG", new String(signature, StandardCharsets.ISO_8859_1));
    }

    /**
     * belongToSameGroup compares first characters, so a1, a2 and b1 form groups a and b, and
     * getGroupView supplies a header row for each. The header rows are not enabled, so they cannot
     * be selected like items.
     */
    @Test
    public void theGroupedAndColumnAdaptersBuildTheirRows() {
        GroupedListItemsAdapter<String> grouped = new GroupedListItemsAdapter<String>() {
            @Override
            protected View getGroupView(String item, View convertView, ViewGroup parent) {
                TextView view = new TextView(parent.getContext());
                view.setText(item.substring(0, 1));
                return view;
            }

            @Override
            protected boolean belongToSameGroup(String item1, String item2) {
                return item1.charAt(0) == item2.charAt(0);
            }

            @Override
            protected View getItemView(String item, View convertView, ViewGroup parent) {
                TextView view = new TextView(parent.getContext());
                view.setText(item);
                return view;
            }
        };
        ListView list = new ListView(context());
        grouped.setItems(Arrays.asList("a1", "a2", "b1"));
        // Header a, a1, a2, header b, b1.
        assertEquals(5, grouped.getCount());
        assertEquals("b", ((TextView) grouped.getView(3, null, list)).getText().toString());
        assertEquals("b1", ((TextView) grouped.getView(4, null, list)).getText().toString());
        assertFalse(grouped.isEnabled(3));

        // With two columns, the three items fill rows of two: row 0 holds x and y, row 1 holds z
        // alone, so getCount is ceil(3/2) = 2 and the first child of row 1 shows z.
        AbstractListColumnAdapter<String> columns = new AbstractListColumnAdapter<String>() {
            @Override
            public int getColumnCount() {
                return 2;
            }

            @Override
            protected int getItemLayoutResourceId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            protected Object createViewHolder(View itemView) {
                // The item view itself serves as the holder, so updateView can cast it straight to
                // TextView.
                return itemView;
            }

            @Override
            protected void updateView(int absolutePosition, View itemView, ViewGroup parent, String item, Object viewHolder) {
                ((TextView) viewHolder).setText(item);
            }
        };
        columns.setItems(Arrays.asList("x", "y", "z"));
        assertEquals(2, columns.getCount());
        ViewGroup row = (ViewGroup) columns.getView(1, null, list);
        assertEquals("z", ((TextView) row.getChildAt(0)).getText().toString());
    }

    /**
     * With no data source, pause and seekTo must not throw and getDuration returns 0. After the
     * URL is registered with the shadow, play() only starts preparing, so the duration stays 0
     * until idling the main looper finishes preparation; then the start listener fires and the
     * real 5000 ms duration is reported.
     */
    @Test
    public void theMediaPlayerSkipsWhatItsStateDoesNotAllowAndPlaysWhenPrepared() throws Exception {
        SimpleMediaPlayer player = new SimpleMediaPlayer();
        // Nothing is loaded: these are skipped instead of failing.
        player.pause();
        player.seekTo(1000);
        assertEquals(0, player.getDuration());

        // Tells the shadow player that this URL holds 5000 ms of media that is ready 10 ms after
        // an asynchronous prepare, a delay the 100 ms idle below covers.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.example/clip.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 10));
        player.setDataSource("http://video.example/clip.mp4");
        final boolean[] started = new boolean[1];
        player.setOnStartPlaybackListener(mp -> started[0] = true);
        player.play();
        // Still preparing.
        assertEquals(0, player.getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(started[0]);
        assertTrue(player.isPlaying());
        assertEquals(5000, player.getDuration());
    }

    /**
     * startLoading triggers the first background load. Advancing the main looper's clock by 61 s,
     * just past the 60000 ms given to the constructor, must start a second load, so the counter
     * goes from 1 to 2.
     */
    @Test
    public void theAutoRefreshLoaderLoadsAgainAfterItsTimeout() throws Exception {
        final AtomicInteger loads = new AtomicInteger();
        AutoRefreshLoader<Integer> loader = new AutoRefreshLoader<Integer>(context(), 60000) {
            @Override
            public Integer loadInBackground() {
                return loads.incrementAndGet();
            }
        };
        loader.startLoading();
        waitUntil(() -> loads.get() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitUntil(() -> loads.get() == 2);
    }
}

/*
 * Walks the photo and video screens from MainActivity section links into the gallery and player
 * activities, then checks the player's measurement and error handling. Lists are awaited by row
 * count, and the next activity is built from the intent the tapped row started. For the player,
 * the test feeds the video view itself: it registers media with ShadowMediaPlayer and calls the
 * prepared and error listeners the view holds. Measurement is checked by scanning the collector's
 * hits for a state value together with the video's id.
 */
package fr.m6.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import fr.m6.turbo.activity.MainActivity;
import fr.m6.turbo.activity.PhotoGalleryActivity;
import fr.m6.turbo.activity.VideoPlayerActivity;
import fr.m6.turbo.widget.MyVideoView;
import standin.CollectorServer;

/**
 * Photo albums and gallery, videos and the player.
 */
public class MediaTest extends AppTestCase {

    @Test
    public void anAlbumOpensTheGalleryOfItsPhotos() throws Exception {
        MainActivity main = startMain("turbo://photo");
        // Two days: a header and an album each.
        ListView list = loadedList(content(main, R.id.content_frame), 4);
        int first = list.getHeaderViewsCount();
        assertEquals("Essai sur circuit", text(row(list, first + 3), R.id.title));
        // A day header opens nothing.
        tap(list, first);
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // The album sits at position first+3; the gallery's pager holds its 2 photos, and each
        // caption is the album title followed by " - photo " and a number counted from 1.
        tap(list, first + 3);
        final PhotoGalleryActivity gallery = startNext(main, PhotoGalleryActivity.class);
        waitUntil(() -> ((ViewPager) gallery.findViewById(R.id.pager)).getAdapter().getCount() == 2);
        assertEquals("Essai sur circuit - photo 1", ((TextView) gallery.findViewById(R.id.caption)).getText().toString());
        assertEquals("Essai sur circuit", gallery.getActionBar().getTitle());
    }

    @Test
    public void aVideoPlaysTheUrlOfTheDetailsFeedAndIsMeasured() throws Exception {
        CollectorServer collector = CollectorServer.get();
        collector.accept("123456789012");
        MainActivity main = startMain("turbo://video");
        ListView list = loadedList(content(main, R.id.content_frame), 4);
        // The second row after the headers is the video whose URLs carry the id 701.
        tap(list, list.getHeaderViewsCount() + 1);
        final ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        final MyVideoView video = (MyVideoView) controller.get().findViewById(R.id.video);
        waitUntil(() -> shadowOf(video).getVideoURIString() != null);
        // The player picks either the 3g or the sd file, so the pattern accepts both.
        assertTrue(shadowOf(video).getVideoURIString(), shadowOf(video).getVideoURIString().matches("http://video.example/701-(3g|sd).mp4"));

        // The player prepares the video, as the device's would.
        String url = shadowOf(video).getVideoURIString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepare();
        // Calling the view's own prepared listener with a prepared MediaPlayer starts playback as
        // if the view had prepared the file itself.
        shadowOf(video).getOnPreparedListener().onPrepared(mediaPlayer);
        waitUntil(() -> sent(collector, "cmsST=5"));

        // Paused, played again, then left: the play ends with a stop.
        video.pause();
        video.start();
        // Pausing and then stopping the activity ends the play, which must send the stop state.
        controller.pause().stop();
        waitUntil(() -> sent(collector, "cmsST=12"));
    }

    /**
     * True when any recorded hit carries both the state and the video's id fragment, so hits about
     * other videos do not count.
     */
    private static boolean sent(CollectorServer collector, String state) {
        for (String hit : collector.hits()) {
            if (hit.contains(state) && hit.contains("video_example_701_")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anEpisodeOpensThePlayerOnItsUrl() throws Exception {
        MainActivity main = startMain("turbo://emission");
        // The episodes of both sub-categories of the catalogue.
        ListView list = loadedList(content(main, R.id.content_frame), 3);
        tap(list, list.getHeaderViewsCount() + 2);
        VideoPlayerActivity player = startNext(main, VideoPlayerActivity.class);
        MyVideoView video = (MyVideoView) player.findViewById(R.id.video);
        assertEquals("http://video.example/episode2.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void aVideoThatCannotPlayClosesTheScreenWithTheNetworkError() throws Exception {
        MainActivity main = startMain("turbo://emission");
        ListView list = loadedList(content(main, R.id.content_frame), 3);
        tap(list, list.getHeaderViewsCount());
        VideoPlayerActivity player = startNext(main, VideoPlayerActivity.class);
        MyVideoView video = (MyVideoView) player.findViewById(R.id.video);
        // The error listener is called directly with MEDIA_ERROR_UNKNOWN; the screen must then
        // finish and show error_data_unavailable as a toast.
        shadowOf(video).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(player.isFinishing());
        assertEquals(player.getString(R.string.error_data_unavailable), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Reads each family of feeds through the static methods of WebServicesHelper and checks the values
 * the content server returns. A ContentServer is started before each test and stopped after it.
 * Several tests chain calls, each taking an id from the previous result, and the poll test relies
 * on the server keeping vote counts between requests. The last two tests cover failure paths: a
 * cut download, a stopped server, no network, and parsers given broken or concurrent input.
 */
package fr.m6.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.net.ConnectivityManager;

import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.model.AppLaunch;
import fr.m6.turbo.model.CarTest;
import fr.m6.turbo.model.Headline;
import fr.m6.turbo.model.MenuItemChild;
import fr.m6.turbo.model.News;
import fr.m6.turbo.model.NewsType;
import fr.m6.turbo.model.Poll;
import fr.m6.turbo.model.Quiz;
import fr.m6.turbo.model.Video;
import fr.m6.turbo.model.carrating.CarBrand;
import fr.m6.turbo.model.carrating.CarRatingResult;
import fr.m6.turbo.parser.AppLaunchParser;
import fr.m6.turbo.parser.BaseParser;
import fr.m6.turbo.parser.HeadlinesParser;
import fr.m6.turbo.parser.NewsListParser;
import standin.ContentServer;

/**
 * Each feed family read through the real WebServicesHelper from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServicesHelperTest {

    private ContentServer mServer;

    @Before
    public void setUp() throws Exception {
        // Started fresh for each test, so counts and cut requests from one test do not carry into
        // the next.
        mServer = ContentServer.start();
    }

    @After
    public void tearDown() {
        // Also runs after the offline test, which already stopped the server itself.
        mServer.stop();
    }

    @Test
    public void news() {
        List<News> news = WebServicesHelper.getNewsList(NewsType.ACTU);
        assertEquals(3, news.size());
        assertEquals("Nouvelle citadine electrique", news.get(0).getTitle());
        assertEquals("Redaction actu", news.get(0).getAuthor());

        // The article text contains its own id, so this confirms the request asked for 1002.
        News details = WebServicesHelper.getNews(NewsType.ACTU, "1002");
        assertEquals("Le salon ouvre ses portes", details.getTitle());
        assertTrue(details.getText().contains("1002"));
        assertEquals(2, details.getImages().size());
        assertEquals("701", details.getVideos().get(0).getId());

        // A car test's details come from their own feed, with strengths text and image URLs.
        CarTest carTest = WebServicesHelper.getCarTestDetails("2001");
        assertEquals("Essai du break familial", carTest.getTitle());
        assertTrue(carTest.getLesPlus().startsWith("Points forts"));
        assertEquals(2, carTest.getImagesUrls().size());

        // Brand 7's news list has six items in the served feed.
        assertEquals(6, WebServicesHelper.getCarBrandNewsList("7").size());
    }

    @Test
    public void videosAndPhotos() {
        List<Video> videos = WebServicesHelper.getVideos();
        assertEquals("Essai video du break", videos.get(0).getTitle());
        // The video URLs come back as a map keyed by quality name, here the SD file of video 701.
        Map<String, String> urls = WebServicesHelper.getVideoUrls(701);
        assertEquals("http://video.example/701-sd.mp4", urls.get("url_video_sd"));

        List<Video> episodes = WebServicesHelper.getTurboVideos();
        // The last episode is checked, so the whole episode list has to be read.
        assertEquals("http://video.example/episode2.mp4", episodes.get(episodes.size() - 1).getUrl());

        assertEquals("Le salon en photos", WebServicesHelper.getPhotoAlbums().get(0).getTitle());
        assertEquals(3, WebServicesHelper.getPhotosByAlbumId("801").size());
        // Index 1 of album 802 checks that each photo keeps its full-size URL.
        assertEquals("http://img.example/photo802-2.png", WebServicesHelper.getPhotosByAlbumId("802").get(1).getFullSizeUrl());
    }

    @Test
    public void quizAndPoll() {
        Quiz quiz = WebServicesHelper.getQuizList().get(0);
        assertEquals("Quiz des marques", quiz.getTitle());
        // Fills the quiz passed in with its questions, so the same object is read afterwards.
        WebServicesHelper.getQuizDetails(quiz);
        assertEquals(2, quiz.getQuestions().size());
        assertEquals(2, quiz.getQuestions().get(0).getValidAnswerId());
        assertEquals("Arvel", quiz.getQuestions().get(0).getAnswers().get(1).getText());
        // The server accepts this call and refuses the next one, which differs only in the last
        // argument.
        assertTrue(WebServicesHelper.submitQuizResponse(12, 1, 3).isSuccess());
        assertFalse(WebServicesHelper.submitQuizResponse(12, 1, 7).isSuccess());

        Poll poll = WebServicesHelper.getPoll();
        assertEquals(4201, poll.getQuestionId());
        // Read before voting so the check below can show an increase of exactly one.
        int votes = poll.getAnswers().get(1).getNombre();
        // Answer 2 is the one at index 1, whose count is read above and again below.
        assertTrue(WebServicesHelper.submitPollResponse(poll, 2).isSuccess());
        assertEquals(votes + 1, WebServicesHelper.getPoll().getAnswers().get(1).getNombre());
    }

    @Test
    public void valuation() {
        // Each step takes the id of a result from the step before: brand, vehicle, model, version,
        // finition, first issuance, then the rating.
        CarBrand brand = WebServicesHelper.getCarBrands().get(0);
        assertEquals("ARVEL", brand.getName());
        String vehicle = WebServicesHelper.getVehicles(brand.getId()).get(0).getId();
        String model = WebServicesHelper.getVehicleModels(vehicle).get(0).getId();
        String version = WebServicesHelper.getModelVersions(model).get(0).getId();
        // Index 1 is taken on purpose; its id 51112 is the one the rating below is served for.
        String finition = WebServicesHelper.getVersionFinitions(version).get(1).getId();
        assertEquals("51112", finition);
        String circulation = WebServicesHelper.getFirstIssuances(finition).get(0).getId();
        // 20000 is the mileage; the result reports the new-car value and an average mileage of
        // 30000.
        CarRatingResult result = WebServicesHelper.getCarRating(finition, circulation, 20000);
        assertEquals("22800", result.getValueNewCar());
        assertEquals(30000, result.getAverageKilometers());
    }

    @Test
    public void menuHomeLaunchAndTags() {
        List<MenuItemChild> menu = WebServicesHelper.getMenu();
        assertEquals("turbo://actu", menu.get(0).getDeeplinkUrl());

        List<Headline> headlines = WebServicesHelper.getHeadlines();
        assertEquals(4, headlines.size());
        // The first headline is a big one, with its image URL read from the feed.
        assertEquals(Headline.HeadlineSize.BIG, headlines.get(0).getSize());
        assertEquals("http://img.example/500.png", headlines.get(0).getImageUrl());

        AppLaunch appLaunch = WebServicesHelper.getAppLaunch();
        assertEquals("123456789012", appLaunch.getEstatSerial());
        // The launch configuration names app 12 among its top apps, the one the apps panel puts
        // first.
        assertTrue(appLaunch.getPlusDappTopApp().contains("12"));
        // The e-stat configuration maps a screen name to an array of labels, here home to turbo
        // first.
        assertEquals("turbo", WebServicesHelper.getEStatConfiguration().get("home")[0]);
        assertEquals("Appli Radio", WebServicesHelper.getPlusDapps().get(1).getName());
    }

    @Test
    public void offlineReadsTheCachedCopyAndFailuresGiveNull() {
        // A download cut off halfway is not read as a whole feed.
        mServer.cutOnce("getListPhotos");
        // The first request is cut off, so the helper gives null instead of a partial list.
        assertNull(WebServicesHelper.getPhotoAlbums());
        // The retry reads the whole feed, which also leaves a cached copy for the offline step
        // below.
        assertEquals(2, WebServicesHelper.getPhotoAlbums().size());
        mServer.stop();
        // A failed download drops the cached copy: the feed gives null.
        assertNull(WebServicesHelper.getVideos());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the helper returns the cached albums even though the server is
        // stopped.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(2, WebServicesHelper.getPhotoAlbums().size());
    }

    @Test
    public void malformedFeedDoesNotThrow() throws Exception {
        NewsListParser parser = new NewsListParser();
        // The second item is cut off halfway, so only the complete first item is kept.
        parser.parse(new ByteArrayInputStream("<channel><item><id>1</id></item><item><titre>Un".getBytes()));
        assertEquals(1, parser.getResult().size());
        // The test passes only if a null stream is handled without an exception.
        parser.parse(null);

        // Menu group ids listed with spaces still match the menu's ids.
        AppLaunchParser launchParser = new AppLaunchParser();
        // The ids are split on the comma and the space is trimmed, so 2 is found.
        launchParser.parse(new ByteArrayInputStream("<channel><item><menu_actu>1, 2</menu_actu></item></channel>".getBytes()));
        assertTrue(launchParser.getResult().getMenuActuGroupIds().contains("2"));

        // A headline whose linked object is null is left out, the others kept.
        List<Headline> headlines = new HeadlinesParser().parseJson(new JSONArray("[{\"type\":\"link\",\"is_active\":true,\"size\":\"big\",\"_embedded\":{\"linked_object\":null}},"
                + "{\"type\":\"link\",\"is_active\":true,\"size\":\"big\",\"_embedded\":{\"linked_object\":{\"type\":\"article\",\"id\":\"1\"}}}]"));
        // Only the item with a non-null linked object is kept.
        assertEquals(1, headlines.size());

        // Dates parsed on several threads at once each come out right.
        final AtomicInteger wrong = new AtomicInteger();
        // Four threads each parse their own text 2000 times and compare it with a reference date
        // parsed on this thread beforehand.
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            final String text = "2015-03-0" + (t + 1) + " 10:15:00";
            final Date date = BaseParser.parseDate(text);
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 2000; i++) {
                    try {
                        if (!date.equals(BaseParser.parseDate(text))) {
                            wrong.incrementAndGet();
                        }
                    } catch (RuntimeException e) {
                        // A parse that throws counts as a failure, the same as a wrong date.
                        wrong.incrementAndGet();
                    }
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            // All threads are joined before the count is checked, so every failure is included.
            thread.join();
        }
        assertEquals(0, wrong.get());
    }
}

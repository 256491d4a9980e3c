/*
 * Wraps every remote call the app makes behind static methods, each building a request URL from a
 * constant template and handing it with a matching parser to DataProvider, which downloads and
 * parses the response. Most methods are GETs; the two submit methods POST a form-style body
 * instead. Errors are caught, logged under one tag, and turned into a null result, so callers must
 * null-check every return value. The valuation methods form a chain in which each URL takes one id
 * in its path, and getHeadlines is the only method that issues follow-up requests per item.
 */
package fr.m6.turbo.helper;

import android.text.TextUtils;
import android.util.Log;

import fr.m6.turbo.model.App;
import fr.m6.turbo.model.AppLaunch;
import fr.m6.turbo.model.CarTest;
import fr.m6.turbo.model.Headline;
import fr.m6.turbo.model.MenuItemChild;
import fr.m6.turbo.model.News;
import fr.m6.turbo.model.NewsType;
import fr.m6.turbo.model.PhotoAlbum;
import fr.m6.turbo.model.PhotoItem;
import fr.m6.turbo.model.Poll;
import fr.m6.turbo.model.PollSubmitResponse;
import fr.m6.turbo.model.Quiz;
import fr.m6.turbo.model.QuizSubmitResponse;
import fr.m6.turbo.model.Video;
import fr.m6.turbo.model.carrating.CarBrand;
import fr.m6.turbo.model.carrating.CarRatingResult;
import fr.m6.turbo.model.carrating.FirstIssuance;
import fr.m6.turbo.model.carrating.ModelVersion;
import fr.m6.turbo.model.carrating.Vehicle;
import fr.m6.turbo.model.carrating.VehicleModel;
import fr.m6.turbo.model.carrating.VersionFinition;
import fr.m6.turbo.parser.AppLaunchParser;
import fr.m6.turbo.parser.AppParser;
import fr.m6.turbo.parser.CarTestParser;
import fr.m6.turbo.parser.EStatConfigurationParser;
import fr.m6.turbo.parser.HeadlinesParser;
import fr.m6.turbo.parser.M6UrlImageParser;
import fr.m6.turbo.parser.MenuParser;
import fr.m6.turbo.parser.NewsDetailsParser;
import fr.m6.turbo.parser.NewsListParser;
import fr.m6.turbo.parser.PhotoAlbumsParser;
import fr.m6.turbo.parser.PhotosParser;
import fr.m6.turbo.parser.PollParser;
import fr.m6.turbo.parser.PollSubmitResponseParser;
import fr.m6.turbo.parser.QuizDetailsParser;
import fr.m6.turbo.parser.QuizListParser;
import fr.m6.turbo.parser.QuizSubmitResponseParser;
import fr.m6.turbo.parser.TurboVideosParser;
import fr.m6.turbo.parser.VideoDetailsParser;
import fr.m6.turbo.parser.VideosParser;
import fr.m6.turbo.parser.carrating.CarBrandParser;
import fr.m6.turbo.parser.carrating.CarRatingResultParser;
import fr.m6.turbo.parser.carrating.FirstIssuanceParser;
import fr.m6.turbo.parser.carrating.ModelVersionParser;
import fr.m6.turbo.parser.carrating.VehicleModelParser;
import fr.m6.turbo.parser.carrating.VehicleParser;
import fr.m6.turbo.parser.carrating.VersionFinitionParser;
import fr.m6.turbo.util.DataProvider;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stateless holder of static request methods; it shares only its constants, so calls may be made
 * in any order and from any thread DataProvider permits.
 */
public class WebServicesHelper {
    /**
     * Single log tag shared by every catch block, so all network and parse failures from this
     * class can be filtered together.
     */
    private static final String TAG = "WebServicesHelper";
    private static final String TURBO_VIDEOS_URL = "http://static.catchup-tv.example/app/turbo/catalogueAndroid.xml";
    private static final String MEDIAMETRIE_URL = "http://ws.broadcast-web.example/mediametrie/turbo/android.txt";
    private static final String MENU_URL = "http://ws.auto-magazine.example/v1/menus";
    private static final String HEADLINES_URL = "http://ws.auto-magazine.example/v1/home-blocks";
    private static final String APP_LAUNCH_URL = "http://ws.broadcast-web.example/ws.php?wsn=AppLaunch&wst=config&name=turbo-android";
    private static final String QUIZ_URL = "http://www.auto-magazine.example/api/concours_factory/export/xml.php?type=quizz&action=liste&idsite=6&dim=240-150&limit=50";
    /**
     * Positional placeholders are filled by getNewsList, for example wsn "x" with the thumbnail
     * size gives "...&wsn=x&type=liste&dim=200-112&limit=50".
     */
    private static final String NEWS_LIST_URL = "http://ws.broadcast-web.example/ws.php?idsite=6&wst=content&wsn=%1$s&type=liste&dim=%2$d-%3$d&limit=50";
    private static final String CAR_BRAND_NEWS_LIST_URL = "http://ws.broadcast-web.example/ws.php?idsite=6&wst=content&wsn=getListNews&type=liste&idcat=%1$s&dim=%2$d-%3$d&limit=50";
    private static final String PHOTO_ALBUM_DETAIL_URL = "http://ws.broadcast-web.example/ws.php?idsite=6&wst=content&wsn=getListPhotos&type=detail&idalbum=%1$s&dim=250-250";
    private static final String NEWS_DETAIL_URL = "http://ws.broadcast-web.example/ws.php?wsn=%1$s&wst=content&idsite=6&type=detail&idnews=%2$s";
    private static final String ESSAIS_DETAIL_URL = "http://ws.broadcast-web.example/ws.php?wsn=getListEssais&wst=content&idsite=6&type=detail&idnews=%1$s";
    private static final String PHOTO_ALBUMS_LIST_URL = "http://ws.broadcast-web.example/ws.php?idsite=6&wst=content&wsn=getListPhotos&type=liste&dim=250-250&limit=50";
    private static final String TURBO_VIDEOS_LIST_URL = "http://www.auto-magazine.example/api/tv/ws.php?wst=content&wsn=getListVideos&idsite=6&dim=250-250&limit=50";
    private static final String CAR_BRANDS_URL = "http://ws.broadcast-web.example/ws.php?idsite=6&wst=content&wsn=getListCategorie&type=liste&dim=500-500&limit=1000";
    private static final String VEHICLES_URL = "http://www.auto-magazine.example/ws/valuation/getVehicules/marqueId/%1$s";
    private static final String VEHICLE_MODELS_URL = "http://www.auto-magazine.example/ws/valuation/getModeles/vehiculeId/%1$s";
    private static final String MODEL_VERSIONS_URL = "http://www.auto-magazine.example/ws/valuation/getVersions/modeleId/%1$s";
    private static final String VERSION_FINITIONS_URL = "http://www.auto-magazine.example/ws/valuation/getFinitions/versionId/%1$s";
    private static final String FIRST_ISSUANCES_URL = "http://www.auto-magazine.example/ws/valuation/getMiseCirculations/finitionId/%1$s";
    /**
     * The mileage placeholder is an integer conversion, so getCarRating must pass an int or long;
     * finition "12", circulation "34" and 15000 give
     * ".../finitionId/12/circulationId/34/kilometrage/15000".
     */
    private static final String CAR_RATING_URL = "http://www.auto-magazine.example/ws/valuation/getCotation/finitionId/%1$s/circulationId/%2$s/kilometrage/%3$d";
    private static final String POLL_URL = "http://www.auto-magazine.example/api/concours_factory/export/xml.php?type=sondage&action=detail&idsite=6&dim=240-150";
    private static final String QUIZ_DETAILS_URL = "http://www.auto-magazine.example/api/concours_factory/export/xml.php?type=quizz&action=detail&idsite=6&dim=240-150&concours=%1$s";
    /**
     * Only the target id goes in the query string; the chosen answer travels in the POST body
     * built by submitPollResponse.
     */
    private static final String POLL_SUBMIT_URL = "http://www.auto-magazine.example/api/concours_factory/export/xml.php?type=sondage&action=reponse&idsite=6&concours=%1$d";
    private static final String QUIZ_SUBMIT_URL = "http://www.auto-magazine.example/api/concours_factory/export/xml.php?type=quizz&action=reponse&idsite=6&concours=%1$d";
    private static final String VIDEO_DETAIL_URL = "http://www.auto-magazine.example/webservice/video/files_url/?id_video=%1$d";
    private static final String APPS_URL = "http://www.tv-channel.example/api/webservice/controller.php?namespace=GA_Webservice&controller=PlatformApps&action=List&platformId=8&appId=74";
    private static final String ESTAT_TAGS_URL = "http://ws.broadcast-web.example/tags/turbo.xml";


    /**
     * Together with THUMB_HEIGHT this fills the dim parameter of both news list URLs as "200-112";
     * the other templates carry their sizes inline and ignore these values.
     */
    private static final int THUMB_WIDTH = 200;
    private static final int THUMB_HEIGHT = 112;

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private WebServicesHelper() {

    }

    /**
     * Fires the request with a null parser and discards whatever comes back, so any side effect
     * lives in DataProvider; an IOException is only logged.
     */
    public static void getMediametrie() {
        try {
            DataProvider.downLoadAndParse(MEDIAMETRIE_URL, null);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Returns null, not an empty list, when the download throws an IOException.
     */
    public static List<Quiz> getQuizList() {
        List<Quiz> quizList = null;
        try {
            quizList = DataProvider.downLoadAndParse(QUIZ_URL, new QuizListParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return quizList;
    }

    /**
     * The quiz passed in supplies the id for the URL and is also handed to the parser, so detail
     * parsing can start from the already listed quiz; a null quiz throws a NullPointerException
     * that is not caught here.
     */
    public static Quiz getQuizDetails(Quiz quiz) {
        Quiz newQuiz = null;
        try {
            // Locale.US keeps the formatted number in plain ASCII digits whatever the device
            // locale is, which this and every other String.format call with Locale.US rely on to
            // build a valid URL.
            newQuiz = DataProvider.downLoadAndParse(String.format(Locale.US, QUIZ_DETAILS_URL, quiz.getId()),
                    new QuizDetailsParser(quiz));
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return newQuiz;
    }

    /**
     * The news type picks the web service name placed in the URL; a null type throws outside the
     * catch, because only IOException is handled.
     */
    public static List<News> getNewsList(NewsType newsType) {
        List<News> newsList = null;
        try {
            newsList = DataProvider.downLoadAndParse(String.format(Locale.US, NEWS_LIST_URL, newsType.getWsn(), THUMB_WIDTH, THUMB_HEIGHT), new NewsListParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return newsList;
    }

    /**
     * Reuses the news type's service name with the item id to fetch one article; the parser is not
     * given the list entry, so the result is built from the response alone.
     */
    public static News getNews(NewsType newsType, String newsId) {
        News news = null;
        try {
            news = DataProvider.downLoadAndParse(String.format(Locale.US, NEWS_DETAIL_URL, newsType.getWsn(), newsId), new NewsDetailsParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return news;
    }

    /**
     * Same list parser and thumbnail size as getNewsList, but filtered by category id, so both
     * methods return items of the same shape.
     */
    public static List<News> getCarBrandNewsList(String brandId) {
        List<News> newsList = null;
        try {
            newsList = DataProvider.downLoadAndParse(String.format(Locale.US, CAR_BRAND_NEWS_LIST_URL, brandId, THUMB_WIDTH, THUMB_HEIGHT), new NewsListParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return newsList;
    }

    /**
     * The album id is inserted as a string, so an id containing URL-reserved characters goes into
     * the query unescaped.
     */
    public static List<PhotoItem> getPhotosByAlbumId(String photoAlbumId) {
        List<PhotoItem> photoList = null;
        try {
            photoList = DataProvider.downLoadAndParse(String.format(Locale.US, PHOTO_ALBUM_DETAIL_URL, photoAlbumId), new PhotosParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return photoList;
    }

    /**
     * Uses a fixed service name instead of a NewsType, so it only fetches detail of that one
     * content family.
     */
    public static CarTest getCarTestDetails(String newsId) {
        CarTest carTest = null;
        try {
            carTest = DataProvider.downLoadAndParse(String.format(Locale.US, ESSAIS_DETAIL_URL, newsId), new CarTestParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return carTest;
    }

    /**
     * Catches Exception rather than IOException, so parse errors and other runtime failures also
     * end in a logged null instead of propagating.
     */
    public static Poll getPoll() {
        Poll poll = null;
        try {
            poll = DataProvider.downLoadAndParse(POLL_URL, new PollParser());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return poll;
    }

    /**
     * Returns the map built by VideoDetailsParser; the long id fits the integer conversion in the
     * template.
     */
    public static Map<String, String> getVideoUrls(long videoId) {
        Map<String, String> result = null;
        try {
            result = DataProvider.downLoadAndParse(String.format(Locale.US, VIDEO_DETAIL_URL, videoId),
                    new VideoDetailsParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Fetches a fixed endpoint with no parameters; null means the request or parse failed with an
     * IOException.
     */
    public static List<MenuItemChild> getMenu() {
        List<MenuItemChild> menuItems = null;
        try {
            menuItems = DataProvider.downLoadAndParse(MENU_URL, new MenuParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return menuItems;
    }

    /**
     * Returns null on an IOException, so launch-time code must handle a missing configuration.
     */
    public static AppLaunch getAppLaunch() {
        AppLaunch appLaunch = null;
        try {
            appLaunch = DataProvider.downLoadAndParse(APP_LAUNCH_URL, new AppLaunchParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return appLaunch;
    }

    /**
     * Album list entries are fetched at a fixed size and a cap of 50 set in the URL; photos of one
     * album come from getPhotosByAlbumId.
     */
    public static List<PhotoAlbum> getPhotoAlbums() {
        List<PhotoAlbum> photoAlbums = null;
        try {
            photoAlbums = DataProvider.downLoadAndParse(PHOTO_ALBUMS_LIST_URL, new PhotoAlbumsParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return photoAlbums;
    }

    /**
     * Same return type as getTurboVideos but a different endpoint and parser, so the two lists can
     * differ in content and fields.
     */
    public static List<Video> getVideos() {
        List<Video> videos = null;
        try {
            videos = DataProvider.downLoadAndParse(TURBO_VIDEOS_LIST_URL, new VideosParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return videos;
    }

    /**
     * Reads the catalogue feed through its own parser; only IOException is caught.
     */
    public static List<Video> getTurboVideos() {
        List<Video> videos = null;
        try {
            videos = DataProvider.downLoadAndParse(TURBO_VIDEOS_URL, new TurboVideosParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return videos;
    }

    /**
     * Entry point of the valuation chain; the URL asks for up to 1000 categories so the full brand
     * list comes back in one call.
     */
    public static List<CarBrand> getCarBrands() {
        List<CarBrand> brands = null;
        try {
            brands = DataProvider.downLoadAndParse(CAR_BRANDS_URL, new CarBrandParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return brands;
    }

    /**
     * The brand id is the only path segment, so the result lists entries under that one brand.
     */
    public static List<Vehicle> getVehicles(String brandId) {
        List<Vehicle> vehicles = null;
        try {
            vehicles = DataProvider.downLoadAndParse(String.format(Locale.US, VEHICLES_URL, brandId), new VehicleParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return vehicles;
    }

    public static List<VehicleModel> getVehicleModels(String vehicleId) {
        List<VehicleModel> vehicleModels = null;
        try {
            vehicleModels = DataProvider.downLoadAndParse(String.format(Locale.US, VEHICLE_MODELS_URL, vehicleId), new VehicleModelParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return vehicleModels;
    }

    /**
     * Takes the model id as its path segment; null on an IOException.
     */
    public static List<ModelVersion> getModelVersions(String modelId) {
        List<ModelVersion> modelVersions = null;
        try {
            modelVersions = DataProvider.downLoadAndParse(String.format(Locale.US, MODEL_VERSIONS_URL, modelId), new ModelVersionParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return modelVersions;
    }

    public static List<VersionFinition> getVersionFinitions(String versionId) {
        List<VersionFinition> versionFinitions = null;
        try {
            versionFinitions = DataProvider.downLoadAndParse(String.format(Locale.US, VERSION_FINITIONS_URL, versionId), new VersionFinitionParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return versionFinitions;
    }

    /**
     * The finition id used here is also the first argument of getCarRating, alongside an id taken
     * from this list.
     */
    public static List<FirstIssuance> getFirstIssuances(String finitionId) {
        List<FirstIssuance> firstIssuances = null;
        try {
            firstIssuances = DataProvider.downLoadAndParse(String.format(Locale.US, FIRST_ISSUANCES_URL, finitionId), new FirstIssuanceParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return firstIssuances;
    }

    /**
     * Final step of the chain; both ids go in as strings, while kilometers is formatted as a
     * decimal integer.
     */
    public static CarRatingResult getCarRating(String finitionId, String circulationId, int kilometers) {
        CarRatingResult carRatingResult = null;
        try {
            carRatingResult = DataProvider.downLoadAndParse(String.format(Locale.US, CAR_RATING_URL, finitionId, circulationId, kilometers), new CarRatingResultParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return carRatingResult;
    }

    /**
     * Builds a form body keyed by the poll's question id, for example question 5 and answer 2 give
     * "response[5]=2".
     */
    public static PollSubmitResponse submitPollResponse(Poll poll, int responseId) {
        PollSubmitResponse pollSubmitResponse = null;
        try {
            // This format call has no Locale, so the digits in the body follow the device's
            // default locale, unlike the URL; a null poll is caught by the broad catch and yields
            // null.
            pollSubmitResponse = DataProvider.downloadAndParseWithPost(String.format(Locale.US, POLL_SUBMIT_URL, poll.getId()), String.format("response[%d]=%d", poll.getQuestionId(), responseId), null, new PollSubmitResponseParser());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return pollSubmitResponse;
    }

    /**
     * Same body shape as the poll submission, "response[questionId]=answerId", posted to the
     * quiz's own URL; any exception is logged and turns into null.
     */
    public static QuizSubmitResponse submitQuizResponse(int quizId, int questionId, int answerId) {
        QuizSubmitResponse quizSubmitResponse = null;
        try {
            quizSubmitResponse = DataProvider.downloadAndParseWithPost(String.format(Locale.US, QUIZ_SUBMIT_URL, quizId), String.format("response[%d]=%d", questionId, answerId), null, new QuizSubmitResponseParser());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return quizSubmitResponse;
    }

    /**
     * Downloads the headline blocks, then fetches an image URL for each block that has a photo id,
     * one request per headline in list order.
     */
    public static List<Headline> getHeadlines() {
        try {

            List<Headline> headlines = DataProvider.downloadAndParse(HEADLINES_URL, new HeadlinesParser());


            // A null list from the first call throws here and lands in the catch, so the whole
            // method returns null.
            for (Headline headline : headlines) {
                // Blocks without a photo id skip the second request and keep whatever image URL
                // the headline parser set.
                if(!TextUtils.isEmpty(headline.getIdPhoto())){
                    // Any exception from one image lookup aborts the loop, so a single failing
                    // photo makes the method return null for all headlines.
                    String imageUrl = DataProvider.downloadAndParse("http://api.broadcast-web.example/v1/images/" + headline.getIdPhoto() + "/url", new M6UrlImageParser());
                    headline.setImageUrl(imageUrl);
                }
            }

            return headlines;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return null;
    }

    /**
     * Each configuration key maps to an array of strings as produced by EStatConfigurationParser;
     * null on an IOException.
     */
    public static Map<String, String[]> getEStatConfiguration() {
        Map<String, String[]> eStatConfiguration = null;
        try {
            eStatConfiguration = DataProvider.downLoadAndParse(ESTAT_TAGS_URL, new EStatConfigurationParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return eStatConfiguration;
    }

    /**
     * Fetches the apps list from a fixed endpoint with platform and app ids in the query; null on
     * an IOException.
     */
    public static List<App> getPlusDapps() {
        List<App> apps = null;
        try {
            apps = DataProvider.downLoadAndParse(APPS_URL, new AppParser());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return apps;
    }
}

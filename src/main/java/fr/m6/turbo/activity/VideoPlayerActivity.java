/*
 * Plays an optional pre-roll ad, then a main video, in one MyVideoView. onCreate restores saved
 * state, takes the video id from the intent extras or from the last path segment of the intent
 * data, wires the view listeners and then asks for ads. The ad callback, or the no-ad path, calls
 * playVideo, which either sets the ad URI or resolves the main URL directly or through a loader
 * whose result feeds launchVideo. mShouldPlayAd is the shared switch: while it is true, the
 * prepare, completion and touch handlers serve the ad and its tracker events, and the ad's
 * completion clears it and starts the main video. Playback of the main video is reported through
 * EStatUtils, and mPlayEventPending records whether a stop must be sent when the activity stops.
 */
package fr.m6.turbo.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.sollevia.common.util.ConnectivityUtils;
import com.sollevia.common.util.DebugLog;

import fr.m6.turbo.R;
import fr.m6.turbo.helper.EStatUtils;
import fr.m6.turbo.helper.UiHelper;
import fr.m6.turbo.loader.VideoDetailsLoader;
import fr.m6.turbo.manager.AppLaunchManager;
import fr.m6.turbo.model.AppLaunch;
import fr.m6.turbo.widget.MyVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import mme.mobile.tag.EStmPositionCallback;

import se.pridenex.kit.adrequestor.AdRequestor;
import se.pridenex.kit.adrequestor.ContentMetadata;
import se.pridenex.kit.adrequestor.RequestSettings;
import se.pridenex.kit.model.Ad;
import se.pridenex.kit.model.Creative;
import se.pridenex.kit.model.LinearCreative;
import se.pridenex.kit.model.MediaFile;
import se.pridenex.kit.tracker.Tracker;

public class VideoPlayerActivity extends ActionBarActivity {

    private static final String TAG = "VideoPlayerActivity";

    private TextView mMessage;

    private View mProgress;

    private MyVideoView mVideoView;

    private static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID";
    private static final String EXTRA_VIDEO_URL = "EXTRA_VIDEO_URL";

    private static final int LOADER_ID = 2;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Duration in milliseconds as read when the player is prepared; -1 means not prepared yet. It
     * is saved across recreation and sent with the final stopClip.
     */
    private int mDuration = -1;
    private String mVideoUrl;
    private long mVideoId;
    /**
     * Stays true until the ad completes, no ad URL is found or no ad host is configured; restored
     * from saved state, where a missing key reads as false.
     */
    private boolean mShouldPlayAd = true;

    private String mAdUrl;
    private String mAdClickThrough;

    private Tracker mTracker;
    private Ad mAd;
    private LinearCreative mCreative;

    /**
     * Set after each play report and cleared after a pause or stop report; onStop sends a stop
     * only while it is set.
     */
    private boolean mPlayEventPending = false;
    /**
     * Position in seconds, taken in onPause and sent by onStop.
     */
    private int mPositionForOnStop;

    /**
     * Converts milliseconds to whole seconds, mapping -1 to 0; for example 125900 becomes 125,
     * since integer division truncates.
     */
    private static int convertAndroidDuration(int duration) {
        if (duration == -1) {
            duration = 0;
        }
        return duration / 1000;
    }

    public static void startActivity(Activity activity, long id) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, id);
        activity.startActivity(intent);
    }

    /**
     * No id extra is put, so onCreate reads the id as -1, which selects the URL path in playVideo
     * and at the end of onCreate.
     */
    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, url);
        activity.startActivity(intent);
    }

    private static final String STATE_VIDEO_URL = "videoUrl";
    private static final String STATE_DURATION = "duration";
    private static final String STATE_AD_URL = "adUrl";
    private static final String STATE_SHOULD_DISPLAY_AD = "shouldDisplayAd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_player_activity);
        mMessage = (TextView) findViewById(R.id.message);
        mProgress = findViewById(R.id.progress_container);
        mVideoView = (MyVideoView) findViewById(R.id.video);

        mVideoView.setOnPlayPauseListener(new MyVideoView.OnPlayPauseListener() {
            @Override
            public void onPlay() {
                // Only the main video is reported; play and pause of the ad are ignored.
                if(!mShouldPlayAd) {
                    EStatUtils.playClip(mVideoUrl, new EStatPositionCallback(mVideoView),
                            convertAndroidDuration(mVideoView.getDuration()));
                    mPlayEventPending = true;
                }
            }

            @Override
            public void onPause() {
                if(!mShouldPlayAd) {
                    int position = convertAndroidDuration(mVideoView.getCurrentPosition());
                    EStatUtils.pauseClip(position);
                    mPlayEventPending = false;
                }
            }

            // A seek in the main video is reported as a pause at the old position, then a new
            // play if playback continues. The flag is set even when the view is paused.
            @Override
            public void onSeek(int oldPosition, int newPosition) {
                if(!mShouldPlayAd) {
                    EStatUtils.pauseClip(convertAndroidDuration(oldPosition));
                    if(mVideoView.isPlaying()) {
                        EStatUtils.playClip(mVideoUrl, new EStatPositionCallback(mVideoView),
                                convertAndroidDuration(mVideoView.getDuration()));
                    }
                    mPlayEventPending = true;
                }
            }
        });

        // Hide actionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Get info from Bundle
        if(savedInstanceState != null) {
            // A restored mShouldPlayAd of false makes prideNexSetup skip the ad request, so the ad
            // is not shown again after recreation.
            mAdUrl = savedInstanceState.getString(STATE_AD_URL);
            mShouldPlayAd = savedInstanceState.getBoolean(STATE_SHOULD_DISPLAY_AD);
            mVideoUrl = savedInstanceState.getString(STATE_VIDEO_URL);
            mDuration = savedInstanceState.getInt(STATE_DURATION, -1);
        }

        // Get extra info from intent
        if (getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()) {
            mVideoId = getIntent().getLongExtra(EXTRA_VIDEO_ID, -1);
        } else {
            try {
                mVideoId = Long.parseLong(getIntent().getData().getLastPathSegment());
            } catch (NumberFormatException e) {
                Log.e(TAG, e.getMessage(), e);
                finish();
                return;
            }
        }

        // The tracker's info events are only written to the debug log.
        mTracker = new Tracker();
        mTracker.setOnInfoListener(new Tracker.OnInfoListener() {
            @Override
            public void onInfo(String event, String info) {
                DebugLog.i(String.format("%s: %s", event, info));
            }
        });

        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the ad is due, a touch records a clickThrough and opens the link.
                // Returning false leaves the touch unconsumed, so normal touch handling on the
                // view still runs.
                if(!TextUtils.isEmpty(mAdClickThrough) && mShouldPlayAd) {
                    mTracker.track(mCreative, "clickThrough");
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mAdClickThrough)));
                    }
                    catch(ActivityNotFoundException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
                return false;
            }
        });

        MediaController mediaController = new MediaController(this);
        mVideoView.setMediaController(mediaController);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mDuration = mVideoView.getDuration();

                // For the ad, the countdown starts and the impression is recorded. mAd is then
                // nulled, so a later prepare does not record the impression again, and a start
                // event follows.
                if (mShouldPlayAd) {
                    mHandler.post(mAdCountdownRunnable);
                    if (mAd != null) {
                        mTracker.track(mAd, "impression");
                    }
                    mAd = null;
                    mTracker.track(mCreative, "start");
                } else {
                    EStatUtils.playClip(mVideoUrl, new EStatPositionCallback(mVideoView),
                            convertAndroidDuration(mp.getDuration()));
                    mPlayEventPending = true;
                }

                mVideoView.start();

                // Clears the black background set at completion so the video shows, and hides the
                // progress view.
                mVideoView.setBackgroundResource(0);
                mProgress.setVisibility(View.GONE);
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Any player error shows the network error and closes the activity. Returning true
                // tells the media player the error was handled.
                UiHelper.showNetworkError(VideoPlayerActivity.this);
                finish();
                return true;
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the player and shows a black background with progress while the next step
                // runs. After the ad, it clears the flag, records completion and loads the main
                // video. After the main video, it closes and reports a stop at the full duration.
                mVideoView.stopPlayback();
                mVideoView.setBackgroundColor(0xFF000000);
                mHandler.removeCallbacks(mAdCountdownRunnable);
                mMessage.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                if (mShouldPlayAd) {
                    mShouldPlayAd = false;
                    if (mCreative != null) {
                        mTracker.track(mCreative, "complete");
                    }
                    playVideo();
                } else {
                    finish();
                    EStatUtils.stopClip(convertAndroidDuration(mDuration));
                    mPlayEventPending = false;
                }
            }
        });

        // Ad setup only runs when an ad is still due; without an ad host no ad is due.
        prideNexSetup();
        // prideNexSetup has already cleared the flag synchronously when no ad host exists.
        // Otherwise playVideo is called from the ad callback instead.
        if(!mShouldPlayAd) {
            playVideo();
        }

        // Without connectivity the activity closes. Otherwise the main URL is read from the intent
        // when the id is -1, or the details loader is started. initLoader reuses a loader already
        // created with the same id.
        if (!ConnectivityUtils.checkConnectivity(this)) {
            UiHelper.showNetworkError(this);
            finish();
        } else if (mVideoId == -1) {
            mVideoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        } else {
            getSupportLoaderManager().initLoader(LOADER_ID, null, mVideoDetailsLoaderCallbacks);
        }
    }

    /**
     * Requests ads only when an ad is due and the launch config has an ad host; otherwise it
     * clears mShouldPlayAd.
     */
    private void prideNexSetup() {
        AppLaunch appLaunch = AppLaunchManager.getInstance().getAppLaunch(this);
        if(mShouldPlayAd && appLaunch != null
                && !TextUtils.isEmpty(appLaunch.getPridenexHostUrl())) {

            AdRequestor adRequestor = new AdRequestor(appLaunch.getPridenexHostUrl());

            ContentMetadata contentMetadata = new ContentMetadata();
            contentMetadata.setCategory(appLaunch.getPridenexCategory());
            // Tags and flags are comma lists, with ", " normalised first; "a, b,c" becomes [a, b,
            // c].
            contentMetadata.setTags(Arrays.asList(appLaunch.getPridenexTag()
                    .replace(", ", ",").split(",")));
            contentMetadata.setFlags(Arrays.asList(appLaunch.getPridenexFlag()
                    .replace(", ", ",").split(",")));
            // 600 seconds, that is 10 minutes, declared as the content duration.
            contentMetadata.setDuration(10.0 * 60.0);
            contentMetadata.setContentForm("short_form");

            RequestSettings requestSettings = new RequestSettings();
            List<String> insertionPointTypes = new ArrayList<String>(1);
            // Asks only for insertion points of type "p".
            insertionPointTypes.add("p");
            requestSettings.setInsertionPointTypes(insertionPointTypes);

            adRequestor.requestAds(contentMetadata, requestSettings,
                    new AdRequestor.AdRequestListener() {
                        @Override
                        public void onComplete(List<Ad> ads) {
                            // Use the first linear creative of the first ad as the pre-roll;
                            // without a usable ad URL the video is played directly

                            if (ads != null && ads.size() > 0) {
                                mAd = ads.get(0);
                                List<Creative> creatives = mAd.getCreatives();

                                if (creatives != null && creatives.size() > 0) {
                                    Creative creative = creatives.get(0);
                                    if (creative instanceof LinearCreative) {
                                        mCreative = (LinearCreative) creative;
                                        mAdClickThrough = mCreative.getClickThroughUri();

                                        List<MediaFile> mediaFileList = mCreative.getMediaFiles();
                                        if (mediaFileList != null && mediaFileList.size() > 0) {
                                            MediaFile bestMediaFile = getAppropriateMediaFile(
                                                    mediaFileList);
                                            if (!TextUtils.isEmpty(bestMediaFile.getUri())) {
                                                mAdUrl = bestMediaFile.getUri();
                                            }
                                        }
                                    }
                                }
                            }

                            // No usable media URL means the ad is skipped; playVideo then plays
                            // the main video.
                            if(TextUtils.isEmpty(mAdUrl)) {
                                mShouldPlayAd = false;
                            }
                            playVideo();
                        }
                    });


        } else {
            mShouldPlayAd = false;
        }
    }

    /**
     * These values let a recreated activity skip an ad already handled and keep the known URLs and
     * duration.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString(STATE_AD_URL, mAdUrl);
        bundle.putString(STATE_VIDEO_URL, mVideoUrl);
        bundle.putBoolean(STATE_SHOULD_DISPLAY_AD, mShouldPlayAd);
        bundle.putInt(STATE_DURATION, mDuration);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Resumes the countdown ticks only if the ad is still playing when the activity restarts.
        if (mVideoView.isPlaying() && mShouldPlayAd) {
            mHandler.post(mAdCountdownRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the countdown ticks, then reports a stop at the position taken in onPause if a
        // play was reported and not closed.
        mHandler.removeCallbacks(mAdCountdownRunnable);
        if (mPlayEventPending) {
            EStatUtils.stopClip(mPositionForOnStop);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPositionForOnStop = convertAndroidDuration(mVideoView.getCurrentPosition());
    }

    /**
     * Runs on the main thread once a second while the ad plays. It shows the remaining seconds and
     * fires a quartile event when the whole-second position equals a multiple of a quarter of the
     * duration. For a 30 s ad the quarter is 7, so events fire at 7, 14 and 21 s, and at 7 s the
     * message gets 23.
     */
    private final Runnable mAdCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            int duration = convertAndroidDuration(mVideoView.getDuration());
            int position = convertAndroidDuration(mVideoView.getCurrentPosition());
            int currentQuartile = duration / 4;

            mMessage.setText(getResources().getQuantityString(R.plurals.ad_countdown_message, duration - position, duration - position));

            if(position == currentQuartile) {
                mTracker.track(mCreative, "firstQuartile");
            } else if(position == currentQuartile * 2) {
                mTracker.track(mCreative, "midpoint");
            } else if(position == currentQuartile * 3) {
                mTracker.track(mCreative, "thirdQuartile");
            }

            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Picks the ad URL while an ad is due. Otherwise it takes the URL extra when the id is -1, or
     * starts the loader, which sets the URI later through launchVideo. The URI is set only when a
     * URL is known here, and the prepare listener then starts playback.
     */
    private void playVideo() {
        String videoUrl = null;
        if(mShouldPlayAd && !TextUtils.isEmpty(mAdUrl)) {
            videoUrl = mAdUrl;
        } else {
            if (mVideoId == -1) {
                mVideoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
                videoUrl = mVideoUrl;
            } else {
                getSupportLoaderManager().initLoader(LOADER_ID, null, mVideoDetailsLoaderCallbacks);
            }
        }

        // The countdown message is shown only while the ad is due.
        if (mShouldPlayAd) {
            mMessage.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            mVideoView.setVideoURI(Uri.parse(videoUrl));
        }
    }

    private LoaderManager.LoaderCallbacks<Map<String, String>> mVideoDetailsLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<Map<String, String>>() {
        @Override
        public Loader<Map<String, String>> onCreateLoader(int id, Bundle args) {
            return new VideoDetailsLoader(VideoPlayerActivity.this, mVideoId);
        }

        @Override
        public void onLoadFinished(Loader<Map<String, String>> loader,
                                   Map<String, String> data) {
            // A null result is ignored, and nothing is played.
            if (data != null) {
                launchVideo(data);
            }
        }

        @Override
        public void onLoaderReset(Loader<Map<String, String>> loader) {
            // Nothing to do
        }
    };

    private void launchVideo(Map<String, String> videoUrls) {
        // A mobile network picks the "url_video_3g" entry and any other network picks
        // "url_video_sd".
        if (ConnectivityUtils.getNetworkType(this) == ConnectivityManager.TYPE_MOBILE) {
            mVideoUrl = videoUrls.get("url_video_3g");
        } else {
            mVideoUrl = videoUrls.get("url_video_sd");
        }

        // While the ad is due, the URL is only stored. After the ad, playVideo calls initLoader
        // again, and an existing loader with data delivers its result again.
        if (!mShouldPlayAd && mVideoUrl != null && !TextUtils.isEmpty(mVideoUrl)) {
            mVideoView.setVideoURI(Uri.parse(mVideoUrl));
        }
    }

    /**
     * Sorts a copy of the list by ascending bit rate. Wi-Fi gets the highest and any other network
     * the lowest; for bit rates 800, 300 and 1500, Wi-Fi gets 1500 and mobile gets 300.
     */
    private MediaFile getAppropriateMediaFile(List<MediaFile> mediaFileList) {
        // Sorting list (according to bit rate)
        List<MediaFile> sortedMediaFileList = new ArrayList<MediaFile>(mediaFileList);
        Collections.sort(sortedMediaFileList, new MediaFileBitrateComparator());

        switch (ConnectivityUtils.getNetworkType(this)) {
            case ConnectivityManager.TYPE_WIFI:
                return sortedMediaFileList.get(mediaFileList.size() - 1);
            case ConnectivityManager.TYPE_MOBILE:
            default:
                return sortedMediaFileList.get(0);
        }
    }

    /**
     * Orders media files by ascending bit rate, using the difference cast to int.
     */
    public static class MediaFileBitrateComparator implements Comparator<MediaFile> {
        @Override
        public int compare(MediaFile mediaFile, MediaFile mediaFile2) {
            return (int) (mediaFile.getBitRate() - mediaFile2.getBitRate());
        }
    }

    /**
     * Gives the stats library the current position in whole seconds. A position of -1 becomes 0,
     * and any exception is logged and also yields 0.
     */
    private static class EStatPositionCallback implements EStmPositionCallback {
        private VideoView mVideoView;
        private static final String TAG = "EStatPositionCallback";

        public EStatPositionCallback(VideoView videoView) {
            mVideoView = videoView;
        }

        @Override
        public int getPosition() {
            int position = 0;
            try {
                position = mVideoView.getCurrentPosition();
                if (position == -1) {
                    position = 0;
                } else {
                    position /= 1000;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

            return position;
        }
    }

}

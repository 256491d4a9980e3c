package fr.m6.turbo.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sollevia.common.util.DebugLog;

import fr.m6.turbo.manager.AppLaunchManager;
import fr.m6.turbo.model.AppLaunch;
import fr.m6.turbo.model.News;
import fr.m6.turbo.model.NewsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mme.mobile.tag.EAndroidTagCtrl;
import mme.mobile.tag.ECntTagData;
import mme.mobile.tag.EStmPositionCallback;
import mme.mobile.tag.EStmTagData;
import mme.mobile.tag.EVideoState;

/**
 * Helper class to facilitate using eStat. The global flow is:
 * <ol>
 * <li>initialize eStat with application context</li>
 * <li>send hit(s)</li>
 * <li>play/pause/stop video(s)</li>
 * </ol>
 */
public class EStatUtils {
	private static final String APPLICATION_NAME = "Turbo";
	private static String APPLICATION_VERSION;
	private static final int ESTAT_MAX_CHARACTERS = 64;
	private static final String FORBIDDEN_CHARS = "\u00ab\u00bb\"%*\u00a3$\u00a4#~`^\u00b0+=\u00a8\u00a7";

	private static String sSerial = null;
	private static boolean sInited = false;
	private static List<Hit> hitQueue = null;
	private static Map<String, String[]> tagsIndex;
	private static Context applicationContext;

	private static ECntTagData contentTag = null;
	private static boolean isClipPlaying = false;
	private static boolean isClipPaused = false;
	private static EStmTagData streamingTag = null;

	/**
	 * Utility class: can't be instantiated from the outside.
	 */
	private EStatUtils() {

	}

	/**
	 * Initialize eStat context.
	 *
	 * @param context The application context
	 */
	public static void init(Context context) {
		// Init runs at most once, and only once a serial is known; without an app launch serial,
		// later calls retry.
		if (!sInited) {
			applicationContext = context.getApplicationContext();

			// Get serial from app launch
			AppLaunch appLaunch = AppLaunchManager.getInstance().getAppLaunch(applicationContext);
			if (appLaunch != null && appLaunch.getEstatSerial() != null) {
				sSerial = appLaunch.getEstatSerial();

				// Get application version
				try {
					// A lookup failure leaves the version null and hits are still sent with it.
					APPLICATION_VERSION = context.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				// Disable eStat log
				EAndroidTagCtrl.setLogEnabled(false);

				// Hits sent before the config arrives are queued by this task and flushed when it
				// finishes.
				new LoadConfigAsyncTask().execute();

				sInited = true;
			}
		}
	}

	/**
	 * Normalize a string according to eStat specifications:
	 * <ul>
	 * <li>no caps</li>
	 * <li>no accentuated letter</li>
	 * <li>underscore for spaces and separation</li>
	 * <li>forbidden characters removed</li>
	 * <li>maximum length of 64 characters</li>
	 * </ul>
	 *
	 * @param s The string
	 * @return The normalized string
	 */
	private static String cleanup(String s) {
		if (!TextUtils.isEmpty(s)) {
			// Lowercasing comes first so the accent tables below only need lowercase letters.
			StringBuilder sb = new StringBuilder(s.trim().toLowerCase(Locale.getDefault()));
			StringUtils.multiReplace(sb, "\u00e0\u00e4\u00e2", 'a');
			StringUtils.multiReplace(sb, "\u00e8\u00e9\u00ea\u00eb", 'e');
			StringUtils.multiReplace(sb, "\u00ec\u00ee\u00ef", 'i');
			StringUtils.multiReplace(sb, "\u00f2\u00f6\u00f4", 'o');
			StringUtils.multiReplace(sb, "\u00f9\u00fc\u00fb\u00b5", 'u');
			StringUtils.replace(sb, '\u00e7', 'c');
			StringUtils.replace(sb, "\u20ac", "euro");
			// Spaces and punctuation all become '_' here, and the loop below then collapses runs
			// of them.
			StringUtils.multiReplace(sb, " '\u2019`,;:!?.|{}()[]/\\-", '_');

			StringBuilder remaining = new StringBuilder(sb.length());

			// Remove multiple successive blanks and "forbidden characters"
			int i = 0;
			// Skip characters until we hit a non blank character
			while (i < sb.length() && sb.charAt(i) == '_') {
				i++;
			}
			int nBlanks = 0;
			while (i < sb.length()) {
				char c = sb.charAt(i);
				if (FORBIDDEN_CHARS.indexOf(c) == -1) {
					// Remove multiple blanks
					if (c == '_') {
						nBlanks++;
					} else {
						nBlanks = 0;
					}

					// Only the first '_' of a run is kept; for example "a__b" becomes "a_b".
					if (nBlanks < 2) {
						remaining.append(c);
					}
				}
				i++;
			}

			// Remove trailing blanks
			i = remaining.length() - 1;
			while (i >= 0 && remaining.charAt(i) == '_') {
				i--;
			}
			if (i + 1 < remaining.length()) {
				remaining.delete(i + 1, remaining.length());
			}

			s = remaining.toString();

			// Clamp to max characters
			if (s.length() > ESTAT_MAX_CHARACTERS) {
				// Truncation happens after trimming, so a cut at 64 characters can leave a
				// trailing '_'.
				s = s.substring(0, ESTAT_MAX_CHARACTERS);
			}

			return s;

		}
		// Note : empty is replaced by "-" character
		return "-";
	}

	/**
	 * Replace occurrences of the given parameters in the given tag.
	 *
	 * @param tag    The tag
	 * @param params The params to replace in the tag
	 * @return The resulting string
	 */
	private static String replaceParams(String tag, Map<String, String> params) {
		String result;

		if (TextUtils.isEmpty(tag)) {
			result = "-";
		} else {
			// The template is lowercased before replacement, so keys such as "$nom_article" must
			// be lowercase to match.
			StringBuilder sb = new StringBuilder(tag.toLowerCase(Locale.getDefault()));

			// Replace the variables for which there is a value
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringUtils.replace(sb, entry.getKey(), cleanup(entry.getValue()));
				}
			}

			result = sb.toString();
		}
		return result;
	}

	/**
	 * Send eStat hit according to given parameters. Requires eStat to be previously initialized.
	 *
	 * @param location   The eStat hit location
	 * @param parameters The eStat hit parameters
	 */
	public static void sendHit(String location, Map<String, String> parameters) {
		// contentTag is set only after a successful config load, so it doubles as the "ready"
		// flag.
		if (contentTag == null) {
			// Initialization not done, let's enqueue to send data later on
			if (hitQueue != null) {
				hitQueue.add(new Hit(location, parameters));
			}
		} else {
			// Initialization is OK, let's send the hit
			if (tagsIndex != null) {
				String[] tags = tagsIndex.get(location);
				// Locations missing from the config are silently ignored.
				if (tags != null) {
					try {
						// Replace parameters in each level of the tag
						String level1 = replaceParams(tags[0], parameters);
						String level2 = replaceParams(tags[1], parameters);
						String level3 = replaceParams(tags[2], parameters);
						String level4 = replaceParams(tags[3], parameters);

						// Content
						// Note: same tag object used for all requests, it needs to be synchronized
						synchronized (contentTag) {
							contentTag.setApplicationName(APPLICATION_NAME);
							contentTag.setApplicationVersion(APPLICATION_VERSION);
							contentTag.setLevel1(level1);
							contentTag.setLevel2(level2);
							contentTag.setLevel3(level3);
							contentTag.setLevel4(level4);
						}
						EAndroidTagCtrl.sendHit(contentTag, applicationContext);

						DebugLog.i(String.format("eStat Send Hit [%1$s] [%2$s] [%3$s] [%4$s]", level1, level2, level3, level4));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}


	/**
	 * Notify eStat upon video clip start or resume. Requires eStat to be previously initialized.
	 *
	 * @param clipId             The ID of the video clip
	 * @param streamingPlayer    The streaming player
	 * @param timeToEndOfContent The video duration
	 */
	public static void playClip(String clipId, EStmPositionCallback streamingPlayer, int timeToEndOfContent) {
		// Start only if stream is not already playing or if it is paused
		if ((!isClipPlaying || isClipPaused) && clipId != null) {
			// A fresh video session starts only from the stopped state; a resume from pause skips
			// it.
			if (!isClipPlaying && !isClipPaused) {
				// Start the video session only if it was not already started
				EAndroidTagCtrl.newVideo();
			}
			try {
				if (!isClipPlaying) {
					// A new tag is built only on a real start, so a resume keeps the clip's
					// original name and duration.
					streamingTag = new EStmTagData(sSerial);

					// Set streaming eStat attributes
					// Note: same tag object used for consecutive streams, it needs to be synchronized
					synchronized (streamingTag) {
						streamingTag.setApplicationName(APPLICATION_NAME);
						streamingTag.setApplicationVersion(APPLICATION_VERSION);
						streamingTag.setVideoProvider("turboandroid");
						streamingTag.setVideoName(cleanup(clipId));
						streamingTag.setVideoGender("differe");
						streamingTag.setUILevel1("divers");
						streamingTag.setUILevel2("-");
						streamingTag.setUILevel3("-");
						streamingTag.setUILevel4("-");
						streamingTag.setUILevel5("-");
						streamingTag.setVideoDuration(timeToEndOfContent);
					}
				}

				// Start the clip by providing the actual position
				streamingTag.setVideoCurrentPosition(streamingPlayer.getPosition());
				EAndroidTagCtrl.notifyEvent(streamingTag, EVideoState.PLAYING, streamingPlayer, applicationContext);

				DebugLog.i("eStat Clip PLAY");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The flags change even if notifying failed, so state tracks the caller's intent.
			isClipPlaying = true;
			isClipPaused = false;
		}
	}

	/**
	 * Notify eStat upon video clip pause. Requires eStat to be previously initialized.
	 *
	 * @param currentPosition The video current position in milliseconds
	 */
	public static void pauseClip(final int currentPosition) {
		// Send notification and unlock flag only if stream is currently playing
		if (isClipPlaying && !isClipPaused) {
			try {
				EStmPositionCallback streamingPlayer = new EStmPositionCallback() {
					@Override
					public int getPosition() {
						return currentPosition;
					}
				};
				streamingTag.setVideoCurrentPosition(currentPosition);
				EAndroidTagCtrl.notifyEvent(streamingTag, EVideoState.PAUSED, streamingPlayer, applicationContext);
				DebugLog.i("eStat Clip PAUSE " + currentPosition);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Pause is ignored unless playing and not already paused, so repeated pauses send one
			// event.
			isClipPaused = true;
		}
	}

	/**
	 * Notify eStat upon video clip stop. Requires eStat to be previously initialized.
	 *
	 * @param currentPosition The video current position in milliseconds
	 */
	public static void stopClip(final int currentPosition) {
		// Send notification and unlock flag only if stream is currently playing
		if (isClipPlaying) {
			try {
				EStmPositionCallback streamingPlayer = new EStmPositionCallback() {
					@Override
					public int getPosition() {
						return currentPosition;
					}
				};
				streamingTag.setVideoCurrentPosition(currentPosition);
				EAndroidTagCtrl.notifyEvent(streamingTag, EVideoState.STOPPED, streamingPlayer, applicationContext);
				DebugLog.i("eStat Clip STOP " + currentPosition);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Stop is accepted from both the playing and paused states and resets the flags to the
			// idle state.
			isClipPlaying = false;
			isClipPaused = false;
		}
	}

	/**
	 * Get the eStat location given a specific type of news.
	 *
	 * @param newsType The type of news
	 * @return The eStat location matching the given type of news
	 */
	public static String getArticleDetailLocation(NewsType newsType) {
		String location;

		switch (newsType) {
			case ACTU:
				location = "actu_article";
				break;
			case BUZZ:
				location = "buzz_article";
				break;
			case FEMME:
				location = "woman_article";
				break;
			case TUNING:
				location = "tuning_article";
				break;
			case PRESTIGE:
				location = "prestige_article";
				break;
			case BRAND:
				location = "par_marque_article";
				break;
			default:
				// Unlisted news types give null, and sendHit then finds no tag for that location.
				location = null;
				break;
		}

		return location;
	}

	public static Map<String, String> getArticleDetailParameters(News news) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("$nom_article", news.getTitle());
		return params;
	}

	/**
	 * Representation of an eStat hit.
	 */
	private static class Hit {
		public String location;
		public Map<String, String> parameters;

		public Hit(String location, Map<String, String> parameters) {
			this.location = location;
			this.parameters = parameters;
		}
	}

	/**
	 * Async task used to load the eStat configuration from the web services.
	 */
	private static class LoadConfigAsyncTask extends AsyncTask<Void, Void, Map<String, String[]>> {
		@Override
		protected void onPreExecute() {
			// Queue is created on the UI thread before the fetch so hits sent meanwhile are kept.
			hitQueue = new ArrayList<Hit>();
		}

		@Override
		protected Map<String, String[]> doInBackground(Void... params) {
			Map<String, String[]> map = null;

			try {
				map = WebServicesHelper.getEStatConfiguration();
			} catch (Exception e) {
			}

			return map;
		}

		@Override
		protected void onPostExecute(Map<String, String[]> result) {
			if (result != null) {
				tagsIndex = result;
				// Note: same tag object used for consecutive hits, it needs to be synchronized
				contentTag = new ECntTagData(sSerial);

				// Apply queued actions
				for (Hit hit : hitQueue) {
					sendHit(hit.location, hit.parameters);
				}
			}

			// The queue is discarded in all cases, so sendHit stops queueing once this task has
			// finished.
			hitQueue = null;
		}
	}
}

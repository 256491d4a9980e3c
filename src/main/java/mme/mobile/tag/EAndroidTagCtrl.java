package mme.mobile.tag;

import android.content.Context;
import android.util.Log;

/**
 * Android tag control class. Initiates the tag hit building and calling
 * operaration when desired.
 * 
 */
public final class EAndroidTagCtrl {

  private static final String ANDROID_TAG_VERSION = "eStat version : 4.2";
  private static final String ANDROID_TAG_NUM_VERSION = "4.2";
  
  /**
   * Returns current tag implementation version for the current platform.
   * 
   * @return {@link String} version for androïd implementation and underlying
   *         base tag logic
   */
  public static final String getTagVersion() {
    // Combines the Android version text with the base tag version in parentheses.
    return ANDROID_TAG_VERSION + " (" + ETagCtrl.getBaseTagVersion() + ")";
  }

  /**
   * This log enabler should mostly be used for debug and test purposes.
   * 
   * @param enabled
   *          {@link Boolean} parameter indicating if logging functionality is to
   *          be enabled or disabled
   */
  public static final void setLogEnabled(boolean enabled) {
    ETagCtrl.getInstance().setLogEnabled(enabled);
  }

  /**
   * This method is to be used only with the streaming tag. It resets the
   * internal video informations.
   * 
   * This method should be called by the client application when starting a new
   * streaming session (like a new video or overall video replay).
   */
  public static final void newVideo() {
      Log.d("estat","EAndroidTagCtrl newVideo");
    ETagCtrl.getInstance().newVideo();
  }

  /**
   * Sends data to eStat servers using an <code>ECntTagData</code> exemplar.
   * 
   * @param tagData
   *          {@link ECntTagData} container holding the content tag exemplar
   * @param applicationContext
   *          {@link Context} android application context
   * @throws NullPointerException
   *           exception thrown when the Android context is <code>null</code>
   *           or when the tag exemplar is <code>null</code>
   */
  public static final void sendHit(ECntTagData tagData,
      Context applicationContext) throws NullPointerException {
    EParamChecker.checkPointer(tagData, "Content tag data");
    EParamChecker.checkPointer(applicationContext, "Context");
    // The version is stamped on the data before sending so every hit carries it.
    tagData.setTagVersion(EAndroidTagCtrl.ANDROID_TAG_NUM_VERSION);
    // Only the first call with an application name sets the user agent.
    EAndroidHttpSender.getInstance().SetCustomHttpInfo(tagData);
    ETagCtrl.getInstance().sendHit(tagData,
        EAndroidDeviceDataProvider.getInstance(),
        EAndroidHttpSender.getInstance(), EAndroidLogger.getInstance(),
        applicationContext.getApplicationContext());
  }

  /**
   * Sends data to eStat servers using an <code>EStmTagData</code> exemplar.
   * 
   * @param tagData
   *          {@link EStmTagData} container holding the streaming tag exemplar
   * @param stmTag
   *          {@link EVideoState} in which the video is
   * @param stmVideoPosition
   *          {@link EStmPositionCallback} giving the video position
   * @param applicationContext
   *          {@link Context} android application context
   * 
   * @throws NullPointerException
   *           exception thrown when the Android context is <code>null</code>,
   *           when the tag exemplar is <code>null</code> or when the video
   *           state is <code>null</code>
   */
  public static final void notifyEvent(EStmTagData tagData, EVideoState stmTag,
      EStmPositionCallback stmVideoPosition, Context applicationContext)
      throws NullPointerException {
    EParamChecker.checkPointer(tagData, "Streaming tag data");
    EParamChecker.checkPointer(stmTag, "Video state");
    EParamChecker.checkPointer(applicationContext, "Context");
    tagData.setTagVersion(EAndroidTagCtrl.ANDROID_TAG_NUM_VERSION);
    EAndroidHttpSender.getInstance().SetCustomHttpInfo(tagData);
    // If getting the provider failed, null is passed on to the event handler.
    EAndroidDeviceDataProvider deviceDataProvider = null;
    try {
      deviceDataProvider = EAndroidDeviceDataProvider.getInstance();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    ETagCtrl.getInstance().notifyEvent(tagData, stmTag, stmVideoPosition,
        deviceDataProvider, EAndroidHttpSender.getInstance(),
        EAndroidLogger.getInstance(), applicationContext.getApplicationContext());
  }
}

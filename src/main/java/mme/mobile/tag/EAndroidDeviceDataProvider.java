package mme.mobile.tag;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Device data provider implementation for the Android OS. Based on the
 * singleton pattern.
 *
 */
final class EAndroidDeviceDataProvider extends EDeviceDataProvider {

  /**
   * Created eagerly when the class loads; one shared DisplayMetrics serves all calls.
   */
  private static final EAndroidDeviceDataProvider INSTANCE = new EAndroidDeviceDataProvider();

  /**
   * Shared buffer; callers lock on the Display while filling and reading it.
   */
  private DisplayMetrics displayMetrics;

  /**
   * Singleton design pattern getter.
   *
   * @return instance {@link EAndroidDeviceDataProvider} single instance of
   *         the provider
   */
  static final EAndroidDeviceDataProvider getInstance() {
    return INSTANCE;
  }

  /**
   * Hidden constructor.
   */
  private EAndroidDeviceDataProvider() {
    super();
    displayMetrics = new DisplayMetrics();
  }

  /**
   * {@inheritDoc}
   *
   * @see mme.mobile.tag.EDeviceDataProvider#getConnectivity(java.lang.Object)
   */
  @Override
  final EConnectivity getConnectivity(Object context) throws NullPointerException {
    EParamChecker.checkPointer(context, "Object");
    EConnectivity retValue = EDeviceData.DEFAULT_CONNECTIVITY;
    // Integer.parseInt runs outside the try, so a non-numeric SDK string throws
    // NumberFormatException to the caller.
    int osVersion = Integer.parseInt(this.getOsVersion(context));
    try {
      ConnectivityManager connManager =
          (ConnectivityManager) ((Context) context).getSystemService(Context.CONNECTIVITY_SERVICE);
      // No active network makes getActiveNetworkInfo return null; the catch then yields the
      // default connectivity.
      int connType = connManager.getActiveNetworkInfo().getType();
      // SDK levels 1 to 7 only distinguish WiFi and mobile; other types keep the default.
      if (osVersion >= 1
          && osVersion <= 7) {
        /*
         * This set of connections represents Android versions in between 1.x
         * and 2.x releases
         */
        switch (connType) {
          case ConnectivityManager.TYPE_WIFI:
            retValue = EConnectivity.WIFI;
            break;
          case ConnectivityManager.TYPE_MOBILE:
            retValue = EConnectivity.GSM;
            break;
          default:
            break;
        }
      } else if (osVersion >= 8) {
        /*
         * Since the TYPE_WIMAX, TYPE_MOBILE_DUN, TYPE_MOBILE_HIPRI,
         * TYPE_MOBILE_MMS, TYPE_MOBILE_SUPL flags were only introduced in
         * Android API level 8, they are obtained via the reflexivity
         * implemented through <code>Class</code> and <code>Field</code>
         * classes.
         *
         * The other Android versions do not support these flags and any
         * attempt to access them will result in a
         * <code>NoSuchFieldException</code> raising
         */

        /* Android 2.x, 3.x+ */
        if ((connType == ConnectivityManager.TYPE_WIFI)
            || (connType == ConnectivityManager.class
                .getField("TYPE_WIMAX").getInt(null))) {
          // WiMAX is reported as WIFI.
          retValue = EConnectivity.WIFI;
        } else if ((connType == ConnectivityManager.TYPE_MOBILE)
            || (connType == ConnectivityManager.class
                .getField("TYPE_MOBILE_DUN").getInt(null))
            || (connType == ConnectivityManager.class
                .getField("TYPE_MOBILE_HIPRI").getInt(null))
            || (connType == ConnectivityManager.class
                .getField("TYPE_MOBILE_MMS").getInt(null))
            || (connType == ConnectivityManager.class
                .getField("TYPE_MOBILE_SUPL").getInt(null))) {
          retValue = EConnectivity.GSM;
        }
      }
    } catch (Exception ex) {
      // Any failure, including a missing reflected field, reports the default rather than a
      // partial result.
      return EDeviceData.DEFAULT_CONNECTIVITY;
    }
    return retValue;
  }

  /**
   * {@inheritDoc}
   *
   * @see mme.mobile.tag.EDeviceDataProvider#getDisplayDepth(java.lang.Object)
   */
  @Override
  final int getDisplayDepth(Object context) throws NullPointerException {
    EParamChecker.checkPointer(context, "Object");
    int bppWindow = 0;
    try {
      WindowManager windowManager =
          (WindowManager) ((Context) context).getSystemService(Context.WINDOW_SERVICE);
      Display display = windowManager.getDefaultDisplay();
      @SuppressWarnings("deprecation")
      int pixelFormat = display.getPixelFormat();
      // The bits per pixel of the display's pixel format; 0 on failure.
      PixelFormat pixelFormatInfo = new PixelFormat();
      PixelFormat.getPixelFormatInfo(pixelFormat, pixelFormatInfo);
      bppWindow = pixelFormatInfo.bitsPerPixel;
    } catch (Exception ex) {
      /* Depth stays at 0 */
    }
    return bppWindow;
  }

  /**
   * {@inheritDoc}
   *
   * @see mme.mobile.tag.EDeviceDataProvider#getDisplayDimensions(java.lang.Object)
   */
  @Override
  final int[] getDisplayDimensions(Object context) throws NullPointerException {
    EParamChecker.checkPointer(context, "Object");
    int windowHeight = 0;
    int windowWidth = 0;
    try {
      WindowManager windowManager =
          (WindowManager) ((Context) context).getSystemService(Context.WINDOW_SERVICE);
      Display display = windowManager.getDefaultDisplay();
      synchronized (display) {
        display.getMetrics(displayMetrics);
        windowHeight = displayMetrics.heightPixels;
        windowWidth = displayMetrics.widthPixels;
      }
    } catch (Exception ex) {
      /* Dimensions stay at 0 */
    }
    // Order is height first, then width; both 0 on failure.
    int[] dimensions = {0, 0};
    dimensions[0] = windowHeight;
    dimensions[1] = windowWidth;
    return dimensions;
  }

  /**
   * {@inheritDoc}
   *
   * @see mme.mobile.tag.EDeviceDataProvider#getOsName(java.lang.Object)
   */
  @Override
  final String getOsName(Object context) throws NullPointerException {
    EParamChecker.checkPointer(context, "Object");
    float realWidth = 0; // inches
    float realHeight = 0; // inches
    float screenDiagonal = 0; // inches
    String osName = "Android phone";
    try {
      WindowManager windowManager =
          (WindowManager) ((Context) context).getSystemService(Context.WINDOW_SERVICE);
      Display display = windowManager.getDefaultDisplay();
      synchronized (display) {
        display.getMetrics(displayMetrics);
        realWidth = (float) displayMetrics.widthPixels / displayMetrics.xdpi;
        realHeight = (float) displayMetrics.heightPixels / displayMetrics.ydpi;
      }
    } catch (Exception ex) {
      /* Unable to get the display metrics !! */
      return osName;
    }
    // The diagonal is truncated to whole inches, so 6.9 inches counts as 6 and is a tablet, while
    // 5.9 is a phone.
    screenDiagonal =
        (int) Math.sqrt(Math.pow(realWidth, 2.0)
            + Math.pow(realHeight, 2.0));
    if (screenDiagonal < 6) {
      /* The current device is an Android phone */
      osName = "Android phone";
    } else {
      /* The current device is an Android tablet */
      osName = "Android tablet";
    }
    return osName;
  }

  /**
   * {@inheritDoc}
   *
   * @see mme.mobile.tag.EDeviceDataProvider#getOsVersion(java.lang.Object)
   */
  @Override
  final String getOsVersion(Object context) throws NullPointerException {
    EParamChecker.checkPointer(context, "Object");
    String sdkVersion = "";
    try {
      // Read through reflection so the code also runs where SDK_INT is absent; falls back to the
      // SDK string.
      Field sdkVersionField = Build.VERSION.class.getDeclaredField("SDK_INT");
      if (sdkVersionField != null) {
        /* SDK_INT is available */
        sdkVersionField.setAccessible(true);
        sdkVersion = sdkVersionField.get(Build.VERSION.class).toString();
      } else {
        /* Fall back to the SDK string */
        sdkVersion = Build.VERSION.SDK;
      }
    } catch (Exception ex) {
      sdkVersion = Build.VERSION.SDK;
    }
    return sdkVersion;
  }

  /**
   * {@inheritDoc}
   *
   * @see mme.mobile.tag.EDeviceDataProvider#getUdid(java.lang.Object)
   */
  @Override
  final String getUdid(Object context) throws NullPointerException {
    EParamChecker.checkPointer(context, "Object");
    String compoundUdid = "";
    String curElement = null;
    /* First attempt to retrieve the Android ID */
    try {
      // The device's Android ID setting.
      curElement = Settings.Secure.getString(((Context) context).getContentResolver(), Settings.Secure.ANDROID_ID);
      if (curElement != null && !curElement.equals("")) {
          compoundUdid += curElement;
      }
      /* Android serial number */
      curElement = (String) Build.class.getField("SERIAL").get(null);
      if (curElement != null && !curElement.equals("")) {
        if (!compoundUdid.equals("")) {
            compoundUdid += "-";
        }
        compoundUdid += curElement;
      }
    } catch (Exception ex) {
      /**
       * If we get an exception, it means the Android version on which this
       * code is executing does not support this type of UDID.
       */
    }
    /* Finally check for the IMEI if possible */
    try {
      // A failure here, such as a missing permission, leaves the IMEI out.
      curElement = ((TelephonyManager) ((Context) context).getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
      if (curElement != null && !curElement.equals("")) {
        // Parts are joined with "-" only between non-empty parts, e.g. "a-b".
        if (!compoundUdid.equals("")) {
          compoundUdid += "-";
        }
        compoundUdid += curElement;
      }
    } catch (Exception e){
      /* The identifier is kept without the IMEI */
    }
    if (compoundUdid != null) {
      return compoundUdid;
    }
    return "";
  }
}

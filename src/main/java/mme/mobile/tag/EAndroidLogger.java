/*
 * Singleton logger that writes tag messages to the Android log under one fixed tag, at info or
 * error priority depending on the level given.
 */
package mme.mobile.tag;

import android.util.Log;

final class EAndroidLogger implements ELogger {

  private static final String TAG = "eStat";
  private static final EAndroidLogger INSTANCE = new EAndroidLogger();

  static final EAndroidLogger getInstance() {
    return INSTANCE;
  }

  private EAndroidLogger() {
  }

  @Override
  final public void log(String logMessage, ELogLevel logLevel)
      throws NullPointerException, EEmptyStringException {
    EParamChecker.checkString(logMessage, "Log");
    EParamChecker.checkPointer(logLevel, "Log level");

    switch (logLevel.getValue()) {
    case ELogLevel._INFO:
      Log.i(TAG, logMessage);
      break;
    case ELogLevel._ERROR:
      Log.e(TAG, logMessage);
      break;
    // Any other level value falls through here and the message is not written at all.
    default:
      break;
    }
  }
}

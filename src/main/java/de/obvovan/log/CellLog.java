package de.obvovan.log;

import android.util.Log;

/**
 * Log wrapper. Verbose, debug and warning output is only written when the tag is loggable
 * at that level. One can enable it by issuing:
 * adb shell setprop log.tag.<tag> <level>
 * Errors are always logged.
 */
public final class CellLog {
  /**
   * Public and not final, so reassigning it changes which setprop tag turns on verbose, debug and
   * warning output.
   */
  public static String TAG = "CELL";

  public static void logVerbose(String msg) {
    if (isVerboseLoggable()) {
      Log.v(TAG, msg);
    }
  }

  public static boolean isVerboseLoggable() {
    return Log.isLoggable(TAG, Log.VERBOSE);
  }

  public static void logDebug(String msg) {
    if (isDebugLoggable()) {
      Log.d(TAG, msg);
    }
  }

  public static boolean isDebugLoggable() {
    return Log.isLoggable(TAG, Log.DEBUG);
  }

  public static void logWarning(String msg) {
    if (isWarningLoggable()) {
      Log.w(TAG, msg);
    }
  }

  public static void logWarning(String msg, Throwable error) {
    if (isWarningLoggable()) {
      Log.w(TAG, msg, error);
    }
  }

  public static boolean isWarningLoggable() {
    return Log.isLoggable(TAG, Log.WARN);
  }

  /**
   * Errors skip the isLoggable check and are written at any configured level.
   */
  public static void logError(String msg) {
    Log.e(TAG, msg);
  }

  public static void logError(String msg, Throwable error) {
    Log.e(TAG, msg, error);
  }
}

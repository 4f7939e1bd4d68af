/*
 * Sends debug and error messages to the Android log, always under the same fixed tag.
 */
package app.log;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

    // TAG
    private static final String TAG = "ObsaZo";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}

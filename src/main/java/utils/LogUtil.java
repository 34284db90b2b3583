/*
 * Thin wrappers over android.util.Log for each level, with and without a Throwable, that log only
 * while the static LogEnabled flag is true.
 */
package utils;

import android.util.Log;

public class LogUtil {
	/**
	 * False by default, so all logging, including RESDownloader's asset-open errors, is dropped
	 * until some code sets this to true.
	 */
	public static boolean LogEnabled = false;

	public static void v(String tag, String msg, Throwable tr) {
		if (LogEnabled)
			Log.v(tag, msg, tr);
	}

	public static void v(String tag, String msg) {
		if (LogEnabled)
			Log.v(tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (LogEnabled)
			Log.w(tag, msg, tr);
	}

	public static void w(String tag, String msg) {
		if (LogEnabled)
			Log.w(tag, msg);
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (LogEnabled)
			Log.i(tag, msg, tr);
	}

	public static void i(String tag, String msg) {
		if (LogEnabled)
			Log.i(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (LogEnabled)
			Log.d(tag, msg, tr);
	}

	public static void d(String tag, String msg) {
		if (LogEnabled)
			Log.d(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (LogEnabled)
			Log.e(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		if (LogEnabled)
			Log.e(tag, msg);
	}
}

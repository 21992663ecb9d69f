/*
 * Static logging helpers that forward to android.util.Log. log, debug and d write at debug level;
 * info, i and event at info level; print, trace and verbose at verbose level. Single-argument
 * forms use the tag "Listen".
 */
package cn.edu.garmero.listen.util;

import android.util.Log;

/**
 * 日志门面：旧版代码通过静态方法记录日志，统一交给 android.util.Log。
 */
public class Logger {
	private static final String TAG = "Listen";

	public static void log(String msg) {
		// String.valueOf turns a null message into the text "null" before it reaches Log.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void event(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void print(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void trace(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void verbose(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}
}

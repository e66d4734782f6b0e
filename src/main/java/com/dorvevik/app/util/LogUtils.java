package com.dorvevik.app.util;

import android.util.Log;

/***
 * 统一控制Log输出 方便调试
 * 
 */
public class LogUtils {
	private static final String TAG = "LOGUtils";
	// 开关标志
	public static boolean enabled = SessionData.isDebug;

	/**
	 * 记录消息
	 * 
	 * @param msg
	 *            要记录的消息
	 */
	public static void i(String msg) {
		if (enabled) {
			Log.i(TAG, msg);
		}
	}

	/**
	 * 记录和调试消息
	 * 
	 * @param msg
	 *            要记录的消息
	 */
	public static void d(String msg) {
		if (enabled) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * 记录错误信息
	 * 
	 * @param msg
	 *            要记录的消息
	 */
	public static void e(String msg) {
		if (enabled) {
			Log.e(TAG, msg);
		}
	}

	/**
	 * 记录详细的信息
	 * 
	 * @param msg
	 */
	public static void v(String msg) {
		if (enabled) {
			Log.v(TAG, msg);
		}
	}

	/**
	 * 记录消息
	 * 
	 * @param Tag
	 * @param msg
	 */
	public static void i(String Tag, String msg) {
		if (enabled) {
			Log.i(Tag, msg);
		}
	}

	/**
	 * 记录和调试消息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	/**
	 * 记录错误信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}

	/**
	 * 记录详细的信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void v(String tag, String msg) {
		if (enabled) {
			Log.v(tag, msg);
		}
	}

}

/*
 * Stores string values in a private preferences file named cache, kept apart from PrefUtils'
 * config file, so clear here wipes only cached data.
 */
package com.dorvevik.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 接口数据的缓存，与PrefUtils的用户数据分开存放
 */
public class CacheUtil {
	private static final String CACHE_NAME = "cache";

	private static SharedPreferences getCache(Context context) {
		return context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getCache(context).getString(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes synchronously, so a getString right afterwards sees the new value.
		getCache(context).edit().putString(key, value).commit();
	}

	public static void clear(Context context) {
		getCache(context).edit().clear().commit();
	}
}

/*
 * Reads and writes string settings in a private preferences file named config, keeping the last
 * opened SharedPreferences in a static field.
 */
package com.dorvevik.app.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类。
 * Some screens read prefs in field initializers, where the context they pass is still null or not
 * yet attached: once the app has opened the prefs, every call answers from them.
 */
public class PrefUtils {
	private static final String PREF_NAME = "config";
	private static SharedPreferences prefs;

	private static SharedPreferences getPrefs(Context context) {
		// A context is unusable when it is null or a ContextWrapper whose base is not attached
		// yet. Otherwise the application context is used, so every screen reaches the same file.
		Context app = context == null || context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == null
				? null : context.getApplicationContext();
		// Each usable call refreshes the cached prefs. An unusable one returns what is cached,
		// which stays null until the first usable call, so such a call must come first.
		if (app != null) {
			prefs = app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public static String getString(Context context, String key, String defValue) {
		return getPrefs(context).getString(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static void clear(Context context) {
		getPrefs(context).edit().clear().commit();
	}
}

/*
 * Keeps a single bind flag in the private SharedPreferences file "pre_tuisong". isBind reads it
 * and defaults to false when it was never written, and bind and unbind overwrite it.
 */
package com.dorvevik.app.util;

import android.content.Context;

public class PushBindUtils {
	
	private	static final String bindFlagKey="bind_flag";
	
	/**
	 * 判断是否已绑定
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isBind(Context context) {
		return context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE).getBoolean(bindFlagKey, false);
	}
	
	/**
	 * 设置为绑定
	 * 
	 */
	public static void bind(Context context) {
		// commit writes synchronously, so a following isBind call sees the new value.
		context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE).edit().putBoolean(bindFlagKey, true).commit();
	}
	
	/**
	 * 设置为未绑定
	 * 
	 */
	public static void unbind(Context context) {
		context.getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE).edit().putBoolean(bindFlagKey, false).commit();
	}

}

/*
 * Shows a short toast with the initial Application from AppGlobals as context, so callers need no
 * context of their own.
 */
package com.dorvevik.app.view;

import android.app.AppGlobals;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class ToastUtils {

	/** 短提示 */
	public static void showShortToast(String text) {
		Toast.makeText(AppGlobals.getInitialApplication(), text, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Returns a cache directory path. It picks the external cache when external storage reports
 * mounted, and the internal cache otherwise.
 */
package com.dorvevik.app.util;

import android.content.Context;
import android.os.Environment;

import com.dorvevik.app.view.ToastUtils;

public class DiskCacheUtils {


	public static String getDiskCacheDir(Context context) {
		String cachePath;
		//如果有SD卡
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cachePath = context.getExternalCacheDir().getAbsolutePath();
		} else {
			cachePath = context.getCacheDir().getAbsolutePath();
			// On the internal branch only, a short toast shows the path with "2" appended.
			ToastUtils.showShortToast(cachePath+"2");
		}
		return cachePath;
	}
}

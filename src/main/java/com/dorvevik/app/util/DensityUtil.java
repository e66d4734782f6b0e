/*
 * Converts dp values to pixels using the screen density.
 */
package com.dorvevik.app.util;

import android.content.Context;

/**
 * 尺寸换算工具类
 */
public class DensityUtil {

	/** dp 转为 px */
	public static int dip2px(Context context, int dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 3dp at density 1.5 gives 4.5 + 0.5, which truncates to 5.
		return (int) (dpValue * scale + 0.5f);
	}
}

/*
 * Shows app-wide dialogs and toasts. The loading dialog is tracked in one static field, so a show
 * and its matching close can come from different places.
 */
package com.dorvevik.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 对话框与提示
 */
public class DialogUtils {
	/**
	 * Null whenever no loading dialog is open; every show replaces it and every close resets it.
	 */
	private static ProgressDialog progressDialog;

	/** 显示加载框，同一时间只有一个 */
	public static void showProgressDialog(Context context) {
		// Closing first keeps at most one loading dialog on screen; otherwise a second show would
		// lose track of the first.
		closeProgressDialog();
		progressDialog = ProgressDialog.show(context, null, "加载中…");
	}

	/** 关闭加载框，没有时什么也不做 */
	public static void closeProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	/** 退出登录的确认框 */
	public static void showExitSystem(Activity activity) {
		// The cancel button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(activity).setMessage("确定要退出登录吗？")
				.setPositiveButton("确定", new LogoutDialogListener(activity))
				.setNegativeButton("取消", null).show();
	}

	public static void showToastTextShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}

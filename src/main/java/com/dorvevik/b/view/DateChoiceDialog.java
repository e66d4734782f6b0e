/*
 * A date picker dialog in the light Holo theme, titled for choosing a month, with the day column
 * hidden when the platform exposes it.
 */
package com.dorvevik.b.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * 选择月份的日期对话框：只显示年和月，调用者只用年月
 */
public class DateChoiceDialog extends DatePickerDialog {

	public DateChoiceDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
		super(context, AlertDialog.THEME_HOLO_LIGHT, listener, year, month, day);
		setTitle("选择月份");
		// 隐藏“日”
		View dayView = getDatePicker().findViewById(
				Resources.getSystem().getIdentifier("day", "id", "android"));
		if (dayView != null) {
			dayView.setVisibility(View.GONE);
		}
	}
}

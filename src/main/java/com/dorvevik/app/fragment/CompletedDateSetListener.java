/*
 * Restarts the OD05Yiwancheng list for the month picked in a date dialog. It shows the no-order
 * layout, resets page and the shared orders list, stores the month as zero-padded year-month text
 * (picker month 8 becomes 09), then asks the owner to load again.
 */
package com.dorvevik.app.fragment;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

class CompletedDateSetListener implements DatePickerDialog.OnDateSetListener {
	final OD05Yiwancheng owner;

	CompletedDateSetListener(OD05Yiwancheng oD05Yiwancheng) {
		this.owner = oD05Yiwancheng;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		this.owner.noOrderLayout.setVisibility(View.VISIBLE);
		// Page and list are reset before loadData is called, so the reload starts from page 0 with
		// an empty list.
		this.owner.page = 0;
		this.owner.orders.clear();
		if (this.owner.adapter != null) {
			this.owner.adapter.refreshDatas(this.owner.orders);
		}
		// Month from the picker is zero-based
		this.owner.orderTimeParam = String.format("%d-%02d", year,
				monthOfYear + 1);
		this.owner.loadData();
		Log.i("OD05Yiwancheng", String.format("%d-%02d", year,
				monthOfYear + 1));
	}
}

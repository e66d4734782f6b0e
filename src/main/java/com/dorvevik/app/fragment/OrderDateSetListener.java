/*
 * Reacts to a date chosen in HFOrder_OneFragment's picker by making the owner's no-order layout
 * visible; the chosen year, month and day are not used.
 */
package com.dorvevik.app.fragment;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

class OrderDateSetListener implements DatePickerDialog.OnDateSetListener {
	final HFOrder_OneFragment owner;

	OrderDateSetListener(HFOrder_OneFragment hFOrder_OneFragment) {
		this.owner = hFOrder_OneFragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		this.owner.noOrderLayout.setVisibility(View.VISIBLE);
	}
}

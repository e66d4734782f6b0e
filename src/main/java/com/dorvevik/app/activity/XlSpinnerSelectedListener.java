/*
 * Keeps AddProduct.xlId in step with the category spinner, reading the id from seriesList.
 */
package com.dorvevik.app.activity;

import android.view.View;
import android.widget.AdapterView;

class XlSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
	final AddProduct owner;
	XlSpinnerSelectedListener(AddProduct o) {
		owner = o;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// 第一项为空选项，其余对应系列列表
		if (position > 0) {
			// Position 3 reads seriesList index 2; selecting the first entry sets xlId to an empty
			// string.
			owner.xlId = owner.seriesList.get(position - 1).getXlId();
		}else{
			owner.xlId="";
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}

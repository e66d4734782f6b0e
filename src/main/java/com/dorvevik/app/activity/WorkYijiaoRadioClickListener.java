/*
 * Click listener for one radio button in the WorkYijiao guide list. It keeps at most one position
 * checked in checkedMap and then redraws the list.
 */
package com.dorvevik.app.activity;

import android.view.View;
import android.widget.RadioButton;

class WorkYijiaoRadioClickListener implements View.OnClickListener {

    private final RadioButton radioButton;
    private final int position;
    final WorkYijiao.GuideAdapter adapter;

    WorkYijiaoRadioClickListener(WorkYijiao.GuideAdapter adapter, int pos, RadioButton button) {
        this.adapter = adapter;
        position = pos;
        radioButton = button;
    }

    @Override
    public void onClick(View v) {
        // Only one entry may stay checked
        for (String key : adapter.owner.checkedMap.keySet()) {
            adapter.owner.checkedMap.put(key, false);
        }
        // Keys are positions written as strings. The clicked row gets the button's current state,
        // so position 4 stores "4" -> true.
        adapter.owner.checkedMap.put(String.valueOf(position), radioButton.isChecked());
        adapter.owner.adapter.notifyDataSetChanged();
    }
}

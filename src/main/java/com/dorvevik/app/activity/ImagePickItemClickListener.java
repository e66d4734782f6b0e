/*
 * Grid click handler for AddProduct that opens the image-pick dialog when the last cell of the
 * image grid is tapped.
 */
package com.dorvevik.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dorvevik.app.util.ImagePicker;

class ImagePickItemClickListener implements AdapterView.OnItemClickListener {
	final AddProduct owner;
	ImagePickItemClickListener(AddProduct o) {
		owner = o;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 判断点击的是不是最后一个选项
		if (parent.getAdapter() instanceof AddProduct.ImageGridAdapter) {
			// Only the final adapter position opens the picker; with 3 items, only position 2
			// does.
			if (position == owner.gridAdapter.getCount() - 1) {
				ImagePicker.showImagePickDialog(owner);
			}
		}
	}
}

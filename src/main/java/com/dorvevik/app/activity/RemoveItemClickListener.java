/*
 * Click handler that removes one image from the AddProduct image grid and redraws the grid.
 */
package com.dorvevik.app.activity;

import android.view.View;

/**
 * 删除Item
 */
class RemoveItemClickListener implements View.OnClickListener {

	/**
	 * The index is fixed when the listener is made, so it names the item's position at that time.
	 */
	private final int position;
	final AddProduct.ImageGridAdapter owner;
	RemoveItemClickListener(AddProduct.ImageGridAdapter o, int p) {
		owner = o;
		position = p;
	}

	@Override
	public void onClick(View v) {
		owner.images.remove(position);
		owner.notifyDataSetChanged();
	}
}

/*
 * Positive button of an OrderDetails dialog. Clicking it only calls the activity's finishOrder;
 * the dialog closes as usual for an alert dialog button.
 */
package com.dorvevik.app.activity;

import android.content.DialogInterface;

/**
 * 订单详情对话框点击事件
 */
class OrderDetailsPositiveListener implements DialogInterface.OnClickListener {
	
	final OrderDetails orderDetailsActivity;

	OrderDetailsPositiveListener(OrderDetails orderDetailsActivity){
		this.orderDetailsActivity=orderDetailsActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		orderDetailsActivity.finishOrder();
	}

}

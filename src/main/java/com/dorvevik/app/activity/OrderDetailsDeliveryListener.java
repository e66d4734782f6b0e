package com.dorvevik.app.activity;

import android.content.DialogInterface;

class OrderDetailsNegativeListener implements DialogInterface.OnClickListener {
	
	final OrderDetails orderDetailsActivity;

	OrderDetailsNegativeListener(OrderDetails orderDetailsActivity){
		this.orderDetailsActivity=orderDetailsActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		orderDetailsActivity.confirmDelivery();
	}

}

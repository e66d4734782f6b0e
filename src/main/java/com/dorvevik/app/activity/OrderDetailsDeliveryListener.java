/*
 * Dialog-button listener that passes delivery confirmation to OrderDetails.confirmDelivery,
 * whichever button was pressed.
 */
package com.dorvevik.app.activity;

import android.content.DialogInterface;

class OrderDetailsDeliveryListener implements DialogInterface.OnClickListener {
	
	final OrderDetails orderDetailsActivity;

	OrderDetailsDeliveryListener(OrderDetails orderDetailsActivity){
		this.orderDetailsActivity=orderDetailsActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		orderDetailsActivity.confirmDelivery();
	}

}

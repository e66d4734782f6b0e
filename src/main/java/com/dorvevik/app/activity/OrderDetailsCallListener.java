/*
 * Dialog-button listener that calls the number in OrderDetails.tel.
 */
package com.dorvevik.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 预约时间对话框的“拨打”：给客户打电话
 */
class OrderDetailsCallListener implements DialogInterface.OnClickListener {
	
	final OrderDetails orderDetailsActivity;

	OrderDetailsCallListener(OrderDetails orderDetailsActivity){
		this.orderDetailsActivity=orderDetailsActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		// ACTION_CALL places the call without the dialer's confirmation and needs the CALL_PHONE
		// permission; tel is read at click time, so the field's current value is used.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + orderDetailsActivity.tel));
		orderDetailsActivity.startActivity(intent);
	}

}

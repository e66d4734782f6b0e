/*
 * Handles the reply to the confirm-transaction request of OrderDetails. Code 0 from parseResult
 * shows an operation-error toast. Code 1 shows a success toast, relabels and disables the payment
 * button, disables the add-product button, and sets RESULT_OK. Other codes and network failures
 * change nothing on screen.
 */
package com.dorvevik.app.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 交易确认回调方法
 */
class OrderDealCallback extends RequestCallBack<String> {
	
	final OrderDetails orderDetailsActivity;

	OrderDealCallback(OrderDetails orderDetails){
		super();
		this.orderDetailsActivity=orderDetails;
	}
	
    @Override  
    public void onStart() {  
       
    }  
  
    @Override  
    public void onLoading(long total, long current, boolean isUploading) {  
        if (isUploading) {
        	Log.i("OrderDetails", "upload: " + current + "/" + total);  
        } else {  
            Log.i("OrderDetails", "reply: " + current + "/" + total);  
        }  
    }  
  
    @Override  
    public void onSuccess(ResponseInfo<String> responseInfo) {  
    	Log.i("OrderDetails", "onSuccess: " + responseInfo.result);  
    	
    	// This uses the same code scheme as OrderConfirmCallback; values other than 0 and 1 fall
    	// through with no effect.
    	switch(orderDetailsActivity.parseResult(responseInfo.result)){
		case 0:
			Toast.makeText(orderDetailsActivity,R.string.operaion_error,Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(orderDetailsActivity,R.string.surejiaoyi_success,Toast.LENGTH_LONG).show();
	    	
	    	orderDetailsActivity.tvConfirmPayment.setText(R.string.yiqueren);
	    	orderDetailsActivity.tvConfirmPayment.setClickable(false);
	    	orderDetailsActivity.tvConfirmPayment.setBackgroundResource(R.drawable.selector_aimei_button);
	    	// After the deal is confirmed, the add-product button stops taking clicks too, so both
	    	// order actions are locked on this screen.
	    	orderDetailsActivity.tvAddProduct.setClickable(false);
	    	orderDetailsActivity.tvAddProduct.setBackgroundResource(R.drawable.selector_aimei_button);
	    	
	    	// The activity keeps running, so RESULT_OK reaches the caller only when the screen
	    	// finishes.
	    	orderDetailsActivity.setResult(Activity.RESULT_OK);
			
			break;
		}
    } 
	
    @Override  
    public void onFailure(HttpException error, String msg) {  
        Log.i("OrderDetails", "onFailure: " + error.getExceptionCode() + ":" + msg);  
    }
}

/*
 * Loads an order's details into OrderDetails from a JSON array of OrderBean, using only the first
 * element. Its Ot list becomes the activity's fangAnList and feeds the adapter. Its order money
 * and coupon money fill the paid, coupon and total labels. Failures are only logged.
 */
package com.dorvevik.app.activity;

import android.util.Log;

import com.dorvevik.app.entity.OrderBean;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 加载订单详情回调方法
 */
class OrderDetailsLoadCallback extends RequestCallBack<String> {
	
	final OrderDetails orderDetailsActivity;

	OrderDetailsLoadCallback(OrderDetails orderDetailsActivity){
		super();
		this.orderDetailsActivity=orderDetailsActivity;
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
    	
    	List<OrderBean> beanList = JSON.parseArray(responseInfo.result, OrderBean.class);
    	// 没有该订单时保留当前显示
    	if (beanList == null || beanList.isEmpty()) {
    		return;
    	}
    	orderDetailsActivity.fangAnList = beanList.get(0).getOt();
    	orderDetailsActivity.adapter.refreshDatas(orderDetailsActivity.fangAnList);
    	
    	// The paid and coupon labels show the two values exactly as the bean returns them. Only
    	// the total is recomputed.
    	orderDetailsActivity.tvActualPaid.setText("实收：¥" + beanList.get(0).getMoney_Order());
    	orderDetailsActivity.tvCouponAmount.setText("抵用券："  + "¥" + beanList.get(0).getQuanMoney());
    	
    	// Both amounts are turned into floats through OrderDetails.amount before they are added.
    	float act = OrderDetails.amount(beanList.get(0).getMoney_Order());
    	float quan = OrderDetails.amount(beanList.get(0).getQuanMoney());
    	float total = act + quan;
    	// The pattern 0.00 always prints two decimals and at least one whole digit. For example,
    	// 12.5 paid plus 3 in coupons gives 15.50.
    	DecimalFormat df = new DecimalFormat("0.00");
    	String tp = df.format(total);
    	orderDetailsActivity.tvTotal.setText("总计：¥" + tp);
    	
    }  
	
    @Override  
    public void onFailure(HttpException error, String msg) {  
        Log.i("OrderDetails", "onFailure: " + error.getExceptionCode() + ":" + msg);  
    }
}

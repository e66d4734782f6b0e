/*
 * Loads the product series list for AddProduct. The JSON array reply becomes owner.seriesList,
 * each series name is appended to owner.categories, and the categories adapter is then refreshed.
 */
package com.dorvevik.app.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dorvevik.app.entity.SeriesInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class XlListCallback extends RequestCallBack<String> {
	final AddProduct owner;
	XlListCallback(AddProduct o) {
		owner = o;
	}
	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			Log.i("AddProduct", "upload: " + current + "/" + total);
		} else {
			Log.i("AddProduct", "reply: " + current + "/" + total);
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Log.i("AddProduct", "onSuccess: " + responseInfo.result);
		owner.seriesList = JSON.parseArray(responseInfo.result, SeriesInfo.class);
		for (SeriesInfo b : owner.seriesList) {
			// Names are appended after whatever categories already holds.
			// XlSpinnerSelectedListener maps spinner position p to seriesList index p - 1, so
			// categories must hold exactly one entry before these names.
			owner.categories.add(b.getXlName());
		}
		owner.categoryAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.i("AddProduct", "onFailure: " + error.getExceptionCode() + ":" + msg);
	}
}

/*
 * Order lookup screen. The scan button opens CaptureActivity. The confirm button takes the typed
 * order number, trims it and requires exactly 16 characters, then sends a GET carrying that number
 * and the session guide id. The request's handler is given this fragment. handleOrderResult turns
 * a raw reply into an OrderBean and opens OrderDetails unless the order time is "0".
 */
package com.dorvevik.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.dorvevik.app.activity.OrderDetails;
import com.dorvevik.app.entity.OrderBean;
import com.dorvevik.app.lib.CaptureActivity;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class HFJiedan extends BaseFragment {

	protected static final String TAG = "HFJiedan";
	// 订单编号编辑框
	@ViewInject(R.id.et_jiedan_bh)
	private EditText orderNumberEdit;
	private String orderNo;
	/**
	 * This URL is built once when the fragment is constructed, so the UserSession code is read
	 * then and not on each request.
	 */
	private String orderUrl = "http://api.orders.example/B/BhOrderInfo/"
			+ UserSession.getcode();

	@Override
	protected int getLayoutId() {
		return R.layout.main_tab02_fragment;
	}

	@Override
	protected void initView() {
	}

	@OnClick({ R.id.bt_jiedan_sure, R.id.iv_jiedan_erweima })
	private void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.iv_jiedan_erweima:
			startActivity(new Intent(context, CaptureActivity.class));
			break;
		case R.id.bt_jiedan_sure:
			orderNo = orderNumberEdit.getText().toString().trim();
			// Any other length, including an empty field, shows the error toast and sends nothing.
			if (orderNo.length() == 16) {
				queryOrder(orderNo);
			} else {
				Toast.makeText(context, R.string.danhao_error,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	// 编号查询订单
	private void queryOrder(String orderNo) {
		// 发送编号
		String urlRequest = orderUrl + "?Bh=" + orderNo + "&GuideId="
				+ SessionData.guideId;
		// 网络访问
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, urlRequest, new HFJiedanCallback(
				this));
	}

	protected void handleOrderResult(String result) {
		// Replies of four characters or less, or with no "{", are ignored without feedback.
		// Otherwise only the text from the first "{" to the last "}" is parsed, so for x{"A":1}y
		// only {"A":1} reaches fastjson.
		if (result.length() > 4 && result.contains("{")) {
			OrderBean orderBean = JSON.parseObject(
					result.substring(result.indexOf("{"),
							result.lastIndexOf("}") + 1), OrderBean.class);

			// An order time of "0" marks the number as invalid, and the code shows a toast instead
			// of opening details.
			if (!orderBean.getOrderTime().equals("0")) {
				Intent intent = new Intent(context, OrderDetails.class);
				intent.putExtra("Orderinfo", orderBean);
				startActivity(intent);
			} else {
				Toast.makeText(context, "您输入的编号无效", Toast.LENGTH_LONG).show();
			}
		}
	}
}

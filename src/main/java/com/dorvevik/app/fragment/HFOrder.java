/*
 * Hosts five order-status tabs as a radio group above one content frame. Each check change begins
 * a child-fragment transaction and replaces the frame with a newly built fragment of the matching
 * type, keeping that instance in a field. initView shows the first tab by calling the handler
 * directly and only then attaches the listener, so checking the first button does not build a
 * second fragment. Successful activity results with request codes 2001 to 2003 are passed on to
 * the first three stored tab fragments.
 */
package com.dorvevik.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.dorvevik.app.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HFOrder extends BaseFragment implements
		OnCheckedChangeListener {
	@ViewInject(R.id.rg_order_mainswitch)
	private RadioGroup orderSwitchGroup;

	@ViewInject(R.id.rb_order_first)
	private RadioButton firstRadio;
	@ViewInject(R.id.rb_order_second)
	private RadioButton secondRadio;
	@ViewInject(R.id.rb_order_third)
	private RadioButton thirdRadio;
	@ViewInject(R.id.rb_order_fourth)
	private RadioButton fourthRadio;
	@ViewInject(R.id.rb_order_fifth)
	private RadioButton fifthRadio;

	private FragmentManager fm;
	private FragmentTransaction transaction;
	private OD01Daichuli oneF;// 待处理；
	private OD02Daijiaoyi twoF;// 待交易
	private OD03Daifahuo threeF;// 待发货
	private OD04Yifahuo fourF;
	private OD05Yiwancheng fiveF;

	private static final String TAG = "HFOrder";

	@Override
	protected int getLayoutId() {
		return R.layout.main_tab03_fragment;
	}

	@Override
	protected void initView() {
		// 创建一个Fragment并显示
		onCheckedChanged(orderSwitchGroup, R.id.rb_order_first);
		firstRadio.setChecked(true);
		orderSwitchGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A transaction can be committed only once, so a fresh one is begun on every change
		// instead of reusing the stored field.
		fm = getChildFragmentManager();
		transaction = fm.beginTransaction();
		switch (checkedId) {
		case R.id.rb_order_first:
			// Each selection builds a new instance, so returning to a tab discards its earlier
			// fragment; the field always points at the latest one, which onActivityResult forwards
			// to.
			oneF = new OD01Daichuli();
			transaction.replace(R.id.fly_order_content, oneF).commit();
			break;
		case R.id.rb_order_second:
			twoF = new OD02Daijiaoyi();
			transaction.replace(R.id.fly_order_content, twoF).commit();
			break;
		case R.id.rb_order_third:
			threeF = new OD03Daifahuo();
			transaction.replace(R.id.fly_order_content, threeF).commit();
			break;
		case R.id.rb_order_fourth:
			fourF = new OD04Yifahuo();
			transaction.replace(R.id.fly_order_content, fourF).commit();
			break;
		case R.id.rb_order_fifth:
			fiveF = new OD05Yiwancheng();
			transaction.replace(R.id.fly_order_content, fiveF).commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
		// Results other than RESULT_OK are only logged.
		if (resultCode == Activity.RESULT_OK) {
			// 将结果转发给对应的子Fragment
			switch (requestCode) {
				// Only these three codes are forwarded, each to one stored tab; any other code,
				// and the fourth and fifth tabs, receive nothing.
				case 2001:
					oneF.onActivityResult(requestCode, resultCode, data);
					break;
				case 2002:
					twoF.onActivityResult(requestCode, resultCode, data);
					break;
				case 2003:
					threeF.onActivityResult(requestCode, resultCode, data);
					break;
			default:
				break;
			}
		}
	}
}

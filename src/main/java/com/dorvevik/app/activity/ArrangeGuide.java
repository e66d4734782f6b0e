/*
 * Lets the user pick one guide for an order and submit that choice, either assigning a guide or
 * transferring the order, depending on the mode passed in. onCreate reads the order id and mode
 * from the Intent. initData runs once, on the first resume; it builds the list URL, starts the
 * asynchronous list fetch, binds the adapter over the items list and picks the submit URL by mode.
 * The adapter keeps each row's radio state in checkedMap, and the save handler reads that map to
 * find the guide id to send.
 */
package com.dorvevik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.entity.GuideListBean;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.app.util.UserSession;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 为订单安排导购或转单
public class ArrangeGuide extends BaseActivity {
public GuideAdapter adapter;
	
	/**
	 * Maps a row position, written as a decimal string, to its checked state. getView stores false
	 * for every drawn row that is not already true, and the save handler turns the keys back into
	 * indexes into items.
	 */
	HashMap<String, Boolean> checkedMap = new HashMap<String, Boolean>();
	private String orderId; // 订单	
	String selectedGuideId; // 选中后,安排的导购
	
	/**
	 * Mode 0 assigns a guide and mode 1 transfers the order. When the SetGuide extra is missing
	 * the value is 3, and for 3 initData leaves actionUrl unassigned.
	 */
	private int guideMode; // 安排导购的方式
	
	// 获取导购列表
	String requestUrl;
	String baseUrl = "http://app.shop.example/B/GuideListCut/";
	
	// 安排导购
	private String actionUrl;
	
	String submitUrl;
	
	protected final String logTag = "ArrangeGuide";
	@ViewInject(R.id.tv_main_title) TextView titleView;
	@ViewInject(R.id.tv_title_righttext) TextView rightTitleView;
	@ViewInject(R.id.lv_yjwork) ListView guideListView;
	
	
	List<GuideListBean> guideList;
	List<GuideItem> items;
	List<String> guideIds;
	List<String> shopNames;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		
		orderId = intent.getStringExtra("OrderId");

		guideMode = intent.getIntExtra("SetGuide",3);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_yijiaowork;
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	protected void initData() {
		String cityId = PrefUtils.getString(this, "CityId", "10000");
		String brandId = PrefUtils.getString(this, "BrandId", "");

		// With no stored preferences, the query uses CityId 10000 and the empty default for
		// BrandId.
		requestUrl = baseUrl + UserSession.getcode() + "?CityId=" + cityId + "&BrandId=" + brandId;
		
		rightTitleView.setVisibility(View.VISIBLE);
		titleView.setText("安排导购");
		
		shopNames = new ArrayList<String>();
		guideIds = new ArrayList<String>();
		items = new ArrayList<GuideItem>();
		
		// The request is asynchronous, so the adapter below is created over the items list while
		// it is still empty.
		loadGuideList(requestUrl);
		
		adapter = new GuideAdapter(this,items);
		guideListView.setAdapter(adapter);
		
		switch (guideMode) {
			case 0: // 安排导购
				// The URL ends with GuideId=, so the submit handler only needs to append the
				// chosen id.
				actionUrl = "http://app.shop.example/B/SetGuide/" + UserSession.getcode() + "?OrderId=" + orderId + "&GuideId=";
				break;
			case 1: // 转单
				actionUrl = "http://app.shop.example/B/ChanagGuide/" + UserSession.getcode() + "?OrderId=" + orderId + "&GuideId=";
				break;
		default:
			break;
		}
	}
	
	// 获取导购列表
	private void loadGuideList(String url) {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new GuideListCallback(this));
	}
	
	@OnClick({R.id.back_main,R.id.tv_title_righttext})
	private void onViewClick (View view) {
		switch (view.getId()) {
		case R.id.back_main:
			finish();
			break;
		case R.id.tv_title_righttext: // 保存导购
			// Takes the first true entry in HashMap iteration order, which is not position order,
			// and maps its key back to an index into items.
			for(String key : checkedMap.keySet()){
				if(checkedMap.get(key)){
					selectedGuideId = items.get(Integer.valueOf(key)).id;
					break;
				}
			}
			if (selectedGuideId == null) {
				Toast.makeText(ArrangeGuide.this, "您还没有选择导购！", Toast.LENGTH_SHORT).show();
			} else {
				Log.i(logTag,actionUrl);
				submitUrl = actionUrl + selectedGuideId;
				new HttpUtils().send(HttpRequest.HttpMethod.GET, submitUrl, new ArrangeResultCallback(this));
			}
			break;
		}
	}

	class GuideAdapter extends BaseListAdapter<GuideItem>{
		final ArrangeGuide owner = ArrangeGuide.this;

		public GuideAdapter(Context context, List<GuideItem> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Nothing is recycled here: a fresh row is inflated on every call, so the radio state
			// shown always comes from checkedMap, never from a reused view.
			View view = null;
			// A row is drawn as a header without a radio button only when its text is listed in
			// shopNames and its item is flagged checked. Every other row gets a selectable radio
			// button.
			if(shopNames.contains(data.get(position).content) && items.get(position).checked){
				view = View.inflate(context, R.layout.item_manager_mendian, null);
				view.findViewById(R.id.tv_yjwork_noshow).setVisibility(View.GONE);
			
				TextView contentView = (TextView)view.findViewById(R.id.tv_item_mendian_content);
				contentView.setText(data.get(position).content);
				
			}else{
				view = View.inflate(context, R.layout.item_manager_mendian_chengyuan, null);
				// The last row, and any row directly followed by a checked item, gets the rounded
				// bottom background, which closes its group. position+1 is always in range here
				// because the last row is handled first.
				if(position == items.size()-1){//最后一个Item，添加背景
					view.setBackgroundResource(R.drawable.shape_white_downyuankuang);
				}else{
					if(items.get(position+1).checked){
						view.setBackgroundResource(R.drawable.shape_white_downyuankuang);
					}
				}
				RadioButton contentButton = (RadioButton)view.findViewById(R.id.rb_choseyg);
				contentButton.setVisibility(View.VISIBLE);
				contentButton.setChecked(true); // 默认都是选中的
				TextView contentView = (TextView)view.findViewById(R.id.tv_item_mendian_content);
				contentView.setText(data.get(position).content);
				
				contentButton.setOnClickListener(new GuideCheckListener(this, position,contentButton));
				
				boolean checkStatus = false;
				// The null check stops a missing entry from being unboxed. Storing false for
				// unseen positions means every drawn row has a key when the save handler scans the
				// map.
				if(checkedMap.get(String.valueOf(position)) !=null && checkedMap.get(String.valueOf(position))){
					checkStatus = true;
				}else{
					checkedMap.put(String.valueOf(position),false);
					checkStatus = false;
				}
				contentButton.setChecked(checkStatus);
			}
			return view;
		}
	}
	
	/**
	 * One list row: the text shown, the id appended to the submit URL, and the flag getView uses
	 * to choose the header layout.
	 */
	class GuideItem{
		String content;
		String id;
		boolean checked;
	}

}

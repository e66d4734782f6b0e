/*
 * Loads the brand's guides for a city into a radio-style list, lets the user pick the guide who
 * takes over the outgoing guide's work, and on save sends the transfer. GuideAdapter draws from
 * the shared items list and records selections in checkedMap, keyed by row position; onViewClick
 * scans that map to find the chosen guide. Store rows sit among the guide rows and are told apart
 * by being checked and named in ownNames. WorkYijiaoGuideCallback handles the list reply and
 * WorkYijiaoTransferCallback handles the transfer reply.
 */
package com.dorvevik.app.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 移交导购的未完成订单给另一位导购，之后调配门店（1）、冻结（2）或删除（3）该导购
public class WorkYijiao extends BaseActivity {
	GuideAdapter adapter;

	/**
	 * Keys are row positions as strings and values say whether that row's radio button is on;
	 * entries appear as rows are first drawn.
	 */
	HashMap<String, Boolean> checkedMap = new HashMap<String, Boolean>();
	String guideId; // 移交工作的导购
	String sh; // 移交后的操作
	String shopId; // 调配的新门店
	String selectedGuideId; // 选中后,接手工作的导购

	// 获取导购列表
	String baseUrl = "http://app.shop.example/B/GuideListCut/";
	// 移交工作
	String transferUrl = "http://app.shop.example/B/YjGuide/";

	protected final String logTag = "WorkYijiao";
	@ViewInject(R.id.tv_main_title) TextView titleView;
	@ViewInject(R.id.tv_title_righttext) TextView rightTitleView;
	@ViewInject(R.id.lv_yjwork) ListView guideListView;

	/**
	 * The adapter is given this same list, so the rows added here are what it draws.
	 */
	List<GuideItem> items = new ArrayList<GuideItem>();
	/**
	 * Names of store rows; getView uses them to choose the store header layout.
	 */
	List<String> ownNames = new ArrayList<String>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_yijiaowork;
	}

	@Override
	protected void initData() {
		// 移交工作的导购、移交后的操作与新门店
		guideId = getIntent().getStringExtra("GuideId");
		sh = getIntent().getStringExtra("Sh");
		shopId = getIntent().getStringExtra("ShopId");
		String cityId = PrefUtils.getString(this, "CityId", "10000");
		String brandId = PrefUtils.getString(this, "BrandId", "");

		titleView.setText("移交工作");
		rightTitleView.setText("保存");
		rightTitleView.setVisibility(View.VISIBLE);

		adapter = new GuideAdapter(this, items);
		guideListView.setAdapter(adapter);

		// CityId and BrandId come from the preferences read above.
		String requestUrl = baseUrl + UserSession.getcode() + "?CityId=" + cityId + "&BrandId=" + brandId;
		new HttpUtils().send(HttpRequest.HttpMethod.GET, requestUrl, new WorkYijiaoGuideCallback(this));
	}

	// 取出返回数据中的字段
	final String extractJsonValue(String str, String fieldName) {
		// Cuts from the first "{" to the last "}" before parsing, so any text around the JSON is
		// ignored; a reply with no braces makes substring throw.
		return JSON.parseObject(str.substring(str.indexOf("{"), str.lastIndexOf("}") + 1)).getString(fieldName);
	}

	@OnClick({R.id.back_main, R.id.tv_title_righttext})
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.back_main:
			finish();
			break;
		case R.id.tv_title_righttext: // 保存移交
			// Takes the first key found set to true; HashMap has no order, so this relies on only
			// one row being checked at a time.
			for (String key : checkedMap.keySet()) {
				if (checkedMap.get(key)) {
					// Example: if key "3" is true, the receiver is items.get(3).guideId.
					selectedGuideId = items.get(Integer.valueOf(key)).guideId;
					break;
				}
			}
			// selectedGuideId stays null until a checked row is found.
			if (selectedGuideId == null) {
				Toast.makeText(WorkYijiao.this, "您还没有选择导购！", Toast.LENGTH_SHORT).show();
			} else {
				String submitUrl = transferUrl + UserSession.getcode() + "?GuideId=" + guideId
						+ "&ToGuideId=" + selectedGuideId + "&Sh=" + sh;
				Log.i(logTag, submitUrl);
				new HttpUtils().send(HttpRequest.HttpMethod.GET, submitUrl, new WorkYijiaoTransferCallback(this));
			}
			break;
		}
	}

	class GuideAdapter extends BaseListAdapter<GuideItem> {
		final WorkYijiao owner = WorkYijiao.this;

		public GuideAdapter(Context context, List<GuideItem> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// A row counts as a store only if it passes both tests; a guide whose name matches a
			// store name stays a guide row unless it is checked.
			if (ownNames.contains(data.get(position).name) && data.get(position).checked) { // 门店
				view = View.inflate(context, R.layout.item_manager_mendian, null);
				view.findViewById(R.id.tv_yjwork_noshow).setVisibility(View.GONE);
			} else { // 导购
				view = View.inflate(context, R.layout.item_manager_mendian_chengyuan, null);
				// A checked next row is a store header, so this row is the last guide of its group
				// and gets the rounded bottom background. The position test comes first, so
				// data.get(position + 1) never runs past the end.
				if (position == data.size() - 1 || data.get(position + 1).checked) { // 门店的最后一位导购
					view.setBackgroundResource(R.drawable.shape_white_downyuankuang);
				}
				RadioButton radioButton = (RadioButton) view.findViewById(R.id.rb_choseyg);
				radioButton.setVisibility(View.VISIBLE);
				// The listener receives the position so it can update checkedMap for this row.
				radioButton.setOnClickListener(new WorkYijiaoRadioClickListener(this, position, radioButton));
				Boolean checked = checkedMap.get(String.valueOf(position));
				// The first draw of a row records it as unchecked, which gives onViewClick an
				// entry for every row shown.
				if (checked == null) {
					checkedMap.put(String.valueOf(position), false);
				}
				radioButton.setChecked(checked != null && checked);
			}
			((TextView) view.findViewById(R.id.tv_item_mendian_content)).setText(data.get(position).name);
			return view;
		}
	}

	class GuideItem {
		String guideId; // 门店行为门店Id
		String name;
		boolean checked; // 门店行固定选中
	}
}

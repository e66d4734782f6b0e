/*
 * Shows a paged list of orders with state 1000005. It works like the shipped list, except that an
 * OrderTime parameter sits between the base URL and the page number. initView picks a guide prefix
 * (level 1, GuideId) or a manager prefix (level 2, BrandId) and requests the first page.
 * handleResponse appends each page to orders, builds the adapter on the first non-empty page and
 * adds or removes the loading footer. Coming to rest at the bottom requests the next page unless a
 * load is running or an empty page has ended paging. The date icon opens a DateChoiceDialog whose
 * listener receives this fragment, and tapping an order opens OrderDetails.
 */
package com.dorvevik.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.activity.OrderDetails;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.entity.OrderBean;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.app.util.UserSession;
import com.dorvevik.b.view.DateChoiceDialog;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnScroll;
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成
 */
public class OD05Yiwancheng extends BaseFragment{

	protected static final String TAG = "OD05Yiwancheng";
	private String requestUrlBase; // 请求的url基地址
	private String dateFilter;
	private LinearLayout footerView;

	@ViewInject(R.id.tv_noorder_title)
	private TextView emptyTitleView;
	@ViewInject(R.id.iv_yiwancheng_datechoise)
	private ImageView dateChoiceView;
	@ViewInject(R.id.order_bg_noorder)
	RelativeLayout noOrderLayout;
	@ViewInject(R.id.lv_order_yiwancheng)
	private ListView listView;
	CompletedOrderAdapter adapter;
	
	//读取保存的LevelId和GuideId
	private int levelId = Integer.valueOf(PrefUtils.getString(context, "LevelId", ""));
	private int guideId = Integer.valueOf(PrefUtils.getString(context, "GuideId", ""));
	
	/**
	 * This value is inserted after OrderTime= in every request. It is empty by default, which
	 * gives a URL such as ...&OrderTime=&Page=0.
	 */
	String orderTimeParam = "";
	List<OrderBean> orders = new ArrayList<>();
	private boolean isScrolledToBottom = false; // 是否滑动到listview底部
	private boolean hasMore = true; // 是否还有更多数据
	private boolean isLoading = false; // 是否正在加载
	/**
	 * loadData increments this when a request is sent, so the first request asks for Page=0 and
	 * the next for Page=1.
	 */
	int page = 0;
	private int pageSize = 10;//每页最多显示10个订单
	/**
	 * This holds only the most recently parsed page; all earlier pages live in orders.
	 */
	private List<OrderBean> pageOrders = new ArrayList<OrderBean>();



	@Override
	protected int getLayoutId() {
		return R.layout.order_tab05_fragment;
	}

	@Override
	protected void initView() {
		emptyTitleView.setText("当前没有已完成订单");
		//根据不同身份定义不同请求地址，并发出请求
		switch (levelId) {
		case 1: //导购
			// 已完成，StateId=1000005
			requestUrlBase = "http://app.store.example/B/Orders/" + UserSession.getcode()
					+ "?StateId=1000005&GuideId="+guideId+"&OrderTime=";
			Log.i(TAG, "导购的请求地址是：" + requestUrlBase);
			break;
		case 2: //管理员
			requestUrlBase = "http://app.store.example/B/OrderList/" + UserSession.getcode() +
					"?StateId=1000005&BrandId=" + PrefUtils.getString(context, "BrandId", "") + 
					"&OrderTime=";
			Log.i(TAG, "管理员的请求地址是：" + requestUrlBase);
			break;
		}
		//首次加载数据
		loadData();
		footerView = (LinearLayout)getLayoutInflater(null).inflate(
				R.layout.item_listview_loading_view, null);
	}
	
	/**
	 * 加载已完成订单网络数据
	 */
	protected void loadData() {
		isLoading = true;
		// The URL is assembled from three parts on every call, so a new orderTimeParam takes
		// effect on the next request without rebuilding requestUrlBase.
		String url = requestUrlBase + orderTimeParam + "&Page=" + (page++);
		Log.i(TAG, "url:" + url);
		Log.i(TAG, url);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new CompletedCallback(this));
	}

	/**
	 * 网络请求结束后，成功后处理数据
	 */
	protected void handleResponse(String response) {
		// orders received copies of the previous page's elements through addAll, so clearing the
		// old page list leaves the displayed data intact.
		pageOrders.clear();
		pageOrders = JSON.parseArray(response, OrderBean.class);
		// A null or empty page ends paging: hasMore goes false and the footer is removed.
		if (pageOrders == null || pageOrders.size() == 0) {
			hasMore = false;
			listView.removeFooterView(footerView);
		} else {
			orders.addAll(pageOrders);
			if (adapter != null) { //adapter不为空
				adapter.refreshDatas(orders);
				// Unlike the first-page branch, this hides the placeholder on every later
				// non-empty page as well.
				noOrderLayout.setVisibility(View.GONE); //取消无订单布局
			} else { //adpater第一次赋值
				listView.setVisibility(View.VISIBLE);
				noOrderLayout.setVisibility(View.GONE); //取消无订单布局
				adapter = new CompletedOrderAdapter(context, orders);
				// The footer appears only when the first page holds at least 10 orders; for
				// example, 6 orders mean no footer. It is added before setAdapter, as older
				// ListView versions require.
				if (pageOrders.size() >= pageSize) {
						listView.addFooterView(footerView);
				}
				listView.setAdapter(adapter);
			}
		}
		isLoading = false;
	}
	
	/**
	 * 已完成订单列表适配器
	 */
	 class CompletedOrderAdapter extends BaseListAdapter<OrderBean> {

		public CompletedOrderAdapter(Context context, List<OrderBean> orders) {
			super(context, orders);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CompletedOrderViewHolder holder = null;
			// Recycled rows reuse the holder stored in their tag, so injection runs once per row
			// view.
			if (convertView == null) {
				holder = new CompletedOrderViewHolder();
				convertView = inflater.inflate(R.layout.item_order_common, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (CompletedOrderViewHolder) convertView.getTag();
			}

			OrderBean order = data.get(position);

			holder.orderNoView.setText(order.getBh());
			holder.userNameView.setText(order.getUserName());
			holder.telView.setText(order.getTel());
			holder.moneyView.setText("￥" + order.getMoney_Order());
			holder.addressView.setText(order.getAddr());

			return convertView;
		}

		/** 已完成订单视图管理类 */
		public class CompletedOrderViewHolder {
			@ViewInject(R.id.tv_order_bh)
			public TextView orderNoView;
			@ViewInject(R.id.tv_order_username)
			public TextView userNameView;
			@ViewInject(R.id.tv_order_tel)
			public TextView telView;
			@ViewInject(R.id.tv_order_address)
			public TextView addressView;
			@ViewInject(R.id.tv_order_money)
			public TextView moneyView;
		}
	}
	
	/**
	 * 上拉加载功能
	 */
	@OnScrollStateChanged(R.id.lv_order_yiwancheng)
	public  void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading happens only when scrolling stops at the bottom. The flag is then cleared so a
		// repeated idle event does not load again.
		if (isScrolledToBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			Log.i(TAG, "滑动状态改变");
			if (!isLoading && hasMore) {
				loadData();
				Log.i(TAG, "再次请求加载网络数据！");
			}
			isScrolledToBottom = false;
		}
		Log.i(TAG, "没有进去");
	}

	/**
	 * 判断是否滑动到了底部
	 */
	@OnScroll(R.id.lv_order_yiwancheng)
	public  void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// For example, 5 plus 6 visible rows equals 11 total (10 orders plus the footer), which
		// counts as the bottom. An empty list never does.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			isScrolledToBottom = true;
		} else {
			isScrolledToBottom = false;
		}
	}
	
	/**
	 * 启动订单详情界面
	 */
	@OnItemClick(R.id.lv_order_yiwancheng)
	public  void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With 10 orders, position 10 is the footer row, which has no order behind it.
		if (position >= orders.size()) {
			return;//点击的是底部加载布局
		}
		OrderBean orderinfo = orders.get(position);
		
		Intent intent = new Intent(context, OrderDetails.class);
		intent.putExtra("Orderinfo", orderinfo);
		intent.putExtra("State", 4);
		startActivity(intent);
	}

	
	
	/** 日期选择 */
	@OnClick(R.id.iv_yiwancheng_datechoise)
	private void onDatePickClick(View v) {
		switch (v.getId()) {
		case R.id.iv_yiwancheng_datechoise:
			// The dialog receives a listener built around this fragment together with initial date
			// values. Touching outside the dialog or pressing Back dismisses it.
			DateChoiceDialog dateDialog = new DateChoiceDialog(
					context, new CompletedDateSetListener(this), 
					2015, 10, 1);
			dateDialog.setCanceledOnTouchOutside(true);
			dateDialog.setCancelable(true);
			dateDialog.show();
			break;
		default:
			break;
		}
	}
	
}

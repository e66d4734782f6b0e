/*
 * Shows a paged list of orders with state 1000004, fetched from a web service whose path and query
 * depend on the stored LevelId: level 1 filters by GuideId and level 2 by BrandId. initView builds
 * the URL prefix and sends the first request, and each response goes through handleResponse. That
 * method appends the page to the shared orders list, creates the adapter once and adds or removes
 * the loading footer. The scroll handlers set isScrolledToBottom, and when scrolling stops at the
 * bottom they ask for the next page unless a request is pending or an empty page has ended paging.
 * Tapping a row opens OrderDetails for that order.
 */
package com.dorvevik.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnScroll;
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发货
 */
public class OD04Yifahuo extends BaseFragment {
	
	private static final String TAG = "OD04Yifahuo";
	@ViewInject(R.id.tv_noorder_title) //无订单标题
	private TextView emptyTitleView;
	@ViewInject(R.id.order_bg_noorder) //无订单布局
	private RelativeLayout noOrderLayout;
	@ViewInject(R.id.lv_order_yifahuo)//已发货订单列表视图
	private ListView listView;
	
	private ShippedOrderAdapter adapter;
	private String requestUrl; // 请求的url基地址
	private LinearLayout footerView;
	
	//读取保存的LevelId和GuideId
	private int levelId = Integer.valueOf(PrefUtils.getString(context, "LevelId", ""));
	private int guideId = Integer.valueOf(PrefUtils.getString(context, "GuideId", ""));
	
	private List<OrderBean> orders = new ArrayList<OrderBean>(); //订单数据
	private boolean isScrolledToBottom = false; // 是否滑动到listview底部
	/**
	 * Only an empty or unparseable page sets this to false, and nothing in this class sets it
	 * back, so paging then stops for the rest of the fragment's life.
	 */
	private boolean hasMore = true; // 是否还有更多数据
	private boolean isLoading = false; // 是否正在加载
	/**
	 * This is the next page to request. loadData increments it when the request is sent, not when
	 * the response arrives, so the first request asks for Page=0 and the second for Page=1.
	 */
	private int page = 0;
	private int pageSize = 10;//每页最多显示数量

	@Override
	protected int getLayoutId() {
		return R.layout.order_tab04_fragment;
	}

	@Override
	protected void initView() {
		emptyTitleView.setText("当前没有已发货订单");
		//根据不同身份定义不同请求地址,并发出请求
		switch (levelId) {
		case 1: //导购
			// 已发货，StateId=1000004
			requestUrl = "http://app.store.example/B/Orders/" + UserSession.getcode() + 
					"?StateId=1000004&GuideId="+guideId+"&OrderTime=&Page=";
			Log.i(TAG, "导购的请求地址是：" + requestUrl);
			break;
		case 2: //管理员
			requestUrl = "http://app.store.example/B/OrderList/" + UserSession.getcode() + 
					"?StateId=1000004&BrandId=" + PrefUtils.getString(context, "BrandId", "") + "&Page=";
			Log.i(TAG, "管理员的请求地址是：" + requestUrl);

			break;
		}
		//发送请求
		loadData();
		footerView = (LinearLayout)getLayoutInflater(null).inflate(
				R.layout.item_listview_loading_view, null);
	}

	/**
	 * 加载订单数据
	 */
	private void loadData() {
		// This is set before sending so the scroll handler cannot start a second request for the
		// same bottom position. It stays true until handleResponse clears it.
		isLoading = true;
		String url = requestUrl + (page++);
		Log.i(TAG, "url:" + url);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new ShippedCallback(this));
	}
	
	
	
	/**
	 * 网络请求结束后，成功后处理数据
	 */
	protected void handleResponse(String response) {
		List<OrderBean> pageOrders = JSON.parseArray(response, OrderBean.class);
		
		// A null or empty parse result is treated as the end of the data.
		if (pageOrders == null||pageOrders.size() == 0) {
			hasMore = false;
			listView.removeFooterView(footerView);
			
		} else {
			// Pages accumulate in the same list object the adapter was built with, so the adapter
			// sees every loaded order in request order.
			orders.addAll(pageOrders);
			if (adapter != null) { //adapter不为空
				adapter.refreshDatas(orders);
				
			} else { //adpater第一次赋值
				listView.setVisibility(View.VISIBLE);
				noOrderLayout.setVisibility(View.GONE); //取消无订单布局
				adapter = new ShippedOrderAdapter(context, orders);
				// The footer is shown only when the first page is full. For example, 10 orders add
				// it and 7 do not, because a short first page means there is no second. It is
				// added before setAdapter, which older ListView versions require.
				if (pageOrders.size() >= pageSize) {
					listView.addFooterView(footerView);
				}
				listView.setAdapter(adapter);
			}
		}
		// This is cleared on both branches, so an empty page also unblocks the scroll handler;
		// hasMore is then what stops further loads.
		isLoading = false;
	}
	
	/**
	 * 已发货订单列表适配器
	 */
	private class ShippedOrderAdapter extends BaseListAdapter<OrderBean>{
		
		public ShippedOrderAdapter(Context context, List<OrderBean> orders) {
			super(context, orders);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ShippedOrderViewHolder holder = null;
			// Inflated rows are reused with their holder stored in the tag, so injection runs only
			// once per row view.
			if (convertView == null) {
				holder = new ShippedOrderViewHolder();
				convertView = inflater.inflate(R.layout.item_order_common, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ShippedOrderViewHolder) convertView.getTag();
			}

			OrderBean order = data.get(position);
			
			holder.orderNoView.setText(order.getBh());
			holder.userNameView.setText(order.getUserName());
			holder.telView.setText(order.getTel());
			holder.moneyView.setText("￥" + order.getMoney_Order());
			holder.addressView.setText(order.getAddr());
			
			return convertView;
		}
		
		/** 已发货订单视图管理类 */
		public class ShippedOrderViewHolder {
			@ViewInject(R.id.tv_order_bh)//订单编号
			public TextView orderNoView;
			@ViewInject(R.id.tv_order_username)//顾客姓名
			public TextView userNameView;
			@ViewInject(R.id.tv_order_tel)//顾客电话
			public TextView telView;
			@ViewInject(R.id.tv_order_address)//配送地址
			public TextView addressView;
			@ViewInject(R.id.tv_order_money)//订单金额
			public TextView moneyView;
		}
	}

	/**
	 * 监听滑动状态改变事件，实现“上拉加载”功能
	 * 
	 * @param view
	 * @param scrollState
	 */
	@OnScrollStateChanged(R.id.lv_order_yifahuo)
	public  void onScrollStateChanged(AbsListView view, int scrollState) {
		// A load is requested only when the list has come to rest at the bottom. The flag is then
		// cleared so that another idle event without new scrolling does not trigger a second load.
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
	 * 
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@OnScroll(R.id.lv_order_yifahuo)
	public  void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first visible 4 plus 7 visible rows equals 11 total (10 orders plus the
		// footer), so the last row is on screen. The totalItemCount check keeps an empty list from
		// counting as the bottom.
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
	@OnItemClick(R.id.lv_order_yifahuo)
	public  void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past orders.size() belong to the footer; with 10 orders, the footer is
		// position 10.
		if (position >= orders.size()) {
			return;//点击的是底部加载布局
		}
		OrderBean orderinfo = orders.get(position);
		
		Intent intent = new Intent(context, OrderDetails.class);
		intent.putExtra("Orderinfo", orderinfo);
		intent.putExtra("State", 4);
		startActivity(intent);
	}
}

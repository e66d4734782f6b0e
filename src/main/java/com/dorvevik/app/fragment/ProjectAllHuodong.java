/*
 * Shows a paged list of activities for the brand in SessionData.brandId, each row with an image, a
 * name and an optional badge. initView sends the first request, and handleResponse appends each
 * page to activities. On the first page it reads the total page count from the first item, then
 * builds and attaches the adapter once and shows the loading footer while more pages are expected.
 * The scroll handlers request the next page when the list comes to rest at the bottom. pageIndex
 * advances only after a response is handled. Tapping a row opens HuoDong with that activity's id,
 * name and two money values.
 */
package com.dorvevik.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.activity.HuoDong;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.entity.ActivityBean;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnScroll;
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表中使用
 *
 */
public class ProjectAllHuodong extends BaseFragment {
	protected static final String TAG = "ProjectAllHuodong";
	
	@ViewInject(R.id.lv_prohuodong_content)
	private ListView listView;
	
	@ViewInject(R.id.tv_huodong_loading)
	TextView loadingText;
	
	private HuodongAdapter adapter;
	private LinearLayout footerView; // listview的footview
	/**
	 * This is the total page count reported by getPageSum of the first activity received. It is
	 * used only to decide whether the footer should appear.
	 */
	private int pageCount;
	/**
	 * The URL is built once when the fragment object is created, so the session code and brand id
	 * in force at that moment are used for every page.
	 */
	private String requestUrl = "http://app.store.example/C/ActivityList/"
			+ UserSession.getcode() + "?BrandId=" + SessionData.brandId + "&Page="; // 请求的url地址
	/** listview数据源  */
	private List<ActivityBean> activities = new ArrayList<ActivityBean>();
	private boolean hasMore = true; // 是否还有更多数据
	private boolean isScrolledToBottom = false; // 是否滑动到listview底部
	private boolean isLoading = false; // 是否正在加载数据
	/**
	 * This is advanced at the end of handleResponse rather than in loadData, so it moves once per
	 * handled response, whether the page was empty or not.
	 */
	private int pageIndex = 0; //分页加载第几页

	@Override
	protected int getLayoutId() {
		return R.layout.project_all_huodong_fm;
	}

	@Override
	protected void initView() {
		loadData();
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_listview_loading_view, null);
	}
	
	/**
	 * 加载活动网络数据
	 */
	private void loadData() {
		isLoading = true;
		String url = requestUrl + pageIndex;
		Log.i(TAG, "活动请求地址: " + url );
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new ProjectActivityCallback(this));
	}
	
	/**
	 * 网络请求结束后，成功后处理数据
	 */
	protected void handleResponse(String response) {
		List<ActivityBean> pageActivity = JSON.parseArray(response, ActivityBean.class);
		if (pageActivity != null && pageActivity.size() > 0) { //还有更多数据
			// The loading text is hidden as soon as any page brings data.
			loadingText.setVisibility(View.GONE);
			activities.addAll(pageActivity);
			if (adapter == null) { 
				// getPageSum must return an integer string for this line to work. It is read only
				// when the adapter is first built, from the first activity of the first page.
				pageCount = Integer.valueOf(activities.get(0).getPageSum());
				adapter = new HuodongAdapter(context, activities);
			} else {
				adapter.refreshDatas(activities);
			}
			// With pageCount 3, after page 0 the test 0+1<3 adds the footer. The footer-count
			// check keeps later pages from adding a second copy. With pageCount 1, no footer is
			// added.
			if (pageIndex + 1 < pageCount && listView.getFooterViewsCount() == 0) {//当前页码小于最大页码时显示footview（只加一次）
				listView.addFooterView(footerView);
			}
			if (listView.getAdapter() == null) { //只在第一页设置适配器，之后刷新数据，列表不回到顶部
				listView.setAdapter(adapter);
			}
		} else { //没有更多，去掉footview，不再响应滚动事件
			//列表仍为空时，设置文本为暂无活动
			if (activities == null || activities.size() <= 0) {
				loadingText.setText("暂无活动！");
			}
			// Any empty or unparseable page ends paging, even when earlier pages had data.
			hasMore = false;
			listView.removeFooterView(footerView);
		}
		isLoading = false;
		pageIndex++; //页码数增加
	}
	
	/**
	 * 监听滑动状态改变事件，实现“上拉加载”功能
	 * 
	 * @param view
	 * @param scrollState
	 */
	@OnScrollStateChanged(R.id.lv_prohuodong_content)
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A load is requested only when scrolling has stopped with the last row visible. The flag
		// is cleared afterwards so a second idle event does not load again.
		if (isScrolledToBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!isLoading && hasMore) { //hasMore满足更多数据继续加载的条件
				loadData();
			}
			isScrolledToBottom = false;
		}
	}

	/**
	 * 判断是否滑动到了底部
	 * 
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@OnScroll(R.id.lv_prohuodong_content)
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, 6 plus 5 visible rows equals 11 total (10 activities plus the footer),
		// which counts as the bottom. The totalItemCount check excludes an empty list.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			isScrolledToBottom = true;
		} else {
			isScrolledToBottom = false;
		}
	}
	
	
	@OnItemClick(R.id.lv_prohuodong_content)
	public  void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With 10 activities, position 10 is the footer and is ignored.
		if (position >= activities.size()) {
			return;//点击的是底部加载布局
		}
		// 获得活动信息
		String activityId = activities.get(position).getActivityId();
		Intent intent = new Intent(context, HuoDong.class);
		// These extras are copied from the tapped item as returned by its getters.
		intent.putExtra("Money_Pay", activities.get(position).getMoney_Pay());
		intent.putExtra("Money_MJ", activities.get(position).getMoney_MJ());
		intent.putExtra("ActivityId", activityId);
		intent.putExtra("ActivityName", activities.get(position).getActivityName());
		startActivity(intent);

	}
	
	/**
	 * 活动列表适配器
	 */
	private class HuodongAdapter extends BaseListAdapter<ActivityBean>{

		public HuodongAdapter(Context context, List<ActivityBean> activities) {
			super(context, activities);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HuodongViewHolder holder = null;
			// Row views are reused with their holder kept in the tag, so injection runs once per
			// row view.
			if (convertView == null) {
				holder = new HuodongViewHolder();
				convertView = inflater.inflate(R.layout.item_huodong, null);
				ViewUtils.inject(holder,convertView);
				convertView.setTag(holder);
			}else {
				holder = (HuodongViewHolder)convertView.getTag();
			}
			
			ActivityBean activity = data.get(position);
			holder.nameView.setText(activity.getActivityName());
			holder.imageView.setImageUrl(activity.getImg());
			
			//超低价标志，1：显示，其他：不显示
			if ("1".equals(activity.getXz())) {
				holder.badgeView.setVisibility(View.VISIBLE);
			} else {
				holder.badgeView.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		/**
		 * 活动条目控件
		 */
		public class HuodongViewHolder {
			
			@ViewInject(R.id.iv_item_huodong_img)
			public SmartImageView imageView;
			
			@ViewInject(R.id.tv_huodong_name)
			public TextView nameView;
		
			@ViewInject(R.id.iv_chaodijia_show)
			private ImageView badgeView;
		
		}
		
	}

}

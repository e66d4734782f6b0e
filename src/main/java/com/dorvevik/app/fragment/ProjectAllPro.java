/*
 * Shows a paged grid of projects with four filter switches above it. initView builds one
 * SortAdapter per SessionData filter list and requests page 0 through requestProjects, whose
 * ProjectListCallback hands the reply to showProjects. Later pages come from loadPage, which the
 * scroll handlers call when the grid comes to rest with its last item visible. The fields page,
 * loading and hasMore are shared between the scroll handlers and the reply handlers: they hold
 * back a new page request while one is pending and stop requests after the last page. Tapping a
 * switch opens sortGrid with that filter's options, and selectedSwitch records which switch is
 * open.
 */
package com.dorvevik.app.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.entity.ProjectBean;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnScroll;
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全部方案
 */
public class ProjectAllPro extends BaseFragment {
	private static final String TAG = "ProjectAllPro";

	private View rootView;

	@ViewInject(R.id.tv_fangan_switch01)
	TextView tvSwitch01;
	@ViewInject(R.id.tv_fangan_switch02)
	TextView tvSwitch02;
	@ViewInject(R.id.tv_fangan_switch03)
	TextView tvSwitch03;
	@ViewInject(R.id.tv_fangan_switch04)
	TextView tvSwitch04;
	@ViewInject(R.id.tv_noproject)
	TextView tvNoProject;

	@ViewInject(R.id.view_font_bg)
	private Button fontBgButton; // 透明提供关闭筛选条件按钮
	@ViewInject(R.id.gv_sort)
	private GridView sortGrid; // 筛选条件

	@ViewInject(R.id.gv_project_project)
	private GridView projectGrid; // 项目列表

	/**
	 * Page-0 URL that initView builds with every filter set to 0.
	 */
	String requestUrl;

	private SortAdapter sortAdapter01; // 筛选条件适配器
	private SortAdapter sortAdapter02;
	private SortAdapter sortAdapter03;
	private SortAdapter sortAdapter04;

	private ProjectAdapter projectAdapter;

	/**
	 * Read from the first item's getPageSum() in showProjects; both reply handlers compare page
	 * against it.
	 */
	private int pageSum; // 项目总页数

	private LinearLayout footerView; // 加载更多的底部视图

	String styleId = "0"; // 风格
	String spaceId = "0"; // 空间
	/**
	 * Copied from SessionData when this object is created, so later reassignments there are not
	 * seen here.
	 */
	String layoutId = SessionData.layoutId; // 布局

	String money = "0"; // 价格
	String px = "0"; // 面积

	/**
	 * 0 means no panel is open; 1 to 4 match tvSwitch01 to tvSwitch04 and choose which
	 * selectedIndex SortAdapter highlights.
	 */
	int selectedSwitch = 0; // 当前选中的那个筛选条件

	/**
	 * Highlighted option row for each filter, read by SortAdapter.getView.
	 */
	int selectedIndex01;
	int selectedIndex02;
	int selectedIndex03;

	int selectedIndex04;

	/**
	 * Backing list handed to ProjectAdapter; the reply handlers change it in place and then
	 * refresh the adapter.
	 */
	List<ProjectBean> projectList = new ArrayList<ProjectBean>();

	/**
	 * Zero-based number of the page last requested; onScrollStateChanged increments it before
	 * calling loadPage.
	 */
	int page = 0;
	/**
	 * Set by onScroll while the last grid item is visible and consumed by onScrollStateChanged.
	 */
	private boolean atScrollEnd = false;
	private boolean hasMore = true; // 是否还有下一页
	/**
	 * True from the moment a request is sent until showProjects or appendProjects finishes, which
	 * blocks further page loads in the meantime.
	 */
	private boolean loading = false;

	/**
	 * URL last passed to requestProjects; loadPage does not update it.
	 */
	private String lastUrl;

	// 请求项目列表
	final void requestProjects(String url, final boolean append) {
		// The reply goes to showProjects, which appends when append is true and replaces the list
		// when false.
		lastUrl = url;

		// Marks a load as pending so that scrolling does not start a page request while this one
		// is running.
		loading = true;
		Log.i(TAG, "URL:k " + url);
		HttpUtils utils = new HttpUtils();
		// A new HttpUtils is used for each call; the callback keeps append and shows a progress
		// dialog around the request.
		utils.send(HttpMethod.GET, url, new ProjectListCallback(this, append));
	}

	// 加载指定页的项目列表
	private void loadPage(int page) {
		// Unlike requestProjects, builds the URL from the current filter fields, and the reply
		// always appends through ProjectPageCallback.
		loading = true;
		// For example, page 2 with every filter at 0 gives a URL ending in &Money=0&Px=0&Page=2.
		String url = "http://api.homedesign.example/C/ProjectList/"
				+ UserSession.getcode() + "?BrandId=" + SessionData.brandId
				+ "&StyleId=" + styleId + "&SpaceId=" + spaceId + "&LayoutId="
				+ layoutId + "&Money=" + money + "&Px=" + px + "&Page=" + page;

		Log.i(TAG, "URL: " + url);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.GET, url, new ProjectPageCallback(this));
	}

	/**
	 * GridView 的滚动状态改变
	 * */
	@OnScrollStateChanged(R.id.gv_project_project)
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only an idle state reached while the last item is visible triggers a load; scrolling
		// that stops elsewhere leaves atScrollEnd false through onScroll.
		if (atScrollEnd) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				Log.i(TAG, "滑动状态改变");
				// 加载完一页后继续判断
				if (!loading && hasMore) {
					// page is advanced before the request, so the reply handlers compare the new
					// number with pageSum.
					page++;
					loadPage(page);
					Log.i(TAG, "再次请求加载网络数据！");
				}
				// Cleared so that another load needs onScroll to see the end of the grid again.
				atScrollEnd = false;
			}
		}
		Log.i(TAG, "没有进去");
	}

	/**
	 * GridView 滚动
	 * */
	@OnScroll(R.id.gv_project_project)
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: items 8 to 11 visible out of 12 gives 8 + 4 == 12, so the end is reached; an
		// empty grid with a total of 0 never counts as the end.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& (totalItemCount > 0)) {
			atScrollEnd = true;
		} else {
			atScrollEnd = false;
		}
	}

	/**
	 * Builds the full-screen loading popup; a tap anywhere on it closes it through
	 * PopupDismissListener.
	 */
	private void initPopWindow() {
		// 获取自定义布局
		View loadingView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_loading, null);

		// 创建全屏的 PopupWindow
		loadingPopup = new PopupWindow(loadingView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable so that the popup receives key events, such as back, while it is shown.
		loadingPopup.setFocusable(true);
		// 半透明背景
		loadingPopup.setBackgroundDrawable(new ColorDrawable(0x88555555));

		// 点击后关闭
		loadingView.setOnClickListener(new PopupDismissListener(this));
	}

	/**
	 * PopWindow 隐藏和显示
	 * */
	PopupWindow loadingPopup;

	/**
	 * Needs initPopWindow to have run first, since loadingPopup is null until then.
	 */
	public void openPopWindow() {
		loadingPopup.showAtLocation(projectGrid, Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL, 0, 0);
	}

	@Override
	protected int getLayoutId() {
		// Layout that holds the views named in the @ViewInject fields above.
		return R.layout.project_all_project_fm;
	}

	/**
	 * Builds one SortAdapter per filter list so that onSwitchClick can swap them into sortGrid. It
	 * then requests page 0 with every filter at 0; projectList is empty at this point, so append
	 * true adds to nothing.
	 */
	@Override
	protected void initView() {
		// new 筛选列表适配器
		sortAdapter01 = new SortAdapter(context, SessionData.styleList);
		sortAdapter02 = new SortAdapter(context, SessionData.spaceList);
		sortAdapter03 = new SortAdapter(context, SessionData.pxList);
		sortAdapter04 = new SortAdapter(context, SessionData.priceList);

		requestUrl = "http://api.homedesign.example/C/ProjectList/"
				+ UserSession.getcode() + "?BrandId=" + SessionData.brandId
				+ "&StyleId=0" + "&SpaceId=0&LayoutId=" + SessionData.layoutId
				+ "&Money=0&Px=0&Page=" + page;
		requestProjects(requestUrl, true);

		// GridView 监听
		sortGrid.setOnItemClickListener(new ProjectFilterListener(this));
		projectGrid.setOnItemClickListener(new ProjectItemClickListener(this));

		footerView = (LinearLayout) getLayoutInflater(null).inflate(
				R.layout.item_listview_loading_view, null);
	}

	/**
	 * Grid adapter over projectList that shows each project's name and picture.
	 */
	private class ProjectAdapter extends BaseListAdapter<ProjectBean> {

		public ProjectAdapter(Context context, List<ProjectBean> data) {
			super(context, data);
		}

		public class ProjectViewHolder {
			@ViewInject(R.id.iv_project_item_picture)
			public SmartImageView imageView;

			@ViewInject(R.id.tv_project_item_content)
			public TextView nameText;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProjectViewHolder holder;
			// Only a new row is inflated and injected; a recycled row reuses the holder stored in
			// its tag.
			if (convertView == null) {
				holder = new ProjectViewHolder();
				convertView = inflater.inflate(R.layout.item_project_project,
						null);

				ViewUtils.inject(holder, convertView);

				convertView.setTag(holder);
			} else {
				holder = (ProjectViewHolder) convertView.getTag();
			}

			ProjectBean prj = data.get(position);
			holder.nameText.setText(prj.getProjectName());
			// setImageUrl hands the URL to SmartImageView, which fetches the picture.
			holder.imageView.setImageUrl(prj.getImg());

			return convertView;
		}
	}

	/**
	 * 显示刚加载的项目列表
	 * */
	protected void showProjects(String content, boolean append) {
		// fastjson maps each element of the array to a ProjectBean.
		List<ProjectBean> projects = JSON.parseArray(content,
				ProjectBean.class);
		
		// With append false the old items are dropped, even when the reply is empty.
		if (!append) {
			projectList.clear();
		}

		if (projects != null && projects.size() > 0) {
			projectList.addAll(projects);

			if (projectAdapter != null) {
				projectAdapter.refreshDatas(projectList);
			} else {
				projectAdapter = new ProjectAdapter(context, projectList);
				projectGrid.setAdapter(projectAdapter);
			}

			// Total pages are taken from the first item of the whole list, so every item is
			// expected to carry the same pageSum; Integer.valueOf throws if the value is not a
			// number.
			pageSum = Integer.valueOf(projectList.get(0).getPageSum());

			// Example: pageSum 3 at page 1 gives 1 < 2, so hasMore is true; at page 2, 2 < 2 fails
			// and no more pages load.
			if (page < pageSum - 1) {
				hasMore = true;
			} else {
				hasMore = false;
			}

		} else if (page == 0) {
			// An empty first page clears the grid so that a filter with no results shows nothing;
			// an empty later page leaves both the list and hasMore as they were.
			projectList.clear();
			if (projectAdapter != null) {
				projectAdapter.refreshDatas(projectList);
			} else {
				projectAdapter = new ProjectAdapter(context, projectList);
				projectGrid.setAdapter(projectAdapter);
			}

		}

		// Reset on every path, whether items arrived or not, so that the scroll handlers can load
		// again.
		loading = false;
	}

	/**
	 * 追加项目列表
	 * */
	protected void appendProjects(String content) {
		// Replies of four characters or fewer are skipped. Unlike showProjects, this method never
		// clears the list and keeps the pageSum read earlier.
		if (content.length() > 4) {
			List<ProjectBean> projects = JSON.parseArray(content,
					ProjectBean.class);
			if (projects != null && projects.size() > 0) {
				projectList.addAll(projects);

				if (projectAdapter == null) {
					projectAdapter = new ProjectAdapter(context, projectList);
					projectGrid.setAdapter(projectAdapter);

				} else {
					projectAdapter.refreshDatas(projectList);
				}
				hasMore = page < pageSum - 1;
			}
		}

		loading = false;
	}

	/**
	 * 切换 筛选条件 布局 - - - - - - - - - - - - - - - - - - -
	 */
	private void resetSwitchViews() {
		// Closes the panel and gives every switch the down arrow; onSwitchClick then marks the
		// chosen switch.
		fontBgButton.setVisibility(View.GONE);
		sortGrid.setVisibility(View.GONE);

		Drawable arrow_down_normal = getResources().getDrawable(
				R.drawable.arrow_little_down);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// from its minimum size.
		arrow_down_normal.setBounds(0, 0,
				arrow_down_normal.getMinimumWidth(),
				arrow_down_normal.getMinimumHeight());

		tvSwitch01.setCompoundDrawables(null, null, arrow_down_normal, null);
		tvSwitch02.setCompoundDrawables(null, null, arrow_down_normal, null);
		tvSwitch03.setCompoundDrawables(null, null, arrow_down_normal, null);
		tvSwitch04.setCompoundDrawables(null, null, arrow_down_normal, null);
	}

	final void closeSortPanel() {
		// Setting selectedSwitch back to 0 makes the next tap on any switch open its panel instead
		// of closing it.
		resetSwitchViews();
		selectedSwitch = 0;
	}

	/**
	 * 筛选条件适配器
	 */
	private class SortAdapter extends BaseListAdapter<Map<String, String>> {

		public SortAdapter(Context context, List<Map<String, String>> data) {
			super(context, data);
		}

		public class SortViewHolder {
			@ViewInject(R.id.tv_sort_item)
			public TextView nameText;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SortViewHolder holder;
			if (convertView == null) {
				holder = new SortViewHolder();
				convertView = inflater.inflate(
						R.layout.item_gradview_project_sort, null);

				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (SortViewHolder) convertView.getTag();
			}

			// Each option is a map, and its "Name" entry is the label shown.
			Map<String, String> sort = data.get(position);
			holder.nameText.setText(sort.get("Name"));

			// Only the row at the stored index for the open switch gets the filled background and
			// white text. A recycled row first goes back to the layout's plain look.
			holder.nameText.setBackgroundResource(0);
			holder.nameText.setTextColor(getResources().getColor(R.color.black));
			// With selectedSwitch at 0 no case matches, so every row stays plain.
			switch (selectedSwitch) {
			case 1:
				if (position == selectedIndex01) {
					holder.nameText
							.setBackgroundResource(R.drawable.shape_button_qianhui_tianchong);
					holder.nameText.setTextColor(getResources().getColor(
							R.color.white));
				}
				break;
			case 2:
				if (position == selectedIndex02) {
					holder.nameText
							.setBackgroundResource(R.drawable.shape_button_qianhui_tianchong);
					holder.nameText.setTextColor(getResources().getColor(
							R.color.white));
				}
				break;
			case 3:
				if (position == selectedIndex03) {
					holder.nameText
							.setBackgroundResource(R.drawable.shape_button_qianhui_tianchong);
					holder.nameText.setTextColor(getResources().getColor(
							R.color.white));
				}
				break;
			case 4:
				if (position == selectedIndex04) {
					holder.nameText
							.setBackgroundResource(R.drawable.shape_button_qianhui_tianchong);
					holder.nameText.setTextColor(getResources().getColor(
							R.color.white));
				}
				break;
			}

			return convertView;
		}
	}

	/**
	 * 筛选条件切换
	 * 
	 * @param view
	 *            当前切换视图
	 */
	@OnClick({ R.id.tv_fangan_switch01, R.id.tv_fangan_switch02,
			R.id.tv_fangan_switch03, R.id.tv_fangan_switch04,
			R.id.view_font_bg })
	private void onSwitchClick(View view) {
		// Every click first resets all switches, so only the branch below can leave a panel open.
		resetSwitchViews();

		// 显示遮罩按钮
		fontBgButton.setVisibility(View.VISIBLE);
		Drawable arrow = getResources()
				.getDrawable(R.drawable.arrow_little_up);
		arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());

		// Branches that close the panel call closeSortPanel, whose resetSwitchViews hides the mask
		// button shown just above.
		switch (view.getId()) {
		case R.id.view_font_bg:
			closeSortPanel();
			break;

		case R.id.tv_fangan_switch01:
			// A second tap on the switch that is already open closes its panel.
			if (selectedSwitch == 1) {
				closeSortPanel();
			} else {
				tvSwitch01.setCompoundDrawables(null, null, arrow, null);
				sortGrid.setVisibility(View.VISIBLE);
				// Each opening branch sets selectedSwitch before setAdapter, because getView reads
				// it to choose the highlighted row.
				selectedSwitch = 1;
				sortGrid.setNumColumns(3);
				sortGrid.setAdapter(sortAdapter01);
			}
			break;
		case R.id.tv_fangan_switch02:
			if (selectedSwitch == 2) {
				closeSortPanel();
			} else {
				tvSwitch02.setCompoundDrawables(null, null, arrow, null);
				sortGrid.setVisibility(View.VISIBLE);
				selectedSwitch = 2;
				sortGrid.setNumColumns(3);
				sortGrid.setAdapter(sortAdapter02);
			}
			break;
		case R.id.tv_fangan_switch03:
			if (selectedSwitch == 3) {
				closeSortPanel();
			} else {
				tvSwitch03.setCompoundDrawables(null, null, arrow, null);
				sortGrid.setVisibility(View.VISIBLE);
				selectedSwitch = 3;
				// The third filter list is shown in one column; the other three use three columns.
				sortGrid.setNumColumns(1);
				sortGrid.setAdapter(sortAdapter03);
			}
			break;
		case R.id.tv_fangan_switch04:
			if (selectedSwitch == 4) {
				closeSortPanel();
			} else {
				selectedSwitch = 4;
				tvSwitch04.setCompoundDrawables(null, null, arrow, null);
				sortGrid.setVisibility(View.VISIBLE);
				sortGrid.setNumColumns(3);
				sortGrid.setAdapter(sortAdapter04);
			}
			break;
		}
	}
}

/*
 * Lets the user find a residential community by name and browse its floor-plan images filtered by
 * room count. Typing is watched by SearchHouseTextWatcher; searchHouse sends the keyword query,
 * showCommunities fills the name list, and the searching flag marks a request in flight. Picking a
 * community stores its id, switches to the all-rooms tab and requests the layout list, which
 * showLayouts parses into the shared layouts field that LayoutAdapter reads. Tapping a layout
 * opens a full-screen popup with its image and a button whose listener gets the tapped position.
 * Leaving the screen resets SessionData.layoutId to "0".
 */
package com.dorvevik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.entity.CommunityInfo;
import com.dorvevik.app.entity.LayoutInfo;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchHouse extends BaseActivity {
	
	/**
	 * Id of the chosen community, set only when a community row is tapped and sent as CommunityId
	 * in every layout request.
	 */
	private String communityId;
	private SmartImageView popupImage;
	private Button goHouseButton;
	
	private String lastKeyword;
	
	@ViewInject(R.id.tv_main_title)
	private TextView tvTitle;
	@ViewInject(R.id.tv_title_righttext)
	private TextView tvRightText;
	@ViewInject(R.id.lly_switch_search_horse)
	private LinearLayout llySwitch;
	@ViewInject(R.id.gv_layout_show)
	private GridView gvLayouts;
	
	/**
	 * Shared by showLayouts, the grid click handler and LayoutAdapter.getView, which index it by
	 * position, so it must hold the list the grid is showing.
	 */
	List<LayoutInfo> layouts;
	
	private LayoutAdapter layoutAdapter;
	PopupWindow popupWindow;
	private View popupParent;
	
	@ViewInject(R.id.tv_search_house_all)
	private TextView tvAll;
	@ViewInject(R.id.tv_search_house_one)
	private TextView tvOne;
	@ViewInject(R.id.tv_search_house_two)
	private TextView tvTwo;
	@ViewInject(R.id.tv_search_house_three)
	private TextView tvThree;
	@ViewInject(R.id.tv_search_house_four)
	private TextView tvFour;
	@ViewInject(R.id.tv_search_house_five)
	private TextView tvFive;
	
	@ViewInject(R.id.et_search_house_sxq)
	EditText etSearch;
	String keyword;
	private List<CommunityInfo> communities;
	@ViewInject(R.id.lv_xiaoqu_all)
	ListView lvCommunities;
	private ArrayAdapter communityAdapter;
	
	//是否正在搜索
	Boolean searching = false;
	String TAG = "SearchHouse";
	private String[] communityNames = {};
	
	//搜索结果
	private List<String> communityNameList = new ArrayList<String>();
	/**
	 * Room-count filter sent as RoomSum: "0" is the all tab, and "1" to "5" match the five count
	 * tabs.
	 */
	private String roomSum = "0";
	
	//屏幕宽度
	public int screenWidth = 0;
	public int screenHeight = 0;
	
	// 为false时隐藏搜索结果
	boolean showList = true;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_house;
	}
	
	@Override
	protected void initData() {
		tvTitle.setText("搜索户型");
		// 监听搜索文本
		etSearch.addTextChangedListener(new SearchHouseTextWatcher(SearchHouse.this));
		// 初始化弹出窗口
		initPopWindow();
		// 获取机器可用宽度高度
		 DisplayMetrics dm = getResources().getDisplayMetrics();
		 // LayoutAdapter uses this width to size grid cells, and the adapter is only created once
		 // a layout result arrives after this point.
		 screenWidth = dm.widthPixels;
		 screenHeight = dm.heightPixels;
		 
	}
	
	// 初始化弹出窗口
	private void initPopWindow() {

		View view = getLayoutInflater().inflate(R.layout.popwindow_imag_show, null);
		popupImage = (SmartImageView) view.findViewById(R.id.iv_pop_image);
		goHouseButton = (Button)view.findViewById(R.id.bt_pop_go_house);
		goHouseButton.setVisibility(View.VISIBLE);
		
		// The popup fills the screen and is focusable so it takes touch and key input while open;
		// a tap anywhere on its content view goes to SearchHouseDismissListener.
		popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xBB333333));
		popupParent = findViewById(R.id.lly_main_search_hourse);
		view.setOnClickListener(new SearchHouseDismissListener(this));
	}
	
	// 打开弹出窗口
	public void openPopWindow(View v){
		popupWindow.showAtLocation(popupParent, Gravity.CENTER, 0, 0);  
	}
	
	protected void searchHouse(){
		// Set before sending so the search button can report a search in progress; showCommunities
		// clears it.
		searching = true;
		String url = "http://server.example/C/FindMyHome/"+UserSession.getcode()+"?q=" + keyword;
		Log.i(TAG, "url" + url);
		HttpUtils http = new HttpUtils();
    	http.send(HttpRequest.HttpMethod.GET, url, new SearchHouseCallback(this));
	}
	
	protected void showCommunities(String result){
		// A body of two characters or fewer, such as an empty JSON array "[]", counts as no
		// result: the old list is cleared and the name list hidden.
		if(result.length() > 2){
			// Once a community has been picked, showList is false, so later results update the
			// data but keep the list hidden. Nothing in this class sets it back to true.
			if(showList){
				lvCommunities.setVisibility(View.VISIBLE);
			}
			else{
				lvCommunities.setVisibility(View.GONE);
			}
			
			communities = JSON.parseArray(result, CommunityInfo.class);
			if(communities != null && communities.size() > 0){
				communityNameList.clear();
				for(CommunityInfo community : communities){
					communityNameList.add(community.getCommunityName());
				}
				// With one community the given one-slot array is filled; larger lists get a new
				// array of the right size.
				communityNames = communityNameList.toArray(new String[1]);
				// Both branches build a fresh ArrayAdapter over the new names, replacing the
				// previous one.
				if (communityAdapter != null) {
					communityAdapter = new ArrayAdapter<String>(this,
							android.R.layout.simple_list_item_1, communityNames); 
					lvCommunities.setAdapter(communityAdapter);
				} else {
					communityAdapter = new ArrayAdapter<String>(this,
							android.R.layout.simple_list_item_1, communityNames); 
					lvCommunities.setAdapter(communityAdapter);
				}
			}
		}
		else{
			if(communities != null){
				communities.clear();
			}
			
			lvCommunities.setVisibility(View.GONE);
		}
		// Cleared on both paths, so a short or empty response also ends the in-flight state.
		searching = false;
	}
	
	
	// 小区列表或户型网格中某项被点击后的逻辑
	@OnItemClick({R.id.gv_layout_show, R.id.lv_xiaoqu_all})
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		 case R.id.lv_xiaoqu_all:
			// Hides the soft keyboard before switching from the community list to the layout grid.
			InputMethodManager imm = (InputMethodManager) getSystemService(
					INPUT_METHOD_SERVICE); 
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			// The tapped position indexes communities, which lines up with the list because its
			// adapter was built from the same parse result.
			CommunityInfo community = communities.get(position);
			communityId = community.getCommunityId();
			//搜索
			onClick(tvAll);
			etSearch.setText(community.getCommunityName());
			// From here on, showCommunities keeps the name list hidden.
			showList = false;
			llySwitch.setVisibility(View.VISIBLE);
			lvCommunities.setVisibility(View.GONE);
			gvLayouts.setVisibility(View.VISIBLE);
			// For communityId "12" with roomSum "0", the query ends in ?CommunityId=12&RoomSum=0.
			loadLayouts("http://server.example/C/LayoutList/"+ UserSession.getcode()+"?CommunityId=" + communityId + "&RoomSum="+roomSum);
			break;
		 case R.id.gv_layout_show:
			// The popup reuses one image view and button, so each tap replaces the image and gives
			// the button a new listener carrying this position.
			openPopWindow(parent);
			popupImage.setImageUrl(layouts.get(position).getImg());
			goHouseButton.setOnClickListener(new SearchHouseItemClickListener(this, position));
			break;	
		 default:
			 break;
		}
	}
	private void loadLayouts(String url){
		HttpUtils http = new HttpUtils();
    	http.send(HttpRequest.HttpMethod.GET, url, new SearchHouseLoadCallback(this));
	}
	
	
	protected void showLayouts(String result){
		// Replaces the shared layouts list. The adapter is created on the first non-empty result
		// and refreshed afterward with the same list that getView reads.
		layouts = JSON.parseArray(result, LayoutInfo.class);
		if(layouts != null && layouts.size() > 0){
			if (layoutAdapter == null) {
				layoutAdapter = new LayoutAdapter(this, layouts);
				gvLayouts.setAdapter(layoutAdapter);
			} else {
				layoutAdapter.refreshDatas(layouts);
			}
			gvLayouts.setVisibility(View.VISIBLE);
			lvCommunities.setVisibility(View.GONE);
		}
		else{
			// A null parse result becomes an empty list, so any existing adapter is refreshed to
			// show nothing and later grid taps index a non-null list.
			if(layouts == null){
				layouts = new ArrayList<LayoutInfo>();
			}
			layouts.clear();
			if(layoutAdapter != null){
				layoutAdapter.refreshDatas(layouts);
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result returning to this activity closes the layout popup.
		popupWindow.dismiss();
	}
	
	@OnClick({R.id.iv_search_house_search,R.id.tv_search_house_all,R.id.tv_search_house_one,R.id.tv_search_house_two,R.id.tv_search_house_three,R.id.tv_search_house_four,R.id.tv_search_house_five,R.id.back_main})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_main:
			SessionData.layoutId = "0";
			finish();
			break;
		case R.id.iv_search_house_search:
			// The search button only validates: it shows a message when a search is running, when
			// no community matches, or when the text is empty. It sends no request itself.
			keyword = etSearch.getText().toString().trim();
			if (!TextUtils.isEmpty(keyword)) {
				if(searching){
					Toast.makeText(this, "正在搜索…", Toast.LENGTH_SHORT).show();
					break;
				}
				
				if(communities == null || communities.size() == 0){
					Toast.makeText(this, "暂无该小区！", Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				// An empty keyword also hides the name list.
				lvCommunities.setVisibility(View.GONE);
				Toast.makeText(this, "请输入小区名称！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_search_house_all:
			// Each tab first greys all six tabs, then highlights itself, stores its roomSum and
			// reloads the layouts for the current communityId.
			resetTabColors();
			tvAll.setTextColor(getResources().getColor(R.color.black));
			tvAll.setBackgroundColor(getResources().getColor(R.color.all_bg_color));
			roomSum = "0";
			loadLayouts("http://server.example/C/LayoutList/"+ UserSession.getcode()+"?CommunityId=" + communityId + "&RoomSum="+roomSum);
			break;
		case R.id.tv_search_house_one:
			resetTabColors();
			tvOne.setTextColor(getResources().getColor(R.color.black));
			tvOne.setBackgroundColor(getResources().getColor(R.color.all_bg_color));
			roomSum = "1";
			loadLayouts("http://server.example/C/LayoutList/"+ UserSession.getcode()+"?CommunityId=" + communityId + "&RoomSum="+roomSum);
			break;
		case R.id.tv_search_house_two:
			resetTabColors();
			tvTwo.setTextColor(getResources().getColor(R.color.black));
			tvTwo.setBackgroundColor(getResources().getColor(R.color.all_bg_color));
			roomSum = "2";
			loadLayouts("http://server.example/C/LayoutList/"+ UserSession.getcode()+"?CommunityId=" + communityId + "&RoomSum="+roomSum);
			break;
		case R.id.tv_search_house_three:
			resetTabColors();
			tvThree.setTextColor(getResources().getColor(R.color.black));
			tvThree.setBackgroundColor(getResources().getColor(R.color.all_bg_color));
			roomSum = "3";
			loadLayouts("http://server.example/C/LayoutList/"+ UserSession.getcode()+"?CommunityId=" + communityId + "&RoomSum="+roomSum);
			break;
		case R.id.tv_search_house_four:
			resetTabColors();
			tvFour.setTextColor(getResources().getColor(R.color.black));
			tvFour.setBackgroundColor(getResources().getColor(R.color.all_bg_color));
			roomSum = "4";
			loadLayouts("http://server.example/C/LayoutList/"+ UserSession.getcode()+"?CommunityId=" + communityId + "&RoomSum="+roomSum);
			break;
		case R.id.tv_search_house_five:
			resetTabColors();
			tvFive.setTextColor(getResources().getColor(R.color.black));
			tvFive.setBackgroundColor(getResources().getColor(R.color.all_bg_color));
			roomSum = "5";
			loadLayouts("http://server.example/C/LayoutList/"+ UserSession.getcode()+"?CommunityId=" + communityId + "&RoomSum="+roomSum);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns every room-count tab to the unselected gray-on-white style; callers then highlight
	 * one.
	 */
	private void resetTabColors(){
		tvAll.setTextColor(getResources().getColor(R.color.gray));
		tvAll.setBackgroundColor(getResources().getColor(R.color.white));
		tvOne.setTextColor(getResources().getColor(R.color.gray));
		tvOne.setBackgroundColor(getResources().getColor(R.color.white));
		tvTwo.setTextColor(getResources().getColor(R.color.gray));
		tvTwo.setBackgroundColor(getResources().getColor(R.color.white));
		tvThree.setTextColor(getResources().getColor(R.color.gray));
		tvThree.setBackgroundColor(getResources().getColor(R.color.white));
		tvFour.setTextColor(getResources().getColor(R.color.gray));
		tvFour.setBackgroundColor(getResources().getColor(R.color.white));
		tvFive.setTextColor(getResources().getColor(R.color.gray));
		tvFive.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	synchronized protected void onDestroy() {
		super.onDestroy();
		// Same reset as the back button, so leaving by either path restores layoutId to "0".
		SessionData.layoutId = "0";
	}
	
	private class LayoutAdapter extends BaseListAdapter<LayoutInfo> {
		public LayoutAdapter(Context context, List<LayoutInfo> data) {
			super(context, data);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LayoutHolder holder;
			if (convertView == null) {
				holder = new LayoutHolder();
				convertView = inflater.inflate(R.layout.item_layout_gv, null);
				// ==========根据屏幕设置图片高宽===========
				convertView.setLayoutParams(new AbsListView.LayoutParams((screenWidth/2)-30,(screenWidth/2)-40));
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (LayoutHolder) convertView.getTag();
			}
			// Reads the outer layouts field rather than the adapter's own data, so that field must
			// be the list the adapter was last given.
			LayoutInfo item = layouts.get(position);
			
			holder.tvLayoutName.setText(item.getLayoutName());
			holder.ivLayoutImg.setImageUrl(item.getImg());
			
			return convertView;
		}

		/**
		 * Holds the injected name and image views of one grid cell, kept in the cell's tag for
		 * reuse.
		 */
		public class LayoutHolder {
			@ViewInject(R.id.iv_layout_item_titel)
			public TextView tvLayoutName;
			@ViewInject(R.id.iv_layout_item_img)
			public SmartImageView ivLayoutImg;
		}
	}
}

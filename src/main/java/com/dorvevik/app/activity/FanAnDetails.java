/*
 * Shows a project's items in a list, gathers their discount titles into a footer, and shows a QR
 * image in a full-screen popup. onCreate reads the LayoutId, ProductId and Title extras, builds
 * the footer TextView and prepares the popup. initData then fires two independent asynchronous
 * GETs, one for the QR code and one for the details, each handing its result back through a
 * callback that receives this activity. parseDetails turns the detail JSON into beans, binds the
 * adapter, shows the total from the first bean and joins the discount titles and ids. Tapping a
 * row opens ProjectDPDetails with that bean, and tapping the QR thumbnail loads qrImageUrl into
 * the popup.
 */
package com.dorvevik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.entity.ProjectDetailsBean;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.DensityUtil;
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

/**
 * 方案详情
 * */
public class FanAnDetails extends BaseActivity {
	private String productId;
	/**
	 * Sent as the LayoutId query parameter of the detail request.
	 */
	private String layoutId;
	protected static final String logTag = "FanAnDetails";
	
		// 设置标题
		@ViewInject(R.id.tv_main_title) private TextView titleView;
		@ViewInject(R.id.tv_title_righttext) private TextView rightText;
		
		@ViewInject(R.id.tv_fangan_details_totalmoney) private TextView totalMoneyView;
		@ViewInject(R.id.tv_fangan_details_ydj) private TextView priceView;
		@ViewInject(R.id.iv_fangan_details_qr) SmartImageView qrImage;
		
		@ViewInject(R.id.lly_fangan_details_bottom_price) private LinearLayout bottomPriceLayout;
		
		
		private ProjectDetailAdapter detailAdapter;
		@ViewInject(R.id.lv_pro_details_content) private ListView detailList;
		/**
		 * Built in code rather than inflated, and added as a list footer only when parseDetails
		 * finds at least one discount.
		 */
		private TextView discountView;

		/**
		 * Starts as an empty list from the constructor. parseDetails replaces it with the parsed
		 * result, and onItemClick indexes into it.
		 */
		private List<ProjectDetailsBean> details;
		
		
		// 弹出二维码
		PopupWindow popWindow;
		private SmartImageView popImage;
		/**
		 * The view in the activity layout that the popup is shown over.
		 */
		private View anchorView;
		
		// 二维码图片地址
		String qrImageUrl;
		/**
		 * Comma-joined discount ids, built by parseDetails, for example 5,7.
		 */
		String discountIds;
		/**
		 * Discount titles joined with +, built by parseDetails, for example A+B.
		 */
		private String discountTitles;
		
		private String layoutUrlBase = "http://app.shop.example/C/LayoutSpaceList/";
		private String qrUrlBase = "http://pt.shop.example/service/getqrcode.aspx?";

		private String pageTitle;
	
	/**
	 * @return 获取 布局文件的id
	 * */
	@Override
	protected int getLayoutId() {
		return R.layout.project_all_details;
	}
	
	public FanAnDetails() {
		details = new ArrayList<ProjectDetailsBean>();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		layoutId = intent.getStringExtra("LayoutId");
		productId = intent.getStringExtra("ProductId"); // 首页跳转时,使用的id
		pageTitle = intent.getStringExtra("Title");
		
		// Created here, once, so that parseDetails only has to fill in the text and attach the
		// view.
		discountView = new TextView(this);
		discountView.setTextColor(getResources().getColor(R.color.red_light));
		discountView.setEllipsize(TextUtils.TruncateAt.END);
		discountView.setMaxLines(2);
		Resources resources = getResources();
    	//设置drawableRight
		Drawable rightDrawable = resources.getDrawable(R.drawable.arrow_gonext);
		// setCompoundDrawables draws a drawable using its existing bounds, so without setBounds
		// the arrow would not appear.
		rightDrawable.setBounds(0, 0 ,rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
		discountView.setCompoundDrawables(null, null, rightDrawable, null);
		
		// Ten density-independent pixels of padding on every side, converted to pixels for this
		// screen.
		discountView.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
		discountView.setTextSize(16);
		// 初始化二维码图片
		initPopWindow();
	}


	/**
	 * 初始化二维码图片
	 */
	private void initPopWindow() {
		View view = getLayoutInflater().inflate(R.layout.popwindow_imag_erweima_show,null);
		popImage = (SmartImageView) view.findViewById(R.id.iv_pop_image);
		
		// The popup fills the whole window. Making it focusable, together with a background
		// drawable, lets the back key close it.
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);
		popWindow.setBackgroundDrawable(new ColorDrawable(0xbb333333));

		// Works here because initPopWindow runs after super.onCreate has already set the content
		// view.
		anchorView = findViewById(R.id.lly_main_project);
		// A tap anywhere on the popup content goes to DismissDialogListener.
		view.setOnClickListener(new DismissDialogListener(this));
	}
	
	public void openPopWindow(View anchor) {
		// Centres the popup in the window that holds anchorView; the anchor argument plays no part
		// in placement.
		popWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

	}

	@Override
	protected void initData() {
		
		bottomPriceLayout.setVisibility(View.GONE);
		titleView.setText(pageTitle);

		// The two requests are independent, so their responses can arrive in either order.
		requestQrCode();
		loadDetails();
	}
	
	/**
	 * 获取二维码
	 */
	private void requestQrCode() {
		// Builds authcode, pid, flag=1 and GuideId, where the guide id comes from the static
		// SessionData.
		String qrUrl = qrUrlBase 
				+ "authcode=" + UserSession.getcode() 
				+ "&pid=" + productId // 参数1：产品id
				+ "&flag=1"
				+ "&GuideId=" + SessionData.guideId; // 参数3：导购id
		
		new HttpUtils().send(HttpRequest.HttpMethod.GET, qrUrl,
				new FanAnImageCallback(this));
	}
	
	/**
	 * 获取详情
	 */
	private void loadDetails() {
		// 查询详情的 url拼接
		String layoutUrl = layoutUrlBase
				+ UserSession.getcode()
				+ "?ProjectId=" + productId
				+ "&LayoutId=" + layoutId;
		
		Log.i(logTag,"url： "+layoutUrl);
		
		new HttpUtils().send(HttpRequest.HttpMethod.GET, layoutUrl,
				new FanAnDetailsCallback(this));
	}

	/**
	 * 解析详情
	 */
	protected void parseDetails(String result) {

		// If the result parses to null or to an empty list, the method returns early: no adapter
		// is bound, no price is shown and no footer is added.
		details = JSON.parseArray(result, ProjectDetailsBean.class);

		if (details == null || details.size() <= 0) {
			return;
		}
		
		detailAdapter = new ProjectDetailAdapter(this, details);
		detailList.setAdapter(detailAdapter);

		StringBuffer yhTitle = new StringBuffer(); // 优惠标题
		
		StringBuffer yhId = new StringBuffer(); // 优惠id

		// The first bean also carries the project-wide values: the total shown and the
		// project-level discount.
		ProjectDetailsBean totalBean = details.get(0);
		priceView.setText("￥" + totalBean.getMoney_Pay()); // 设置共计

		// A discount id of "0" means no discount, so that entry adds nothing to either string.
		if (!"0".equals(totalBean.getProjectYhId())) {
			yhTitle.append(totalBean.getProjectYhTitle() + "+");
			yhId.append(totalBean.getProjectYhId() + ",");
		}
		// The first bean is visited again here for its own item-level discount, separate from the
		// project-level one above.
		for (ProjectDetailsBean bean : details) {
			if (!"0".equals(bean.getYhId())) {
				yhTitle.append(bean.getYhTitle() + "+");
				yhId.append(bean.getYhId() + ",");
			}
		}

		if (!TextUtils.isEmpty(yhTitle.toString())) {
			// Strips the trailing separators. For example, a project discount A with id 5 and
			// items with ids "0" and 7 (titled B) build A+B+ and 5,7, which become A+B and 5,7.
			discountTitles = yhTitle.substring(0, yhTitle.lastIndexOf("+")).toString();
			discountIds = yhId.substring(0, yhId.lastIndexOf(",")).toString();
			discountView.setText(getResources().getString(R.string.mjiazengsong) + discountTitles);
			detailList.addFooterView(discountView);
		}
		// The click listener is attached whether or not the footer was added.
		discountView.setOnClickListener(new OpenDiscountWebListener(this));
	}
	@OnItemClick(R.id.lv_pro_details_content)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProjectDetailsBean bean = details.get(position);
		Intent intent = new Intent(this, ProjectDPDetails.class);
		// Passing the bean as an extra compiles only because ProjectDetailsBean is Serializable or
		// Parcelable.
		intent.putExtra("Project", bean);
		intent.putExtra("Money_Pay", bean.getMoney_Pay());
		intent.putExtra("isShow", false);
		intent.putExtra("YhId", bean.getYhId());
		intent.putExtra("YhName", bean.getYhTitle());
		startActivity(intent);
	}
	
	@OnClick({R.id.back_main,R.id.tv_title_righttext,R.id.iv_fangan_details_qr})
	private void onViewClick (View view) {
		switch (view.getId()) {
		case R.id.back_main:
			finish();
			break;
		case R.id.tv_title_righttext:
			// Clicking the right-hand title text does nothing here.
			break;
		case R.id.iv_fangan_details_qr:
			// The popup image is reloaded from qrImageUrl on every tap, just before the popup
			// opens.
			popImage.setImageUrl(qrImageUrl);
			openPopWindow(anchorView);
			break;
		}
	}

	private class ProjectDetailAdapter extends
			BaseListAdapter<ProjectDetailsBean> {

		public ProjectDetailAdapter(Context context,
				List<ProjectDetailsBean> list) {
			super(context, list);
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.item_project_pro_details, null);
				// Fills the ViewHolder's annotated fields from the views inside the row that was
				// just inflated.
				ViewUtils.inject(viewHolder, view);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			/**
			 * 设置图片
			 */
			ProjectDetailsBean item = data.get(i);
			// Even positions use the left half and odd positions use the right half. For example,
			// position 3 shows the right layout. Both visibilities are set on every call because
			// rows are recycled.
			if (i % 2 == 0) {
				viewHolder.rightLayout.setVisibility(View.GONE);
				viewHolder.leftLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.leftLayout.setVisibility(View.GONE);
				viewHolder.rightLayout.setVisibility(View.VISIBLE);
			}
			// Both halves get the same data, so only the visible half matters.
			viewHolder.leftImage.setImageUrl(item.getImg());
			viewHolder.rightImage.setImageUrl(item.getImg());
			/**
			 * 设置商品名字
			 */
			viewHolder.leftName.setText(item.getLsName());
			viewHolder.rightName.setText(item.getLsName());
			/**
			 * 设置品牌名字
			 */
			viewHolder.leftPtName.setText(item.getPtName());
			viewHolder.rightPtName.setText(item.getPtName());
			/**
			 * 设置正常价格
			 */
			viewHolder.leftMoney.setText("原价格：￥" + item.getMoney());
			viewHolder.rightMoney.setText("原价格：￥" + item.getMoney());
			// ORing the flag into the existing paint flags keeps the other flags, and repeating it
			// on a reused row changes nothing.
			viewHolder.leftMoney.getPaint().setFlags(viewHolder.leftMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.rightMoney.getPaint().setFlags(viewHolder.rightMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			/**
			 * 设置套餐价格
			 */
			viewHolder.leftMoneyMj.setText("套餐价：￥" + item.getMoeny_MJ());
			viewHolder.rightMoneyMj.setText("套餐价：￥" + item.getMoeny_MJ());

			return view;
		}

		public class ViewHolder {
			/**
			 * 左半部分的内容
			 */
			@ViewInject(R.id.rl_project_pro_details_left)
			private RelativeLayout leftLayout;
			@ViewInject(R.id.iv_project_pro_details_imgs)
			private SmartImageView leftImage; 

			@ViewInject(R.id.tv_prodect_pro_details_name)
			private TextView leftName; 
			@ViewInject(R.id.tv_prodect_pro_details_ptname)
			private TextView leftPtName; 
			@ViewInject(R.id.tv_prodect_pro_details_money)
			private TextView leftMoney; // 正常价格
			@ViewInject(R.id.tv_prodect_pro_details_moneymj)
			private TextView leftMoneyMj; // 套餐价格

			/**
			 * 右半部分的内容
			 */
			@ViewInject(R.id.rl_project_pro_details_right)
			private RelativeLayout rightLayout; 
			@ViewInject(R.id.iv_project_pro_details_imgs_right)
			private SmartImageView rightImage; 

			@ViewInject(R.id.tv_prodect_pro_details_name_right)
			private TextView rightName; 
			@ViewInject(R.id.tv_prodect_pro_details_ptname_right)
			private TextView rightPtName; 
			@ViewInject(R.id.tv_prodect_pro_details_money_right)
			private TextView rightMoney; // 正常价格
			@ViewInject(R.id.tv_prodect_pro_details_moneymj_right)
			private TextView rightMoneyMj; // 套餐价格
		}
	}
}

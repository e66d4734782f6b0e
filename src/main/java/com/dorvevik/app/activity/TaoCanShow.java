/*
 * Shows one package of an order. initData fires three independent GET requests: the layout's space
 * list, this space's products and its QR code. Their callbacks come back through parseSpace,
 * parseProducts and the QR image callback. Products fill the list, a matching promotion adds a
 * clickable footer row, and tapping the QR thumbnail enlarges it in a full-screen popup. The four
 * intent extras are copied into fields in onCreate and reused in every request URL; replies may
 * arrive in any order, and each parse method works on its own.
 */
package com.dorvevik.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.entity.ProjectDetail;
import com.dorvevik.app.entity.ProjectDetailsBean;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.DensityUtil;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.loopj.android.image.SmartImageView;

import java.util.List;

/**
 * 套餐展示：订单中一个套餐（方案户型的一个空间）的商品、二维码和优惠。
 * 需要 Title、ProjectId、LayoutId、LsId 四个extra
 */
public class TaoCanShow extends BaseActivity {

	/**
	 * The callbacks also use this tag for their log lines.
	 */
	protected String logTag = "TaoCanShow";
	@ViewInject(R.id.tv_main_title)
	private TextView titleView;
	@ViewInject(R.id.lv_huodong_details)
	private ListView listView;
	@ViewInject(R.id.iv_huodong_details_qr)
	SmartImageView qrView;
	@ViewInject(R.id.lly_taocan_bottom_content)
	private LinearLayout bottomLayout;

	private String title;
	private String projectId;
	private String layoutId;
	private String lsId;
	// 优惠id，优惠页面使用
	String yhId;
	// 二维码图片地址
	String qrUrl;
	/**
	 * Built once by initPopWindow and reused for each QR tap.
	 */
	PopupWindow popWindow;
	private SmartImageView popImage;
	private View popAnchor;
	/**
	 * Created in onCreate so that parseSpace can fill it whenever the space list arrives.
	 */
	private TextView promoFooter;
	/**
	 * Set by parseProducts; onItemClick indexes it by row position, and it stays null until
	 * products arrive.
	 */
	private List<ProjectDetail> products;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_huodongdetails;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		title = intent.getStringExtra("Title");
		projectId = intent.getStringExtra("ProjectId");
		layoutId = intent.getStringExtra("LayoutId");
		lsId = intent.getStringExtra("LsId");

		// The footer is created in code, with 10dp padding converted to pixels for the screen
		// density.
		promoFooter = new TextView(this);
		promoFooter.setTextColor(getResources().getColor(R.color.red_light));
		promoFooter.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10),
				DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
	}

	@Override
	protected void initData() {
		// 订单里没有套餐的价格，不显示底部价格栏
		bottomLayout.setVisibility(View.GONE);
		titleView.setText(title);
		// The three requests run at the same time; none waits for another.
		loadSpace();
		loadProducts();
		loadQrCode();
		initPopWindow();
	}

	private void initPopWindow() {
		View contentView = getLayoutInflater().inflate(R.layout.popwindow_imag_erweima_show, null);
		popImage = (SmartImageView) contentView.findViewById(R.id.iv_pop_image);
		popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable, so back presses and outside touches go to the popup rather than the activity.
		popWindow.setFocusable(true);
		// A PopupWindow needs a background drawable to close on outside touches on older Android
		// versions.
		popWindow.setBackgroundDrawable(new ColorDrawable(0xBB666666));
		popAnchor = findViewById(R.id.lly_main_huodong);
		// Tapping anywhere on the enlarged image closes the popup.
		contentView.setOnClickListener(new TaoCanDismissListener(this));
	}

	private void loadQrCode() {
		// pid 为空间id（LsId），flag=3
		String url = "http://pt.vendor.example/service/getqrcode.aspx?authcode=" + UserSession.getcode()
				+ "&pid=" + lsId + "&flag=3" + "&GuideId=" + SessionData.guideId;
		// The reply goes to TaoCanImageCallback.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new TaoCanImageCallback(this));
	}

	private void loadProducts() {
		// LsId narrows the products to this one space.
		String url = "http://app.vendor.example/C/LayoutSpaceInfo/" + UserSession.getcode()
				+ "?ProjectId=" + projectId + "&LayoutId=" + layoutId + "&LsId=" + lsId;
		Log.i(logTag, "套餐商品列表: ProjectId=" + projectId + "&LayoutId=" + layoutId + "&LsId=" + lsId);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new TaoCanLoadCallback(this));
	}

	/**
	 * 方案户型的空间列表里取本空间的优惠
	 */
	private void loadSpace() {
		String url = "http://app.vendor.example/C/LayoutSpaceList/" + UserSession.getcode()
				+ "?ProjectId=" + projectId + "&LayoutId=" + layoutId;
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new TaoCanSpaceCallback(this));
	}

	protected void parseProducts(String result) {
		// A null or empty parse leaves the list without an adapter.
		products = JSON.parseArray(result, ProjectDetail.class);
		if (products != null && products.size() != 0) {
			listView.setAdapter(new ProjectDPDetails.ItemAdapter(this, products));
		}
	}

	/**
	 * 本空间有优惠时（YhId 不为"0"）显示优惠栏
	 */
	protected void parseSpace(String result) {
		List<ProjectDetailsBean> spaces = JSON.parseArray(result, ProjectDetailsBean.class);
		if (spaces == null) {
			return;
		}
		for (ProjectDetailsBean space : spaces) {
			// Example: with lsId "7", the entries {LsId "5", YhId "3"} and {LsId "7", YhId "0"}
			// add nothing. The entry {LsId "7", YhId "12"} stores "12" in yhId and adds the footer
			// with that space's YhTitle.
			if (space.getLsId().equals(lsId) && !"0".equals(space.getYhId())
					&& !TextUtils.isEmpty(space.getYhId())) {
				yhId = space.getYhId();
				promoFooter.setText(getResources().getString(R.string.mjiazengsong) + space.getYhTitle());
				listView.addFooterView(promoFooter);
				// TaoCanDiscountClickListener holds this activity, which is how it reaches yhId.
				promoFooter.setOnClickListener(new TaoCanDiscountClickListener(this));
			}
		}
	}

	@OnItemClick(R.id.lv_huodong_details)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, HuoDongdpDetails.class);
		// position indexes products directly.
		intent.putExtra("ProductId", products.get(position).getProductId());
		startActivity(intent);
	}

	@OnClick({R.id.back_main, R.id.iv_huodong_details_qr})
	private void handleClick(View v) {
		switch (v.getId()) {
		case R.id.iv_huodong_details_qr:
			// Loads whatever qrUrl holds at tap time, then centres the full-screen popup over the
			// main layout.
			popImage.setImageUrl(qrUrl);
			popWindow.showAtLocation(popAnchor, Gravity.CENTER, 0, 0);
			break;
		case R.id.back_main:
			finish();
			break;
		default:
			break;
		}
	}
}

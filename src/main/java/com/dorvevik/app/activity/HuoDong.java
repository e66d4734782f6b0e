/*
 * Shows one promotion: its name and two money figures from the launching intent, a list of its
 * products fetched over HTTP, and a QR image that opens full-screen in a popup. onCreate reads the
 * intent extras and fills the two money labels. initData adds the list header, starts the product
 * and QR requests when an ActivityId is present, and builds the popup. showProducts turns a
 * product response into ActivityProduct items and installs ProductAdapter, and tapping a product
 * opens HuoDongdpDetails with its ProductId. qrUrl and popupWindow are package-visible, and a QR
 * tap reads qrUrl at that moment.
 */
package com.dorvevik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.entity.ActivityProduct;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class HuoDong extends BaseActivity {
	@ViewInject(R.id.tv_main_title)
	private TextView titleText;
	@ViewInject(R.id.tv_huodong_details_totalmoney)
	private TextView totalMoneyText;
	@ViewInject(R.id.tv_huodong_details_ydj)
	private TextView ydjText;

	/**
	 * Header row inflated in initData; it sits at list position 0, so every product row is shifted
	 * one position down.
	 */
	private LinearLayout headerView;
	@ViewInject(R.id.tv_huoudong_details_title)
	private TextView detailTitleText;
	@ViewInject(R.id.iv_huodong_details_qr)
	SmartImageView qrImage;
	@ViewInject(R.id.lly_taocan_bottom_content)
	private LinearLayout bottomLayout;
	private String activityId;
	private String activityName;
	private String moneyPay;
	private String moneyMj;
	private String extra;
	/**
	 * Package-visible so code outside this class can set it; it is read only when the QR image is
	 * tapped and stays null until something assigns it.
	 */
	String qrUrl;
	PopupWindow popupWindow;
	private SmartImageView popupImage;
	private View popupAnchor;
	@ViewInject(R.id.lv_huodong_details)
	private ListView productList;
	// 商品集合
	private List<ActivityProduct> products;
	private ProductAdapter adapter;
	protected String tag = "HuoDong";
	/**
	 * Defaults to true when the IsShowFooter extra is absent; false hides the bottom bar in
	 * initData.
	 */
	private boolean showFooter = true;

	/**
	 * Built once at field init with the auth code of that moment; the ActivityId is appended per
	 * request, e.g. id 12 ends the URL with ?ActivityId=12.
	 */
	private String productListUrl = "http://api.homedecor.example/C/ActivityProductList/"
			+ UserSession.getcode() + "?ActivityId=";

	private double price = 0.0d;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_huodongdetails;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		activityId = intent.getStringExtra("ActivityId");
		activityName = intent.getStringExtra("ActivityName");
		moneyPay = intent.getStringExtra("Money_Pay");
		moneyMj = intent.getStringExtra("Money_MJ");
		showFooter = intent.getBooleanExtra("IsShowFooter", true);

		// The text views are used right after super.onCreate, so they must already be injected by
		// then; Money_MJ goes to the total label and Money_Pay to the ydj label.
		totalMoneyText.setText("￥" + moneyMj);
		ydjText.setText("￥" + moneyPay);
	}

	@Override
	protected void initData() {
		if (!showFooter) {
			bottomLayout.setVisibility(View.GONE);
		}
		titleText.setText("单品活动");
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.item_head_huodong_details, null);
		// Injects this activity's annotated fields from the header view, so fields whose ids live
		// in the header layout get bound to it.
		ViewUtils.inject(this,headerView);
		detailTitleText.setText(activityName);
		// Added before any adapter is set, which older ListView versions require; showProducts
		// sets the adapter later.
		productList.addHeaderView(headerView);

		// Without an ActivityId neither request starts, leaving only the header and the title.
		if (!TextUtils.isEmpty(activityId)) {
			loadProducts();
			loadQrCode();
		}
		// Built even when no request runs, so a QR tap always has a popup to show.
		initPopWindow();
	}

	private void initPopWindow() {
		View contentView = getLayoutInflater().inflate(
				R.layout.popwindow_imag_erweima_show, null);
		popupImage = (SmartImageView) contentView
				.findViewById(R.id.iv_pop_image);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Focusable so the window takes touches and the back key while it is shown.
		popupWindow.setFocusable(true);
		// semi-transparent grey backdrop
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xbb555555));
		// Only this view's window is used; showAtLocation centres the popup in it.
		popupAnchor = findViewById(R.id.lly_main_huodong);
		// A tap anywhere on the full-screen content goes to HuoDongDismissListener, which receives
		// this activity.
		contentView.setOnClickListener(new HuoDongDismissListener(this));
	}

	public void openPopWindow(View anchor) {
		// The anchor argument is ignored; the popup is always centred on popupAnchor.
		popupWindow.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);
	}

	private void loadQrCode() {
		// The query carries the auth code, the ActivityId as pid, a fixed flag and the guide id
		// from SessionData; the reply goes to HuoDongTipCallback.
		String url = "http://qr.homedecor.example/service//getqrcode.aspx?authcode=" + UserSession.getcode()
				+ "&pid=" + activityId + "&flag=2&GuideId="
				+ SessionData.guideId;
		new HttpUtils().send(HttpMethod.GET, url, new HuoDongTipCallback(this));
	}

	private void loadProducts() {
		String url = productListUrl + activityId;
		Log.i(tag, "upload: " + url);
		new HttpUtils().send(HttpMethod.GET, url,
				new HuoDongContentCallback(this));
	}

	protected void showProducts(String string) {
		// Expects a JSON array of ActivityProduct; on a null or empty result no adapter is set and
		// the list keeps only its header.
		products = JSON.parseArray(string, ActivityProduct.class);

		if (products != null && products.size() != 0) {
			adapter = new ProductAdapter(this, products);
			productList.setAdapter(adapter);
		}
	}

	@OnItemClick(R.id.lv_huodong_details)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// parent.getAdapter() is the header-wrapping adapter, so position 0 is the header, whose
		// item is not an ActivityProduct; the instanceof check skips it.
		Adapter mAdapter = parent.getAdapter();
		Object obj = mAdapter.getItem(position);
		if (obj instanceof ActivityProduct) {
			ActivityProduct product = (ActivityProduct) obj;
			String pid = product.getProductId();
			Intent intent = new Intent(HuoDong.this, HuoDongdpDetails.class);
			intent.putExtra("ProductId", pid);
			startActivity(intent);
		}
	}

	@OnClick({ R.id.back_main, R.id.iv_huodong_details_qr })
	private void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_huodong_details_qr:
			// Loads the current qrUrl into the popup image on every tap, then shows the popup.
			popupImage.setImageUrl(qrUrl);
			openPopWindow(popupAnchor);
			break;
		case R.id.back_main:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the ActivityProduct items given at construction; data and inflater come from
	 * BaseListAdapter.
	 */
	private class ProductAdapter extends BaseListAdapter<ActivityProduct> {

		public ProductAdapter(Context context, List<ActivityProduct> data) {
			super(context, data);
		}

		public class ProductViewHolder {
			@ViewInject(R.id.tv_huodong_details_titles)
			private TextView titleText;

			@ViewInject(R.id.tv_huodong_details_yhj)
			private TextView discountPriceText;

			@ViewInject(R.id.tv_huodong_details_yjg)
			private TextView originalPriceText;

			@ViewInject(R.id.iv_huodong_details_img)
			private SmartImageView productImage;
			
			@ViewInject(R.id.tv_dnkt_01)
			private TextView attrText1;
			
			@ViewInject(R.id.tv_dnkt_02)
			private TextView attrText2;
			
			@ViewInject(R.id.tv_dnkt_03)
			private TextView attrText3;
			
			@ViewInject(R.id.tv_dnkt_04)
			private TextView attrText4;
			
			@ViewInject(R.id.tv_dnkt_05)
			private TextView attrText5;
			@ViewInject(R.id.tv_dianeiketiao)
			private TextView tipText;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and its holder injected once; a recycled row reuses the holder
			// stored in its tag.
			ProductViewHolder mHolder = null;
			if (convertView == null) {
				mHolder = new ProductViewHolder();
				convertView = inflater.inflate(R.layout.item_huodong_details,
						null);
				ViewUtils.inject(mHolder,convertView);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ProductViewHolder) convertView.getTag();
			}
			TextView[] attrs=new TextView[]{mHolder.attrText1,mHolder.attrText2,mHolder.attrText3,mHolder.attrText4,mHolder.attrText5};
			ActivityProduct product = data.get(position);
			Log.i(HuoDong.this.tag, product.getDnkt());
			String dnkt = product.getDnkt();
			// Dnkt is a comma list of tags; e.g. "a,b" shows two tags and the tip label, and split
			// drops trailing empty parts, so "a,b," also gives two.
			String[] split = dnkt.split(",");
			// All five are hidden first because a recycled row may still show tags from another
			// product.
			for (TextView attr : attrs) {
				attr.setVisibility(View.GONE);
			}
			// An empty Dnkt splits into one empty string, so this case hides the tip label.
			if(split.length==1&&"".equals(split[0])){
				mHolder.tipText.setVisibility(View.GONE);
			}else{
				for (int i = 0; i < split.length; i++) {
					// Parts past the fifth are ignored: "a,b,c,d,e,f" shows a to e only.
					if (i < 5) {
						mHolder.tipText.setVisibility(View.VISIBLE);
						attrs[i].setText(split[i]);
						attrs[i].setVisibility(View.VISIBLE);
					}
				}
			}
			
			mHolder.titleText.setText(product.getProductName());
			// Only Money_MJ is shown, with a reference-price prefix.
			mHolder.discountPriceText.setText("参考价：￥" + product.getMoney_MJ());
			mHolder.productImage.setImageUrl(product.getImg());
			
			return convertView;
		}
	}
}

/*
 * Shows one product: it fetches the product's info by ProductId, then builds an image carousel
 * with page dots, a list of detail images and labelled attribute lines. onCreate builds detailUrl
 * from the ProductId extra. initData adds the list header and calls loadDetail, which shows a
 * progress dialog and sends a GET whose reply goes to HuoDongDetailsCallback. showDetail parses a
 * reply, fills pageViews and dots, creates ImagePagerAdapter after them, and gives the detail
 * image URLs to DetailImageAdapter.
 */
package com.dorvevik.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.util.DensityUtil;
import com.dorvevik.app.util.DialogUtils;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 活动界面的单品商品详情展示界面
 */
public class HuoDongdpDetails extends BaseActivity {
	private List<String> imageUrls;
	// 商品详情图列表
	private List<String> detailImages;
	// 主图集合容器
	List<View> pageViews;

	private String productId;
	/**
	 * Fixed in onCreate; e.g. ProductId 7 makes the URL end in ?ProductId=7.
	 */
	private String detailUrl;

	@ViewInject(R.id.lv_dp_details)
	private ListView detailList;
	private LinearLayout headerView;
	private DetailImageAdapter detailAdapter;
	private ImagePagerAdapter pagerAdapter;
	@ViewInject(R.id.tv_dp_show_details_title)
	private TextView titleText;
	@ViewInject(R.id.tv_dp_show_details_yhj)
	private TextView discountPriceText;
	@ViewInject(R.id.tv_dp_show_details_yuanjia)
	private TextView originalPriceText;
	@ViewInject(R.id.tv_dp_details_show_pp)
	private TextView brandText;
	@ViewInject(R.id.tv_dp_details_show_bh)
	private TextView codeText;
	@ViewInject(R.id.tv_dp_details_show_fl)
	private TextView categoryText;
	@ViewInject(R.id.tv_dp_details_show_cz)
	private TextView materialText;
	@ViewInject(R.id.tv_dp_details_show_fg)
	private TextView styleText;
	@ViewInject(R.id.tv_dp_details_show_ys)
	private TextView colorText;
	@ViewInject(R.id.tv_dp_details_show_gn)
	private TextView functionText;
	@ViewInject(R.id.tv_dp_details_show_cc)
	private TextView sizeText;
	@ViewInject(R.id.tv_dp_details_show_xh)
	private TextView modelText;

	@ViewInject(R.id.vpg_dp_details_show)
	ViewPager viewPager;
	@ViewInject(R.id.ll_doct)
	private LinearLayout dotLayout;
	/**
	 * One dot per carousel image, in the same order as pageViews; index 0 starts selected.
	 */
	ImageView[] dots;
	protected String tag = "HuoDongdpDetails";
	private Handler handler = new HuoDongDetailsHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_huodong_dp_details;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		productId = intent.getStringExtra("ProductId");
		detailUrl = "http://api.homedecor.example/C/ProductInfo/" + UserSession.getcode()
				+ "?ProductId=" + productId;
	}

	@Override
	protected void initData() {
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.item_head_dp_details_show, null);
		// Binds the annotated fields whose views live in the header layout, such as the title,
		// prices, attributes, pager and dot row.
		ViewUtils.inject(this,headerView);
		// Added before setAdapter runs in showDetail, as older ListView versions require.
		detailList.addHeaderView(headerView);
		loadDetail();
	}

	private void loadDetail() {
		// Opened before the request so the user sees it while waiting.
		DialogUtils.showProgressDialog(this);
		Log.i(tag, detailUrl);
		new HttpUtils().send(HttpMethod.GET, detailUrl,
				new HuoDongDetailsCallback(this));
	}

	@SuppressLint("NewApi")
	protected void showDetail(String content) {
		// Keeps only the text from the first { to the last } inclusive, so "x{...}y" is parsed as
		// "{...}".
		String obj = content.substring(content.indexOf("{"),
				content.lastIndexOf("}") + 1);
		JSONObject json = JSON.parseObject(obj);
		if (json != null) {
			String imges = json.getString("Img");
			// Img holds URLs joined by underscores: "a.jpg_b.jpg" gives two pages and two dots.
			String[] split = imges.split("_");
			if (split != null && split.length > 0) {
				pageViews = new ArrayList<View>();
				dots = new ImageView[split.length];
				for (int i = 0; i < split.length; i++) {
					SmartImageView imageView = new SmartImageView(this);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(new TableLayout.LayoutParams(
							TableLayout.LayoutParams.MATCH_PARENT,
							TableLayout.LayoutParams.MATCH_PARENT));
					imageView.setImageUrl(split[i]);
					pageViews.add(imageView);
					ImageView dot = new ImageView(this);
					// Each dot is 8dp square, converted to pixels; the side margins of 8 below are
					// raw pixels.
					LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
							DensityUtil.dip2px(this, 8),
							DensityUtil.dip2px(this, 8));
					dotParams.leftMargin = 8;
					dotParams.rightMargin = 8;
					// Dots are appended to dotLayout in order, so its children line up with
					// dots[].
					dotLayout.addView(dot, dotParams);
					dots[i] = dot;
					if (i == 0)
						dots[i].setImageResource(R.drawable.vpg_point_selected);
					else
						dots[i].setImageResource(R.drawable.vpg_point_normal);
				}
				// A single image needs no indicator, so the dot row is hidden.
				if (split.length == 1) {
					dotLayout.setVisibility(View.GONE);
				} else {
					dotLayout.setVisibility(View.VISIBLE);
				}
				pagerAdapter = new ImagePagerAdapter();
				viewPager.setAdapter(pagerAdapter);
				// The listener receives this activity, through which it can reach the
				// package-visible dots and viewPager.
				viewPager.setOnPageChangeListener(new HuoDongDetailsPageListener(this));
			}
			String detailImg = json.getString("DetailImg");
			// DetailImg uses the same underscore format; the length check sends an empty string to
			// the else branch, where it would otherwise split into one empty URL.
			detailImages = Arrays.asList(detailImg.split("_"));
			if (detailImages != null && detailImg.length() > 0) {
				detailAdapter = new DetailImageAdapter(this, detailImages);
				detailList.setAdapter(detailAdapter);
			} else {
				ArrayList<String> data = new ArrayList<String>();
				detailAdapter = new DetailImageAdapter(this, data);
				detailList.setAdapter(detailAdapter);
			}
			titleText.setText(json.getString("ProductName"));
			discountPriceText
					.setText("参考价：￥" + json.getString("Moeny_MJ"));
			originalPriceText.setText("￥" + json.getString("Money")); 
			// ORs in the strike-through flag while keeping the paint's other flags, so the
			// original price is drawn crossed out.
			originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
			// Each attribute line is a fixed label followed by the matching JSON field.
			brandText.setText("品牌：" + json.getString("BrandName"));
			codeText.setText("编号：" + json.getString("bh"));
			categoryText.setText("分类：" + json.getString("XlName"));
			materialText.setText("材质：" + json.getString("MaterialName"));
			styleText.setText("风格：" + json.getString("StyleName"));
			colorText.setText("颜色：" + json.getString("ColorName"));
			functionText.setText("功能：" + json.getString("GnName"));
			sizeText.setText("尺寸：" + json.getString("Size"));
			modelText.setText("型号：" + json.getString("Xh"));
		}
	}

	/**
	 * Pages are the prebuilt views in pageViews; each view also serves as its page key, so
	 * isViewFromObject needs only an identity check.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the pager so the same view can be added again when its page
			// comes back.
			container.removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	/**
	 * Lists the detail image URLs, one image per row below the header.
	 */
	class DetailImageAdapter extends BaseListAdapter<String> {

		public DetailImageAdapter(Context context, List<String> data) {
			super(context, data);
		}

		private class ImageViewHolder {
			@ViewInject(R.id.iv_dp_details_goods_img)
			private SmartImageView imageView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and injected once; a recycled row reuses the holder in its
			// tag.
			ImageViewHolder mHolder = null;
			if (convertView == null) {
				mHolder = new ImageViewHolder();
				convertView = LayoutInflater.from(HuoDongdpDetails.this)
						.inflate(R.layout.item_dpdetails_imgs, null);
				ViewUtils.inject(mHolder,convertView);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ImageViewHolder) convertView.getTag();
			}
			String string = data.get(position);
			mHolder.imageView.setImageUrl(string);
			return convertView;
		}

	}

	/**
	 * Only the back label is handled; it closes this screen.
	 */
	@OnClick({ R.id.tv_dp_show_details_goback })
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.tv_dp_show_details_goback:
			finish();
			break;
		default:
			break;
		}
	}
}

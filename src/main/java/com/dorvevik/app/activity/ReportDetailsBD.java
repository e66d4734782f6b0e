/*
 * Shows one ranking metric for the signed-in brand. The title, value and rank passed in the
 * launching Intent fill the header, and stored preferences fill the brand banner. The numeric page
 * type picks which ranking endpoint is queried: each endpoint is a base URL holding the session
 * code plus a flag, and the GET result goes to ReportDetailsCallback with this activity. The
 * ranking list is shown through RankAdapter over the items list, which starts empty, and the
 * current brand's row is drawn in green.
 */
package com.dorvevik.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.entity.BrandOrderSummary;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.app.util.UserSession;
import com.dorvevik.app.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailsBD extends BaseActivity{
	protected static final String TAG = "ReportDetailsBD";
	
	@ViewInject(R.id.tv_bdpaihang_title)
	private TextView tvTitle;
	@ViewInject(R.id.tv_bdpaihang_xdkhs)
	private TextView tvValue;
	@ViewInject(R.id.tv_bdpaihang_pm)
	private TextView tvRank;
	@ViewInject(R.id.tv_report_middle_title)
	private TextView tvMiddleTitle;
	@ViewInject(R.id.lv_bdtongji_content)
	private ListView lvContent;
	@ViewInject(R.id.iv_report_headImg)
	private RoundImageView ivHeadImg;
	@ViewInject(R.id.stimg_logo_bg)
	private SmartImageView ivLogo;
	@ViewInject(R.id.tv_user_GuideName)
	private TextView tvBrandName;
	List<BrandOrderSummary> items;
	RankAdapter adapter;
	private String url;
	//页面类型  1为本月下单排名  2为本月成交排名  3为累计下单排名  4为累计成交排名  5为平均客单价  6为累计参与小区  7为累计销售金额
	private int type;
	/**
	 * Rank text from the Intent extra, shown as 第N名, so "3" displays 第3名.
	 */
	private String rank="0";
	/**
	 * Both base URLs are built once, when the activity object is created, from the session code at
	 * that moment; a flag appended later selects the metric.
	 */
	private String rankUrl="http://server.example/B/BrandRank/"+UserSession.getcode()+"?Flag=";
	/**
	 * Monthly base, used only by types 1 and 2; types 3 to 7 use rankUrl.
	 */
	private String monthRankUrl="http://server.example/B/BrandMonthRank/"+UserSession.getcode()+"?Flag=";
	@Override
	protected int getLayoutId() {
		return R.layout.activity_bdreportdetails;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching Intent supplies "paiming", "type", "title" and "value"; a missing type
		// reads as 0, which matches no case in initData.
		Bundle data=getIntent().getExtras();
		rank=data.getString("paiming");
		type=data.getInt("type");
		//title数值等数据
		tvTitle.setText(data.getString("title"));
		tvValue.setText(data.getString("value"));
		tvRank.setText("第"+rank+"名");
	}

	@Override
	protected void initData() {
		// 上边顶部数据
		ivHeadImg.setImageUrl(PrefUtils.getString(this, "HeadImg", ""));
		ivLogo.setImageUrl(PrefUtils.getString(this, "BrandImg", ""));
		tvBrandName.setText(PrefUtils.getString(this, "BrandName", "")+ "-"
				+ PrefUtils.getString(this, "GuideName", ""));
		//根据跳转过来的type传递url
		switch (type) {
		case 1:
			url=monthRankUrl+"byxdpm";
			tvMiddleTitle.setText("本月下单客户数");
			requestRank();
			break;
		case 2:
			tvMiddleTitle.setText("本月成交客户数");
			url=monthRankUrl+"bycjpm";
			requestRank();
			break;
		case 3:
			tvMiddleTitle.setText("累计下单客户");
			url=rankUrl+"ljxdpm";
			requestRank();
			break;
		case 4:
			tvMiddleTitle.setText("累计成交客户数");
			url=rankUrl+"ljcjpm";
			requestRank();
			break;
		case 5:
			tvMiddleTitle.setText("平均客单价");
			url=rankUrl+"pjkdjpm";
			requestRank();
			break;
		case 6:
			tvMiddleTitle.setText("累计参与小区");
			url=rankUrl+"ljcyxq";
			requestRank();
			break;
		case 7:
			tvMiddleTitle.setText("累计销售金额");
			url=rankUrl+"ljxsje";
			requestRank();
			break;
		}
		// The list and adapter start empty here, after the request has been sent; the response is
		// handled by ReportDetailsCallback, not read in this method.
		items = new ArrayList<BrandOrderSummary>();
		adapter = new RankAdapter(this, items);
		lvContent.setAdapter(adapter);
	}
	
	private void requestRank() {
		Log.i(TAG, "url: " + url);
		HttpUtils http = new HttpUtils();
		// The request is asynchronous through xUtils HttpUtils, and url must already be set by the
		// switch in initData before this call.
		http.send(HttpRequest.HttpMethod.GET,url , new ReportDetailsCallback(this));
	}
	
	@OnClick(R.id.ll_report_goback)
	private void onBackClick(View v){
		// Only the back row is bound to this handler, so the default case does nothing.
		switch (v.getId()) {
		case R.id.ll_report_goback:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 品牌排名列表
	 */
	class RankAdapter extends BaseListAdapter<BrandOrderSummary> {
		
		public RankAdapter(Context context, List<BrandOrderSummary> data) {
			super(context, data);
		}

		/**
		 * Rows are recycled: a row is inflated and its holder injected only when convertView is
		 * null, otherwise the holder stored in the tag is reused. Every text and color is set on
		 * both branches, so a recycled row never keeps the previous brand's green.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			RankHolder holder;
			if (convertView == null) {
				holder = new RankHolder();
				convertView = View.inflate(context,
						R.layout.item_bdxiangqing_paiming, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (RankHolder) convertView.getTag();
			}

			BrandOrderSummary item = data.get(position);
			// The row whose brand id equals SessionData.brandId is green. The rank shown is the
			// list position plus one, so position 0 shows 第1名.
			if(item.getBrandID().equals(SessionData.brandId)){
				holder.tvBrand.setText(item.getBrandName());
				holder.tvOrderSum.setText(item.getOrderSum());
				holder.tvRankNum.setText("第"+(position+1)+"名");
				holder.tvBrand.setTextColor(getResources().getColor(R.color.green));
				holder.tvOrderSum.setTextColor(getResources().getColor(R.color.green));
				holder.tvRankNum.setTextColor(getResources().getColor(R.color.green));
			} else{
				holder.tvBrand.setText(item.getBrandName());
				holder.tvOrderSum.setText(item.getOrderSum());
				holder.tvRankNum.setText("第"+(position+1)+"名");
				holder.tvBrand.setTextColor(getResources().getColor(R.color.black));
				holder.tvOrderSum.setTextColor(getResources().getColor(R.color.black));
				holder.tvRankNum.setTextColor(getResources().getColor(R.color.black));
			}
			return convertView;
		}

		/**
		 * Holds the three injected views of one row, filled once by ViewUtils.inject and kept in
		 * the row's tag.
		 */
		private class RankHolder {
			@ViewInject(R.id.tv_bdtj_bd)
			private TextView tvBrand;
			@ViewInject(R.id.tv_bdtj_xdsl)
			private TextView tvOrderSum;
			@ViewInject(R.id.tv_bdtj_pm)
			private TextView tvRankNum;
		}
	}
}

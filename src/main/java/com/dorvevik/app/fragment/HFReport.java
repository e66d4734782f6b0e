/*
 * Shows a sales-performance report whose layout and data source depend on the stored LevelId.
 * getLayoutId parses LevelId, defaulting to 1, stores it in levelId and picks the guide layout for
 * 1 or the manager layout otherwise; initView reads that stored value, so getLayoutId must have
 * run first. Level 1 sends a GET for the guide's performance with a ReportDgCallback, level 2 a
 * GET for brand performance with a ReportContentCallback, and any other level sends nothing.
 * setContentDG and setContent fill the views from a fastjson JSONObject; setContent also caches
 * the values that onDetailClick passes to ReportDetailsBD.
 */
package com.dorvevik.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.activity.ReportDetailsBD;
import com.dorvevik.app.util.DialogUtils;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class HFReport extends BaseFragment {
    @ViewInject(R.id.tv_myj3_4_2mc)
    TextView tvTotalSalesRank;
    @ViewInject(R.id.tv_myj4_1gjmd)
    TextView tvDetailStores;
    @ViewInject(R.id.tv_myj4_2gjdg)
    TextView tvDetailGuides;
    // 组装两个请求URL地址
    private String performanceTitle;
    private int levelId;
    /**
     * Both URLs are built once when the fragment object is created, from the session code and the
     * GuideId, CityId and BrandId stored at that moment.
     */
    private String performanceUrl = "http://app.backend.example/B/Performance/" + UserSession.getcode() + "?GuideId="
            + PrefUtils.getString(getActivity(), "GuideId", "");
    private String brandPerformanceUrl = "http://app.backend.example/B/BrandPerformance/" + UserSession.getcode()
            + "?CityId=" + PrefUtils.getString(getActivity(), "CityId", "") + "&BrandId="
            + PrefUtils.getString(getActivity(), "BrandId", "");
    // 根据URL解析出来的JSON值
    private String monthOrderCount;// 本月下订客户数
    /**
     * Rank fields start at "0" and count fields at null, so a detail opened before setContent runs
     * passes these starting values.
     */
    private String monthOrderRank = "0";// 本月下订名次
    private String monthDealCount;// 本月成交客户数
    private String monthDealRankText = "0";// 本月成交名次
    private String totalOrderCount;// 累计下单客户
    private String totalOrderRank = "0";// 累计下单名次
    private String totalDealCount;// 累计成交客户数
    private String totalDealRank = "0";// 累计成交名次
    private String avgUnitPrice;// 平均客单价
    private String avgUnitPriceRank = "0";// 平均客单价名次
    private String totalSalesAmount;// 累计销售金额
    private String totalSalesRank = "0";// 累计销售名次
    private String communityCount;// 累计参与小区数
    private String communityRank = "0";// 累计参与小区名次

    @ViewInject(R.id.tv_dgyj_customers)
    TextView tvCustomers;
    @ViewInject(R.id.tv_dgyj_volume)
    TextView tvVolume;
    @ViewInject(R.id.tv_dgyj_zhl)
    TextView tvConversionRate;
    @ViewInject(R.id.tv_dgyj_storeRanking)
    TextView tvStoreRanking;
    @ViewInject(R.id.tv_dgyj_companyranking)
    TextView tvCompanyRanking;
    @ViewInject(R.id.tv_dgyj_industryranking)
    TextView tvIndustryRanking;
    @ViewInject(R.id.tv_dgyj_money)
    TextView tvMoney;
    @ViewInject(R.id.tv_dgyj_UnitPrice)
    TextView tvUnitPrice;

    @ViewInject(R.id.tv_myj1_1_1kehu)
    TextView tvMonthOrderCustomers;
    @ViewInject(R.id.tv_myj1_1_2mingci)
    TextView tvMonthOrderRank;
    @ViewInject(R.id.tv_myj1_2_1cjkh)
    TextView tvMonthDealCustomers;
    @ViewInject(R.id.tv_myj1_2_2cjkh)
    TextView tvMonthDealRank;
    @ViewInject(R.id.tv_myj1_3zhl)
    TextView tvMonthConversion;
    @ViewInject(R.id.tv_myj2_1_1kehu)
    TextView tvTotalOrderCustomers;
    @ViewInject(R.id.tv_myj2_1_2mingci)
    TextView tvTotalOrderRank;
    @ViewInject(R.id.tv_myj2_2_1cjkh)
    TextView tvTotalDealCustomers;
    @ViewInject(R.id.tv_myj2_2_2mc)
    TextView tvTotalDealRank;
    @ViewInject(R.id.tv_myj2_3zhl)
    TextView tvTotalConversion;
    @ViewInject(R.id.tv_myj3_1_1xq)
    TextView tvCommunityCount;
    @ViewInject(R.id.tv_myj3_1_2mc)
    TextView tvCommunityRank;
    @ViewInject(R.id.tv_myj3_2zhansl)
    TextView tvExhibitCount;
    @ViewInject(R.id.tv_myj3_3_1pjkdj)
    TextView tvAvgUnitPrice;
    @ViewInject(R.id.tv_myj3_3_2mc)
    TextView tvAvgUnitPriceRank;
    @ViewInject(R.id.tv_myj3_4_1ljxsje)
    TextView tvTotalSalesAmount;
    String TAG = "HFReport";


    public void setContentDG(JSONObject json) {
        // Each view takes the string form of one response key; nothing is cached for the detail
        // screen.
        tvCustomers.setText(json.getString("Customers"));
        tvVolume.setText(json.getString("Volume"));
        tvConversionRate.setText(json.getString("zhl"));
        tvStoreRanking.setText(json.getString("StoreRanking"));
        tvCompanyRanking.setText(json.getString("CompanyRanking"));
        tvIndustryRanking.setText(json.getString("IndustryRanking"));
        tvMoney.setText(json.getString("Money"));
        tvUnitPrice.setText(json.getString("UnitPrice"));
    }


    @Override
    protected int getLayoutId() {
        // Stores the parsed level for initView; the default "1" means a missing LevelId selects
        // the guide layout and the level 1 request.
        levelId = Integer.valueOf(PrefUtils.getString(context, "LevelId", "1"));
        return levelId == 1 ? R.layout.main_tab04_fragment : R.layout.main_tab04_m_fragment;
    }

    @Override
    protected void initView() {
        // Example: LevelId "2" gives the manager layout and the brand request; "3" gives the
        // manager layout and no request at all.
        switch (levelId) {
            case 1:
                loadPerformance(performanceUrl);
                Log.i(TAG, performanceUrl);
                break;
            case 2:
                Log.i(TAG, brandPerformanceUrl);
                loadBrandPerformance(brandPerformanceUrl);
                break;
            default:
                break;
        }


    }

    private void loadPerformance(String performanceUrl) {
        HttpUtils http = new HttpUtils();
        // The request runs in the background; the callback holds this fragment so it can fill the
        // views when the response arrives.
        http.send(HttpRequest.HttpMethod.GET, performanceUrl, new ReportDgCallback(this));

    }

    private void loadBrandPerformance(String brandPerformanceUrl) {

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, brandPerformanceUrl,
                new ReportContentCallback(this));
    }

    public void setContent(JSONObject json) {
        // Figures that onDetailClick forwards are cached in fields; the conversion rates, exhibit
        // count and detail store and guide counts are only displayed.
        monthOrderCount = json.getString("byxds");
        monthOrderRank = json.getString("byxdpm");
        monthDealCount = json.getString("bycjds");
        monthDealRankText = json.getString("bycjpm");
        totalOrderCount = json.getString("ljxds");
        totalOrderRank = json.getString("ljxdpm");
        totalDealCount = json.getString("ljcjds");
        totalDealRank = json.getString("ljcjpm");
        avgUnitPrice = json.getString("pjkdj");
        avgUnitPriceRank = json.getString("pjkdjpm");
        totalSalesAmount = json.getString("ljxsje");
        totalSalesRank = json.getString("ljxsjepm");
        communityCount = json.getString("ljcyxq");
        communityRank = json.getString("ljcyxqpm");
        // 给View实例填充数据
        tvMonthOrderCustomers.setText(json.getString("byxds"));
        // Ranks are wrapped as an ordinal phrase, so byxdpm "3" is shown as 第3名.
        tvMonthOrderRank.setText("第" + json.getString("byxdpm") + "名");
        tvMonthDealCustomers.setText(monthDealCount);
        tvMonthDealRank.setText("第" + monthDealRankText + "名");
        tvMonthConversion.setText(json.getString("byzhl"));
        tvTotalOrderCustomers.setText(totalOrderCount);
        tvTotalOrderRank.setText("第" + totalOrderRank + "名");
        tvTotalDealCustomers.setText(totalDealCount);
        tvTotalDealRank.setText("第" + totalDealRank + "名");
        tvTotalConversion.setText(json.getString("ljzhl"));
        tvCommunityCount.setText(communityCount);
        tvCommunityRank.setText("第" + communityRank + "名");
        tvExhibitCount.setText(json.getString("zzxqsl"));
        tvAvgUnitPrice.setText(avgUnitPrice);
        tvAvgUnitPriceRank.setText("第" + avgUnitPriceRank + "名");
        tvTotalSalesAmount.setText(totalSalesAmount);
        tvTotalSalesRank.setText("第" + totalSalesRank + "名");
        tvDetailStores.setText(json.getString("gjmd"));
        tvDetailGuides.setText(json.getString("gjdg"));
    }

    /**
     * 跳转到下一个页面显示业绩详情
     */
    @OnClick({R.id.tv_myj1_1_2mingci, R.id.iv_myj1_1_2mingci,//本期累计下订
            R.id.tv_myj1_2_2cjkh, R.id.iv_myj1_2_2cjkh,//本期累计成交
            R.id.tv_myj2_1_2mingci, R.id.iv_myj2_1_2mingci,//累计数据下单
            R.id.tv_myj2_2_2mc, R.id.iv_myj2_2_2mc,//累计数据成交
            R.id.tv_myj3_1_2mc, R.id.iv_myj3_1_2mc,//累计参与小区数

            R.id.tv_myj3_3_2mc, R.id.iv_myj3_3_2mc,//平均客单价
            R.id.tv_myj3_4_2mc, R.id.iv_myj3_4_2mc
    })
    private void onDetailClick(View view) {
        Intent intent = new Intent();
        intent.setClass(context, ReportDetailsBD.class);
        Bundle bundle = new Bundle();
        // The text and icon of each row share one case, so either tap sends the same bundle of
        // type, title, value and rank ("paiming"); each id in the annotation has a case of its
        // own.
        switch (view.getId()) {
            // 本月累计下订PK名次
            case R.id.tv_myj1_1_2mingci:
            case R.id.iv_myj1_1_2mingci:
                // A short toast naming the figure appears before the detail screen starts.
                DialogUtils.showToastTextShort(context, "本月下单客户");
                bundle.putInt("type", 1);
                bundle.putString("title", "本月下订单客户数:");
                bundle.putString("value", monthOrderCount);
                bundle.putString("paiming", monthOrderRank);
                break;
            // 本月累计成交PK名次
            case R.id.tv_myj1_2_2cjkh:
            case R.id.iv_myj1_2_2cjkh:
                DialogUtils.showToastTextShort(context, "本月成交客户");
                bundle.putInt("type", 2);
                bundle.putString("title", "本月成交客户数:");
                bundle.putString("value", monthDealCount);
                bundle.putString("paiming", monthDealRankText);
                break;
            //累计下单PK名次
            case R.id.tv_myj2_1_2mingci:
            case R.id.iv_myj2_1_2mingci:
                DialogUtils.showToastTextShort(context, "累计下单客户");
                bundle.putInt("type", 3);
                bundle.putString("title", "累计下单客户数:");
                bundle.putString("value", totalOrderCount);
                bundle.putString("paiming", totalOrderRank);
                break;
            // 累计成交PK名次
            case R.id.tv_myj2_2_2mc:
            case R.id.iv_myj2_2_2mc:
                DialogUtils.showToastTextShort(context, "累计成交客户");
                bundle.putInt("type", 4);
                bundle.putString("title", "累计成交客户数:");
                bundle.putString("value", totalDealCount);
                bundle.putString("paiming", totalDealRank);
                break;
            // 累计参与小区PK名次
            case R.id.tv_myj3_1_2mc:
            case R.id.iv_myj3_1_2mc:
                DialogUtils.showToastTextShort(context, "累计参与小区");
                // The type values do not follow row order: this community row sends 6, the
                // average-price row 5 and the total-sales row 7.
                bundle.putInt("type", 6);
                bundle.putString("title", "累计参与小区:");
                bundle.putString("value", communityCount);
                bundle.putString("paiming", communityRank);
                break;
            // 平均客单价PK名次
            case R.id.tv_myj3_3_2mc:
            case R.id.iv_myj3_3_2mc:
                DialogUtils.showToastTextShort(context, "平均客单价");
                bundle.putInt("type", 5);
                bundle.putString("title", "平均客单价:");
                bundle.putString("value", avgUnitPrice);
                bundle.putString("paiming", avgUnitPriceRank);
                break;
            // 累计销售金额PK名次
            case R.id.tv_myj3_4_2mc:
            case R.id.iv_myj3_4_2mc:
                DialogUtils.showToastTextShort(context, "累计销售金额");
                bundle.putInt("type", 7);
                bundle.putString("title", "累计销售金额:");
                bundle.putString("value", totalSalesAmount);
                bundle.putString("paiming", totalSalesRank);
                break;
            default:
                break;
        }

        // The bundle values come from the cached fields, so they reflect the last setContent call
        // or the starting values.
        intent.putExtras(bundle);
        startActivity(intent);
    }
}

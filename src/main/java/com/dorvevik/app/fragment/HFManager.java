/*
 * Manager tab whose adapter works directly on ListItem rows, so each guide row can show a marker
 * for guides whose state id is "2". initView reads the stored city and brand ids. loadGuides
 * builds the URL and sends the GET, handing this fragment to the handler. parseGuideList rebuilds
 * the flattened rows: each shop first, then its guides. items, displayNames and shopNames are
 * filled together in one pass and must stay index-aligned. The add buttons start their activities
 * for a result, and onActivityResult reloads the list when the result code is RESULT_OK or one of
 * three listed custom codes.
 */
package com.dorvevik.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.activity.ManagerAddMD;
import com.dorvevik.app.activity.ManagerAddYG;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.entity.GuideListBean;
import com.dorvevik.app.entity.LoginUser;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class HFManager extends BaseFragment {

    protected static final int REQUEST_SHOP_DETAILS = 201;
    protected static final int REQUEST_ADD_SHOP = 202;
    protected static final int REQUEST_REFRESH = 204;
    private static final int REQUEST_ADD_GUIDE = 203;
    private String guideCode;
    private String cityId;
    private String brandId;
    /**
     * The URL is rebuilt on every loadGuides call, so a reload also picks up a changed UserSession
     * code or new city and brand fields.
     */
    private String guideUrl;
    // 门店列表
    @ViewInject(R.id.lv_manager_mendianall)
    private ListView listView;
    private GuideItemAdapter adapter;
    ListItem selectedItem;
    LoginUser loginUser;
    GuideListBean guideListBean;
    String currentValue;
    List<GuideListBean> guideList = new ArrayList<GuideListBean>();
    List<String> displayNames = new ArrayList<String>();
    private List<String> shopNames = new ArrayList<String>();
    List<ListItem> items = new ArrayList<HFManager.ListItem>();
    String TAG = "HFManager";

    @Override
    protected int getLayoutId() {
        return R.layout.main_tab02m_fragment;
    }

    @Override
    protected void initView() {
        // 获取门店信息
        cityId = PrefUtils.getString(context, "CityId", "");
        brandId = PrefUtils.getString(context, "BrandId", "");
        loadGuides();
        if (adapter == null) {
            // The adapter is bound to the items list object, which parseGuideList clears and
            // refills in place rather than replacing.
            adapter = new GuideItemAdapter(getActivity(), items);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HFManagerItemClickListener(
                this));
    }

    private void loadGuides() {
        guideUrl = "http://api.orders.example/B/GuideList/"
                + UserSession.getcode() + "?CityId=" + cityId + "&BrandId="
                + this.brandId;
        HttpUtils httpUtils = new HttpUtils();
        // xUtils may answer a repeat of this GET from its cache for up to 5000 ms, including a
        // reload issued soon after an add.
        httpUtils.configCurrentHttpCacheExpiry(5000);
        Log.i(TAG, "url" + guideUrl);
        httpUtils.send(HttpRequest.HttpMethod.GET, guideUrl,
                new HFManagerCallback(this));
    }

    // 解析ListView数据
    protected void parseGuideList(String result) {
        // Clearing first keeps repeated loads from duplicating rows. guideList itself is then
        // swapped for the freshly parsed list.
        displayNames.clear();
        guideList.clear();
        items.clear();
        shopNames.clear();
        Log.i(TAG, "准备解析数据：" + result);
        guideList = JSON.parseArray(result, GuideListBean.class);
        Log.i(TAG, guideList.size() + "");
        // For shop A with guide g1 in state "2" and guide g2 in state "1", the rows become A, g1
        // with isPending set, and g2 without it. displayNames gets the same three names in the
        // same order.
        for (int i = 0; i < guideList.size(); i++) {
            GuideListBean bean = guideList.get(i);
            ListItem item = new ListItem();
            item.id = bean.getShopId();
            item.name = bean.getShopName();
            item.isShop = true;
            items.add(item);
            shopNames.add(guideList.get(i).getShopName());
            displayNames.add(guideList.get(i).getShopName());
            for (LoginUser guide : guideList.get(i).getG()) {
                ListItem listItem = new ListItem();
                listItem.id = guide.getGuideId();
                listItem.name = guide.getGuideName();
                listItem.isShop = false;
                // 状态为2时显示标记图标
                if (guide.getStateId().equals("2")) {
                    // isPending starts false, so this branch is the only place the marker is
                    // switched on.
                    listItem.isPending = true;
                }
                items.add(listItem);
                displayNames.add(guide.getGuideName());
            }
        }
        Log.i(TAG, "load数据源长度：" + displayNames.size());
        // 缓存在initView创建适配器之前就已解析，适配器创建时直接显示这些数据
        if (adapter != null) {
            adapter.refreshDatas(items);
        }
        Log.i(TAG, displayNames.size() + "");
    }

    @OnClick({R.id.bt_manager_addmendian, R.id.bt_manager_addyuangong})
    private void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.bt_manager_addmendian:
                // Distinct request codes are passed, but onActivityResult tests only the result
                // code, not which screen returned.
                startActivityForResult(new Intent(getActivity(),
                        ManagerAddMD.class), REQUEST_ADD_SHOP);
                break;
            case R.id.bt_manager_addyuangong:
                startActivityForResult(new Intent(getActivity(),
                        ManagerAddYG.class), REQUEST_ADD_GUIDE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);

        // Any of these result codes triggers a reload, whichever request came back. Other codes,
        // such as a cancelled screen, leave the list unchanged.
        if (resultCode == Activity.RESULT_OK || resultCode == 10001 || resultCode == 10002 || resultCode == 10003) {
            loadGuides();
            if (adapter == null) {
                adapter = new GuideItemAdapter(getActivity(), displayNames);
            }
            // Setting the adapter again makes the ListView rebind its rows. The fresh rows arrive
            // later, when the reply reaches parseGuideList.
            listView.setAdapter(adapter);
        }
    }

    // 门店适配器
    public class GuideItemAdapter extends BaseListAdapter<ListItem> {

        public GuideItemAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ListItem item = data.get(position);
            // Layout choice: a row flagged as a shop whose name is in shopNames gets the shop
            // layout. A guide row gets the closing-member layout if it is the last row or is
            // followed by a shop, and the plain member layout otherwise. Rows A, g1, g2, B, g3
            // give shop, plain, closing, shop, closing.
            if (shopNames.contains(item.name) && item.isShop) {
                view = inflater.inflate(R.layout.item_manager_mendian, null);
            } else {
                if (data.size() - 1 == position) {
                    view = inflater.inflate(
                            R.layout.item_manager_mendian_chengyuandown, null);
                    // Every guide layout must contain iv_yuangogn_details_dj. Its visibility is
                    // set both ways, so the result never depends on the layout's default.
                    ImageView djIcon = (ImageView) view
                            .findViewById(R.id.iv_yuangogn_details_dj);
                    if (item.isPending) {
                        djIcon.setVisibility(View.VISIBLE);
                    } else {
                        djIcon.setVisibility(View.GONE);
                    }
                } else {
                    // 如果不是最后一个条目
                    if (shopNames.contains(data.get(position + 1).name)
                            && data.get(position + 1).isShop) {
                        view = inflater
                                .inflate(
                                        R.layout.item_manager_mendian_chengyuandown,
                                        null);
                        ImageView djIcon = (ImageView) view
                                .findViewById(R.id.iv_yuangogn_details_dj);
                        if (item.isPending) {
                            djIcon.setVisibility(View.VISIBLE);
                        } else {
                            djIcon.setVisibility(View.GONE);
                        }
                    } else {
                        view = inflater
                                .inflate(R.layout.item_manager_mendian_chengyuan,
                                        null);
                        ImageView djIcon = (ImageView) view
                                .findViewById(R.id.iv_yuangogn_details_dj);
                        if (item.isPending) {
                            djIcon.setVisibility(View.VISIBLE);
                        } else {
                            djIcon.setVisibility(View.GONE);
                        }
                    }

                }
            }
            // Every branch inflates a fresh view, so convertView is ignored and the text view must
            // exist in all three layouts.
            TextView textView = (TextView) view
                    .findViewById(R.id.tv_item_mendian_content);
            textView.setText(item.name);
            return view;
        }
    }

    /**
     * One flattened row. id is a shop id when isShop is true and a guide id otherwise. isPending
     * is only ever set on guide rows.
     */
    class ListItem {
        String id;
        String name;
        boolean isShop;
        boolean isPending = false;
    }
}

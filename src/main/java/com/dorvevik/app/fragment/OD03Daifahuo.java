/*
 * Shows a list of orders (StateId=1000003) on a plain ListView and does its own paging. Scroll
 * callbacks mark when the last row is visible, and when scrolling stops there the next page is
 * requested. requestOrders appends the next page number to a role-specific URL and sends it with a
 * ShippingCallback built on this fragment. handleResponse appends each parsed page to orders and
 * creates the adapter, plus a loading footer if needed, on the first batch. The loading and
 * hasMore flags block overlapping requests and requests past the end, and any result from
 * OrderDetails (opened with State 3) clears the list and reloads from page 0.
 */
package com.dorvevik.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.activity.OrderDetails;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.entity.OrderBean;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnScroll;
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;

import java.util.ArrayList;
import java.util.List;

/**
 * 待发货订单Fragment
 */
public class OD03Daifahuo extends BaseFragment {

    protected static final String TAG = "OD03Daifahuo";
    @ViewInject(R.id.lv_order_daifahuo)
    private ListView listView;//显示待发货订单列表
    public AwaitingShipOrderAdapter adapter;
    private String url;//待发货列表URL
    /**
     * Read from PrefUtils when the fragment object is built. LevelId and GuideId are parsed with
     * Integer.valueOf, which throws NumberFormatException on non-numeric text, so both preferences
     * must hold numbers.
     */
    private String brandId = PrefUtils.getString(context, "BrandId", "");//品牌ID
    private int levelId = Integer.valueOf(PrefUtils.getString(context, "LevelId", ""));//角色类别
    private int guideId = Integer.valueOf(PrefUtils.getString(context, "GuideId", ""));//用户ID
    private String baseUrl = "";//基本URL地址
    private List<OrderBean> orders = new ArrayList<>();//存放加载的订单对象
    /**
     * Loading row shown under the orders while more pages may follow; inflated in initView and
     * removed once an empty page arrives.
     */
    private LinearLayout footerView;//自定义底部显示布局
    /**
     * Set by onScroll when the last row, footer included, is on screen, and consumed by
     * onScrollStateChanged.
     */
    private boolean atBottom = false;//标识当前滑动状态
    private boolean hasMore = true;//标识是否还有更多结果
    private boolean loading = false;//是否正在加载网络数据
    /**
     * Next page to request; requestOrders sends it and then increments it.
     */
    private int page = 0;//url的页码
    /**
     * A first batch of at least this many orders is taken to mean more may follow, so the footer
     * is added.
     */
    private int pageSize = 10;//页容量
    @ViewInject(R.id.order_bg_noorder)
    private RelativeLayout noOrderLayout;
    @ViewInject(R.id.tv_noorder_title)
    private TextView noOrderTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.order_tab03_fragment;
    }

    @Override
    protected void initView() {
        noOrderTitle.setText("当前没有待发货订单");
        requestOrders();//请求网络数据
        footerView = (LinearLayout) getLayoutInflater(null).inflate(R.layout.item_listview_loading_view, null);
    }

    /**
     * 根据用户不同的角色类型获取不同的订单
     */
    private void buildRequestUrl() {
        // Both URLs end in "&Page=" with no number, and requestOrders appends it. Role 1 filters
        // by GuideId, role 2 by the BrandId preference, and any other levelId leaves url as it
        // was.
        switch (levelId) {
            case 1://导购
                url = "http://api.shop.example/B/Orders/" + UserSession.getcode() + "?StateId=1000003"
                        + "&GuideId=" + guideId
                        + "&OrderTime=" + "&Page=";
                Log.i(TAG, "导购的请求地址是：" + url);
                break;
            case 2://管理员
                url = "http://api.shop.example/B/OrderList/" + UserSession.getcode()
                        + "?StateId=1000003" + "&BrandId"
                        + "=" + PrefUtils.getString(context, "BrandId", "") + "&Page="
                        ;
                Log.i(TAG, "管理员的请求地址是：" + url);
                break;
            default:
                break;
        }
    }

    /**
     * 根据条件获取待发货订单
     */
    private void requestOrders() {
        // Set before sending so that onScrollStateChanged will not start a second request while
        // this one is pending; handleResponse clears it.
        loading = true;//正请求网络
        buildRequestUrl();
        // Post-increment: the first call requests Page=0 and leaves page at 1, the next requests
        // Page=1, and so on.
        String requestUrl = url + (page++);
        Log.i(TAG, "url:" + requestUrl);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, requestUrl, new ShippingCallback(this));
    }


    /**
     * 处理服务器返回的响应
     */
    protected void handleResponse(String response) {
        List<OrderBean> orderList = JSON.parseArray(response, OrderBean.class);
        // A null or empty reply ends paging: hasMore turns false and the footer is removed. The
        // empty-state layout appears only when no orders have been collected at all.
        if (orderList == null || orderList.size() == 0) {
            hasMore = false;//没有多余数据
            listView.removeFooterView(footerView);
            if (orders.size() == 0 || orders == null) {//没有数据
                listView.setVisibility(View.GONE);
                noOrderLayout.setVisibility(View.VISIBLE);
            }else{
                listView.setVisibility(View.VISIBLE);
                noOrderLayout.setVisibility(View.GONE);
            }
        } else {
            // Nothing is cleared per page here; orders only grows, and onActivityResult empties it
            // before a reload.
            orders.addAll(orderList);
            if (adapter != null) {
                adapter.notifyDataSetChanged();//刷新数据
                adapter.refreshDatas(orders);
            } else {
                listView.setVisibility(View.VISIBLE);
                noOrderLayout.setVisibility(View.GONE);
                // On the first non-empty batch the adapter is built over orders. The footer is
                // added before setAdapter, as older Android versions require, and only when that
                // batch held at least pageSize (10) orders.
                adapter = new AwaitingShipOrderAdapter(context, orders);
                if (orderList.size() >= pageSize) {
                    listView.addFooterView(footerView);//添加并显示底部
                }
                listView.setAdapter(adapter);//设置适配器
            }

        }
        loading = false;//没有正请求网络数据
    }

    @OnScrollStateChanged(R.id.lv_order_daifahuo)
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only once the list comes to rest with the last row visible, and only if no request
        // is running and more pages may exist. atBottom is cleared either way, so the next load
        // needs the bottom to be reached again.
        if (atBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            Log.i(TAG, "滑动状态改变");
            if (!loading && hasMore) {
                requestOrders();//上拉加载
                Log.i(TAG, "再次请求加载网络数据！");
            }
            atBottom = false;
        }
        Log.i(TAG, "没有进去");
    }

    @OnScroll(R.id.lv_order_daifahuo)
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible row 5 plus 6 visible rows equals 11 total, so the bottom is
        // reached; totalItemCount > 0 stops an empty list from counting.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @OnItemClick(R.id.lv_order_daifahuo)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row comes after all order rows, so any position at or past the order count
        // belongs to it and is ignored.
        if (position >= this.orders.size()) {
            return;//点击的是底部加载布局
        }
        OrderBean order = this.orders.get(position);
        Intent intent = new Intent(context, OrderDetails.class);
        intent.putExtra("Orderinfo", order);
        intent.putExtra("State", 3);
        startActivityForResult(intent, 2003);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Runs for any request or result code: all loaded orders are dropped, paging restarts at
        // 0, and hasMore is set so paging can resume.
        orders.clear();//清空原有数据
        page = 0;//重置页码
        hasMore = true;//重新加载，可以再加载更多
        requestOrders();//重新请求网络数据
    }

    class AwaitingShipOrderAdapter extends BaseListAdapter<OrderBean> {

        public AwaitingShipOrderAdapter(Context context, List<OrderBean> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AwaitingShipOrderHolder holder;
            // View-holder reuse: only a new row is inflated and injected, and a recycled row gets
            // its holder back from the tag.
            if (convertView == null) {
                holder = new AwaitingShipOrderHolder();
                convertView = inflater.inflate(R.layout.item_order_common, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (AwaitingShipOrderHolder) convertView.getTag();
            }
            OrderBean order = data.get(position);
            holder.orderNoView.setText(order.getBh());
            holder.userNameView.setText(order.getUserName());
            holder.telView.setText(order.getTel());
            holder.moneyView.setText("￥" + order.getMoney_Order());
            holder.addressView.setText(order.getAddr());

            return convertView;
        }

        public class AwaitingShipOrderHolder {
            @ViewInject(R.id.tv_order_bh)
            public TextView orderNoView;
            @ViewInject(R.id.tv_order_username)
            public TextView userNameView;
            @ViewInject(R.id.tv_order_tel)
            public TextView telView;
            @ViewInject(R.id.tv_order_address)
            public TextView addressView;
            @ViewInject(R.id.tv_order_money)
            public TextView moneyView;
        }
    }
}

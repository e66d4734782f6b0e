/*
 * Fetches one order list (StateId=1000002) page by page for the signed-in user and shows it in a
 * LoadListView with an empty-state layout. initView sends the first request and registers a
 * ReceivingLoadListener on this fragment. requestOrders builds a role-specific URL for the current
 * page and sends it with a ReceivingCallback. handleResponse merges the parsed page into orders
 * and sets the adapter, the visibility and the load-more flags. Selecting an order opens
 * OrderDetails with State 2, and only a RESULT_OK return reloads the list from page 0.
 */
package com.dorvevik.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.activity.OrderDetails;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.entity.OrderBean;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.app.util.UserSession;
import com.dorvevik.b.view.LoadListView;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 待交易订单Fragment
 */
public class OD02Daijiaoyi extends BaseFragment {

    protected static final String TAG = "OD02Daijiaoyi";
    private String url;//接口URL
    @ViewInject(R.id.lv_order_daijiaoyi)
    LoadListView listView;//自定义加载更多的Listview
    private List<OrderBean> orders = new ArrayList<>();//从网络获取的数据集合
    /**
     * Copied from SessionData when the fragment is constructed; buildRequestUrl parses roleType as
     * an int on every request.
     */
    private String roleType = SessionData.roleType;//用户类型（1是导购，2是管理员）
    private String guideId = SessionData.guideId;//导购的id
    public AwaitingDealOrderAdapter adapter;//数据适配器
    /**
     * Zero-based page index sent as Page; handleResponse clears the old orders only when this is
     * 0.
     */
    int page = 0;//页码,初始为0
    int pageSum;//返回数据的总页数
    @ViewInject(R.id.order_bg_noorder)
    private RelativeLayout noOrderLayout;
    @ViewInject(R.id.tv_noorder_title)
    private TextView noOrderTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.order_tab02_fragment;
    }

    @Override
    protected void initView() {
        noOrderTitle.setText("当前没有待交易订单");
        requestOrders();//加载数据
        listView.setInterface(new ReceivingLoadListener(this));//自定义加载更多监听
    }

    /**
     * 根据不同用户的角色类别，获取不同的订单列表数据
     */
    private void buildRequestUrl() {
        // A non-numeric roleType makes Integer.valueOf throw NumberFormatException. Role 1 queries
        // by GuideId, role 2 by the BrandId preference, and any other number keeps the previous
        // url.
        int role = Integer.valueOf(roleType);
        switch (role) {
            case 1://导购
                url = "http://api.shop.example/B/Orders/" + UserSession.getcode() + "?StateId=1000002"
                        + "&GuideId=" + guideId
                        + "&OrderTime=" + "&Page=" + page;
                Log.i(TAG, "导购的请求地址是：" + url);
                break;
            case 2://管理员
                url = "http://api.shop.example/B/OrderList/" + UserSession.getcode()
                        + "?StateId=1000002" + "&BrandId"
                        + "=" + PrefUtils.getString(context, "BrandId", "") + "&Page="
                        + page;
                Log.i(TAG, "管理员的请求地址是：" + url);
                break;
            default:
                break;
        }
    }

    /**
     * 根据用户id,角色类别，获取各种订单状态，设置给Listview
     */
    final void requestOrders() {
        buildRequestUrl();
        Log.i(TAG, "url:" + url);
        // No progress dialog or cache expiry is set here; the request runs with HttpUtils
        // defaults.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new ReceivingCallback(this));
    }

    /**
     * 处理服务器返回的响应
     */
    protected void handleResponse(String response) {
        // Page 0 replaces the existing list, and later pages append to it.
        List<OrderBean> orderList = JSON.parseArray(response, OrderBean.class);
        if (page == 0) {//第一页时清空原有数据
            orders.clear();
        }
        // A non-empty page is appended and displayed. The first such page creates the adapter over
        // orders, and later ones hand orders to refreshDatas.
        if (orderList != null && orderList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noOrderLayout.setVisibility(View.GONE);
            orders.addAll(orderList);
            // The total page count comes from the first order of this batch.
            pageSum = Integer.valueOf(orderList.get(0).getPageSum());

            if (adapter == null) {
                adapter = new AwaitingDealOrderAdapter(context, orders);
                listView.setAdapter(adapter);
            } else {
                adapter.refreshDatas(orders);
            }
        } else {//当数集合对象为空
            // An empty reply always disables load-more. It shows the no-order layout only when
            // nothing has been loaded yet, so earlier pages stay visible.
            if (orders.size() == 0 || orders == null) {
                noOrderLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            listView.canLoadMore = false;//不可加载更多
        }
        // Example: pageSum 2 with page 1 gives 2 >= 2, so load-more is switched off even though
        // this page had data.
        if ((page + 1) >= pageSum) {
            listView.canLoadMore = false;//不可加载更多
        }
        // Reset on every reply, including empty ones, so the list can start another load.
        listView.isLoading = false;//加载完毕
        listView.loadComplete();//加载完成，布局恢复
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "更新数据：requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Only RESULT_OK, for any request code, resets paging and reloads; any other result leaves
        // the current list and page as they are.
        if (resultCode == Activity.RESULT_OK) {
            listView.canLoadMore = true;//可以加载更多
            page = 0;//重设为0
            requestOrders();//重新请求网络数据
            Log.i(TAG, "进来了");
        }
    }

    @OnItemClick(R.id.lv_order_daijiaoyi)
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Rows whose item is not an OrderBean fail the instanceof check and are ignored.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof OrderBean) {
            OrderBean orderBean = (OrderBean) item;
            Intent intent = new Intent(context, OrderDetails.class);
            intent.putExtra("Orderinfo", orderBean);
            intent.putExtra("State", 2);
            startActivityForResult(intent, 2002);
        }
    }

    /**
     * 待交易的订单适配器
     */
    private class AwaitingDealOrderAdapter extends BaseListAdapter<OrderBean> {

        public AwaitingDealOrderAdapter(Context context, List<OrderBean> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: inflation and ViewUtils injection happen only for a new row, and
            // the holder is stored in and read back from the view tag.
            AwaitingDealOrderHolder holder;
            if (convertView == null) {
                holder = new AwaitingDealOrderHolder();
                convertView = inflater.inflate(R.layout.item_order_common, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (AwaitingDealOrderHolder) convertView.getTag();
            }

            OrderBean order = data.get(position);
            holder.orderNoView.setText(order.getBh());
            holder.userNameView.setText(order.getUserName());
            holder.telView.setText(order.getTel());
            holder.moneyView.setText("￥" + order.getMoney_Order());
            holder.addressView.setText(order.getAddr());

            return convertView;
        }

        public class AwaitingDealOrderHolder {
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

/*
 * Fetches one order list (StateId=1000001) for the signed-in user, page by page from the shop API,
 * and shows it in a LoadListView with an empty-state layout. initView sends the first request and
 * registers a PendingLoadListener built on this fragment. requestOrders builds a role-specific URL
 * for the current page and sends it with a PendingListCallback for this fragment. handleResponse
 * merges the parsed page into orders and updates the adapter, the visibility of the list and empty
 * layout, and the list's load-more flags. Tapping an order opens OrderDetails with State 1, and
 * any result coming back resets page to 0 and reloads.
 */
package com.dorvevik.app.fragment;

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
import com.dorvevik.app.util.DialogUtils;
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
 * 待处理订单Fragment
 *
 */
public class OD01Daichuli extends BaseFragment {

    protected static final String TAG = "OD01Daichuli";
    @ViewInject(R.id.tv_noorder_title)
    private TextView noOrderTitle;//没有订单时，展示文字
    @ViewInject(R.id.lv_order_daichuli_new)
    LoadListView listView;//自定义加载更多的Listview
    @ViewInject(R.id.order_bg_noorder)
    private RelativeLayout noOrderLayout;
    private String url;//接口地址
    /**
     * Both are read from SessionData once, when the fragment object is created, so later changes
     * there are not seen by this instance.
     */
    private String roleType = SessionData.roleType;//角色类型
    private String guideId = SessionData.guideId;//导购id
    public List<OrderBean> orders = new ArrayList<>();//存放加载的订单对象
    public PendingOrderAdapter adapter;//数据适配器
    /**
     * Zero-based and sent as Page; handleResponse clears orders only when this is 0.
     */
    int page = 0;//记录下次要加载第几页
    /**
     * Taken from the first order of the latest non-empty page; it keeps its old value (0 before
     * any data) when a page comes back empty.
     */
    int pageSum;//总页数

    @Override
    protected int getLayoutId() {
        return R.layout.order_tab01_fragment_new;
    }

    @Override
    protected void initView() {
        noOrderTitle.setText("当前没有待处理订单");
        requestOrders();//请求数据
        listView.setInterface(new PendingLoadListener(this));//重写接口，自定义加载更多的监听器
    }

    /**
     * 根据不同用户类型，获取不同的网络数据
     */
    private void buildRequestUrl() {
        // Integer.valueOf throws NumberFormatException if roleType is not numeric. Role 1 builds a
        // guide query filtered by GuideId, role 2 a query filtered by the stored BrandId
        // preference, and any other value leaves url as it was.
        int role = Integer.valueOf(roleType);
        switch (role) {
            case 1://导购
                url = "http://api.shop.example/B/Orders/" + UserSession.getcode() + "?StateId=1000001"
                        + "&GuideId=" + guideId
                        + "&OrderTime=" + "&Page=" + page;
                Log.i(TAG, "导购的请求地址是：" + url);
                break;
            case 2://管理员
                url = "http://api.shop.example/B/OrderList/" + UserSession.getcode()
                        + "?StateId=1000001" + "&BrandId"
                        + "=" + PrefUtils.getString(context, "BrandId", "") + "&Page="
                        + page;
                Log.i(TAG, "管理员的请求地址是：" + url);
                break;
            default:
                break;
        }
    }

    /**
     * 获取待处理订单方法，判断用户类型，使相应的数据URL
     */
    final void requestOrders() {
        DialogUtils.showProgressDialog(context);
        buildRequestUrl();//根据不同用户类型，拼接不同的URL地址
        // A fresh HttpUtils per call, given a 10 * 1000 ms (10 second) cache expiry before the GET
        // is sent.
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(10 * 1000);
        http.send(HttpRequest.HttpMethod.GET, url, new PendingListCallback(this));
    }

    /**
     * 处理请求后数据返回
     */
    protected void handleResponse(String response) {
        // fastjson parses the body as a JSON array of OrderBean; page 0 replaces the old list
        // while later pages append to it.
        List<OrderBean> orderlist = JSON.parseArray(response, OrderBean.class);
        if (page == 0) {//第一页时清空原有数据
            orders.clear();
        }
        // Three outcomes: a non-empty page is appended and shown; an empty page after earlier data
        // only stops load-more; an empty page with nothing loaded swaps in the no-order layout.
        if (orderlist != null && orderlist.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noOrderLayout.setVisibility(View.GONE);
            orders.addAll(orderlist);//将新数据加入
            pageSum = Integer.valueOf(orderlist.get(0).getPageSum());
            //第一次请求，设置Adapter，此后仅刷新数据
            if (adapter == null) {
                adapter = new PendingOrderAdapter(context, orders);
                listView.setAdapter(adapter);
            } else {
                // Later pages reuse the adapter and pass it the same orders list.
                adapter.refreshDatas(orders);
            }
        } else if (orders.size() != 0 && orders != null) {//已有数据，没有更多
            listView.canLoadMore = false;//不可加载更多
        } else {//当数集合对象为空
            noOrderLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        // Example: with pageSum 3, page 0 or 1 leaves load-more on, while page 2 gives 3 >= 3 and
        // turns it off.
        if ((page + 1) >= pageSum) {
            listView.canLoadMore = false;//不可加载更多
        }
        // Cleared on every response, empty or not, so the list can trigger another load.
        listView.isLoading = false;//加载完毕
        listView.loadComplete();//加载完成，布局恢复
    }

    @OnItemClick(R.id.lv_order_daichuli_new)
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Reads the item through the list's own adapter; the instanceof check ignores any row
        // whose item is not an OrderBean.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof OrderBean) {
            OrderBean orderBean = (OrderBean) item;
            Intent intent = new Intent(context, OrderDetails.class);//通过意图跳转
            intent.putExtra("Orderinfo", orderBean);
            intent.putExtra("State", 1);//待处理状态
            startActivityForResult(intent, 2001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request or result code, including a cancelled details screen. It re-enables
        // load-more and reloads page 0, where handleResponse clears the old orders.
        listView.canLoadMore = true;
        page = 0;
        requestOrders();
    }

    /**
     * 适配器内部类
     */
    private class PendingOrderAdapter extends BaseListAdapter<OrderBean> {

        public PendingOrderAdapter(Context context, List<OrderBean> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PendingOrderHolder holder;
            // View-holder reuse: a row is inflated and its holder fields injected by ViewUtils
            // only when convertView is null, and recycled rows take the holder from their tag.
            if (convertView == null) {
                holder = new PendingOrderHolder();
                convertView = inflater.inflate(R.layout.item_order_common, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (PendingOrderHolder) convertView.getTag();
            }

            OrderBean order = data.get(position);
            holder.orderNoView.setText(order.getBh());
            holder.userNameView.setText(order.getUserName());
            holder.telView.setText(order.getTel());
            holder.moneyView.setText("￥" + order.getMoney_Order());
            holder.addressView.setText(order.getAddr());

            return convertView;
        }

        private class PendingOrderHolder {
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

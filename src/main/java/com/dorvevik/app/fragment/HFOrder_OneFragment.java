/*
 * Shows orders of five statuses in one shared list, picked with a radio group. A status change
 * builds a GET URL from the user level, status and page and sends it with xUtils HttpUtils,
 * handing the response to an OrderListCallback bound to this fragment. For the first two statuses
 * the request is sent only once, and any rows in pendingOrders are appended to that status's own
 * list, shown through a lazily created adapter, with updateList swapping between the list and a
 * no-orders placeholder. The fifth status also shows a date button whose dialog reports back
 * through an OrderDateSetListener. initView must set baseUrl before the first load, because
 * buildUrl puts it at the front.
 */
package com.dorvevik.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.entity.OrderBean;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.app.util.UserSession;
import com.dorvevik.b.view.DateChoiceDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class HFOrder_OneFragment extends BaseFragment implements
        OnCheckedChangeListener {
    private static final String TAG = "HFOrder_OneFragment";

    // 用户的身份等级；
    private int userLevel = Integer.valueOf(PrefUtils.getString(context,
            "LevelId", ""));
    @ViewInject(R.id.rg_order_mainswitch)
    private RadioGroup orderSwitchGroup;

    @ViewInject(R.id.rb_order_first)
    private RadioButton firstRadio;
    @ViewInject(R.id.rb_order_second)
    private RadioButton secondRadio;
    @ViewInject(R.id.rb_order_third)
    private RadioButton thirdRadio;
    @ViewInject(R.id.rb_order_fourth)
    private RadioButton fourthRadio;
    @ViewInject(R.id.rb_order_fifth)
    private RadioButton fifthRadio;

    @ViewInject(R.id.iv_yiwancheng_datechoise)
    private ImageView dateChoiceView;
    @ViewInject(R.id.lv_order_yiwancheng)
    private ListView orderListView;

    // 暂无订单的显示图
    @ViewInject(R.id.order_bg_noorder)
    RelativeLayout noOrderLayout;

    // 获取对应身份等级的Guide_Id和Brand_Id
    private String guideId = SessionData.guideId;
    /**
     * Both values are read from SessionData when the fragment is created, so later reassignments
     * there are not seen by requests from this instance.
     */
    private String brandId = SessionData.brandId;

    // 五个状态对应的适配器
    private OrderAdapter adapterFirst;
    /**
     * Each status has its own adapter and list so switching tabs never mixes rows; the first two
     * statuses create their adapter on their first non-empty merge.
     */
    private OrderAdapter adapterSecond;
    private OrderAdapter adapterThird;
    private OrderAdapter adapterFourth;
    private OrderAdapter adapterFifth;
    // 分别是五个状态的列表内容
    private List<OrderBean> ordersFirst = new ArrayList<OrderBean>();
    private List<OrderBean> ordersSecond = new ArrayList<OrderBean>();
    private List<OrderBean> ordersThird = new ArrayList<OrderBean>();
    private List<OrderBean> ordersFourth = new ArrayList<OrderBean>();
    private List<OrderBean> ordersFifth = new ArrayList<OrderBean>();
    private String orderTime = "";
    /**
     * Sent as the Page query value; each status has its own counter.
     */
    private int pageFirst = 0;
    private int pageSecond = 0;
    private int pageThird = 0;
    private int pageFourth = 0;
    private int pageFifth = 0;

    /**
     * True until that status's first request; onCheckedChanged clears the first two flags, so
     * those statuses are fetched once per fragment instance.
     */
    private boolean loadFirst = true;
    private boolean loadSecond = true;
    private boolean loadThird = true;
    private boolean loadFourth = true;
    private boolean loadFifth = true;
    /**
     * Holding list for fetched rows; onCheckedChanged appends it to the chosen status's list and
     * then clears it, so the same rows are never merged into two tabs.
     */
    List<OrderBean> pendingOrders;
    // 根据不同身份等级对应的订单的URL地址
    private String baseUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.main_tab03_fragment_onefragment;
    }

    @Override
    protected void initView() {
        // Chooses the endpoint by level before any request is built.
        switch (userLevel) {
            // 导购对应的URL地址为：
            case 1:
                baseUrl = "http://app.backend.example/B/Orders/";
                Log.i(TAG, "导购的请求地址是：" + baseUrl);
                break;
            case 2:
                baseUrl = "http://app.backend.example/B/OrderList/";
                Log.i(TAG, "管理员的请求地址是：" + baseUrl);
                break;
            default:
                break;
        }
        // 点击监听
        orderSwitchGroup.setOnCheckedChangeListener(this);
        onCheckedChanged(orderSwitchGroup, R.id.rb_order_first);
        firstRadio.setChecked(true);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 隐藏掉日期选择按钮
        dateChoiceView.setVisibility(View.GONE);
        switch (checkedId) {
            case R.id.rb_order_first:
                // Example: the first visit sends state 1000001 with page 0 and clears the flag;
                // later visits skip the request and only merge pending rows and refresh
                // visibility.
                if (loadFirst) {
                    loadOrders(1000001, pageFirst);
                    loadFirst = false;
                }
                if (pendingOrders != null && pendingOrders.size() > 0) {
                    ordersFirst.addAll(pendingOrders);
                    pendingOrders.clear();
                    // The adapter wraps ordersFirst; once built it is reused through refreshDatas
                    // rather than rebuilt.
                    if (adapterFirst == null) {
                        adapterFirst = new OrderAdapter(context, ordersFirst);
                        orderListView.setAdapter(adapterFirst);
                    } else {
                        adapterFirst.refreshDatas(ordersFirst);
                        orderListView.setAdapter(adapterFirst);
                    }

                }
                updateList(ordersFirst, adapterFirst);
                break;
            case R.id.rb_order_second:
                if (loadSecond) {
                    loadOrders(1000002, pageSecond);
                    loadSecond = false;
                }
                if (pendingOrders != null && pendingOrders.size() > 0) {
                    ordersSecond.addAll(pendingOrders);
                    pendingOrders.clear();
                    if (adapterSecond == null) {
                        adapterSecond = new OrderAdapter(context, ordersSecond);
                        orderListView.setAdapter(adapterSecond);
                    } else {
                        // Unlike the first status, the reused adapter is not set on the list here;
                        // updateList below sets it when the list has rows.
                        adapterSecond.refreshDatas(ordersSecond);
                    }

                }
                updateList(ordersSecond, adapterSecond);
                break;
            case R.id.rb_order_third:
                // The third to fifth statuses send a request on every selection with their current
                // page and do not touch the list here.
                loadOrders(1000003, pageThird);
                break;
            case R.id.rb_order_fourth:
                loadOrders(1000004, pageFourth);
                break;
            case R.id.rb_order_fifth:
                // Only this status sends the chosen orderTime, so its date button is made visible.
                dateChoiceView.setVisibility(View.VISIBLE);
                loadOrders(1000005, pageFifth);
                break;
            default:
                break;
        }
    }

    /**
     * @param orderL  表示对应的状态的集合
     * @param adapter 表示显示的适配器
     */
    private void updateList(List<OrderBean> orderL, OrderAdapter adapter) {
        // A null or empty list hides the list view and shows the no-orders layout; otherwise the
        // list is shown with the given adapter.
        if (orderL != null && orderL.size() > 0) {
            noOrderLayout.setVisibility(View.GONE);
            orderListView.setVisibility(View.VISIBLE);
            orderListView.setAdapter(adapter);
        } else {
            orderListView.setVisibility(View.GONE);
            noOrderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * stateId 表示请求的订单的状态
     * (1000001：待处理1000002：待交易1000003：待发货1000004：已发货1000005：已完成)
     * page 表示请求的页码
     */
    private void loadOrders(int stateId, int page) {
        // The request runs in the background, so this returns before any response; the callback
        // holds this fragment to deliver the result.
        String url = buildUrl(stateId, page);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new OrderListCallback(this));
    }

    private String buildUrl(int stateId, int page) {
        // Level 1 filters by GuideId and level 2 by BrandId; any other level or status leaves url
        // empty. Example: level 2, status 1000003, page 0 gives baseUrl + session code +
        // "?StateId=1000003&BrandId=" + brandId + "&OrderTime=&Page=0".
        String url = "";
        switch (userLevel) {
            case 1:// 导购，他的状态和列表内容
                switch (stateId) {
                    case 1000001:// 待处理
                        url = baseUrl + UserSession.getcode() + "?StateId="
                                + stateId + "&GuideId=" + guideId + "&OrderTime="
                                + "&Page=" + page;
                        break;
                    case 1000002:// 待交易
                        url = baseUrl + UserSession.getcode() + "?StateId="
                                + stateId + "&GuideId=" + guideId + "&OrderTime="
                                + "&Page=" + page;
                        break;
                    case 1000003:
                        url = baseUrl + UserSession.getcode() + "?StateId="
                                + stateId + "&GuideId=" + guideId + "&OrderTime="
                                + "&Page=" + page;
                        break;
                    case 1000004:
                        url = baseUrl + UserSession.getcode() + "?StateId="
                                + stateId + "&GuideId=" + guideId + "&OrderTime="
                                + "&Page=" + page;
                        break;
                    // Only this case (and level 2's 1000005) fills OrderTime, taken from orderTime.
                    // Every other case sends it empty.
                    case 1000005:
                        url = baseUrl + UserSession.getcode() + "?StateId="
                                + stateId + "&GuideId=" + guideId + "&OrderTime="
                                + orderTime + "&Page=" + page;
                        break;
                    default:
                        break;
                }
                break;
            case 2:// 管理员，他的状态和列表内容
                switch (stateId) {
                    case 1000001:// 待处理
                        url = baseUrl + UserSession.getcode() + "?StateId="
                                + stateId + "&BrandId=" + brandId + "&OrderTime="
                                + "&Page=" + page;
                        break;
                    case 1000002:// 待交易
                        url = baseUrl + UserSession.getcode() + "?StateId="
                                + stateId + "&BrandId=" + brandId + "&OrderTime="
                                + "&Page=" + page;
                        break;
                    case 1000003:// 待发货
                        url = baseUrl + UserSession.getcode() + "?StateId="
                                + stateId + "&BrandId=" + brandId + "&OrderTime="
                                + "&Page=" + page;
                        break;
                    case 1000004:// 已经发货
                        url = baseUrl + UserSession.getcode() + "?StateId="
                                + stateId + "&BrandId=" + brandId + "&OrderTime="
                                + "&Page=" + page;
                        break;
                    case 1000005:// 已经完成
                        url = baseUrl + UserSession.getcode() + "?StateId="
                                + stateId + "&BrandId=" + brandId + "&OrderTime="
                                + orderTime + "&Page=" + page;

                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        Log.i(TAG, url);
        return url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reaching this fragment are only logged.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
    }

    /**
     * 已完成状态下的按钮选择
     */
    @OnClick({R.id.iv_yiwancheng_datechoise})
    private void onDateChoiceClick(View view) {
        // Opens a date dialog whose listener is bound to this fragment; the button is visible only
        // on the fifth status.
        switch (view.getId()) {
            case R.id.iv_yiwancheng_datechoise:
                new DateChoiceDialog(context,
                        new OrderDateSetListener(this),
                        2015, 9, 1).show();
                break;

            default:
                break;
        }
    }

    /**
     * Binds each OrderBean to a row view using the view-holder pattern; data and inflater come
     * from BaseListAdapter.
     */
    private class OrderAdapter extends BaseListAdapter<OrderBean> {

        public OrderAdapter(Context context, List<OrderBean> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated without a parent, its holder fields are injected by ViewUtils
            // and kept as the tag; recycled rows take the holder back from the tag, so inflation
            // and lookup happen only for new rows.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_order_common, null);
                ViewUtils.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            OrderBean order = data.get(position);
            viewHolder.tvBh.setText(order.getBh());
            viewHolder.tvUsername.setText(order.getUserName());
            viewHolder.tvTel.setText(order.getTel());
            // The amount follows a yuan sign, so a value of 128 shows as ￥128.
            viewHolder.tvMoney.setText("￥" + order.getMoney_Order());
            viewHolder.tvAddress.setText(order.getAddr());

            return convertView;
        }

        public class ViewHolder {
            @ViewInject(R.id.tv_order_bh)
            public TextView tvBh;
            @ViewInject(R.id.tv_order_username)
            public TextView tvUsername;
            @ViewInject(R.id.tv_order_tel)
            public TextView tvTel;
            @ViewInject(R.id.tv_order_address)
            public TextView tvAddress;
            @ViewInject(R.id.tv_order_money)
            public TextView tvMoney;
        }
    }
}

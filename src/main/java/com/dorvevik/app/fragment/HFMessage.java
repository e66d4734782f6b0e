/*
 * Paged message inbox. initView requests page 0, and each reply is handed to parseMessages. That
 * method appends the messages, creates or refreshes the MessageAdapter, toggles the empty view,
 * uses the first message's page total to decide whether another page exists, and broadcasts
 * whether the red dot should show. The scroll callbacks note when the last row is visible; once
 * scrolling stops there, they request the next page unless a load is running or no pages remain.
 * Tapping a message dispatches on its type to an order-details request, a grab request, the
 * account audit screen, or a dialog that can delete the message.
 */
package com.dorvevik.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.activity.AccountAudit;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.entity.MessageDetail;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.TimeUtils;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnScroll;
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;

import java.util.ArrayList;
import java.util.List;

public class HFMessage extends BaseFragment {

    private static final int REQUEST_AUDIT = 1;
    static final int REQUEST_REFRESH = 2;
    protected static final String TAG = "HFMessage";
    // 消息List
    @ViewInject(R.id.lv_message_main)
    private ListView listView;
    MessageAdapter adapter;
    // 没有消息布局
    @ViewInject(R.id.lly_message_nomessage)
    private LinearLayout emptyView;

    private String messageUrl = "http://api.orders.example/B/MsgList/";
    // 当前页和总页数
    int currentPage = 0;
    private int pageCount;
    /**
     * Set by onScroll while the last row is in view, and consumed by onScrollStateChanged.
     */
    boolean isAtBottom = false;
    boolean hasMore = true;
    /**
     * Set when a request is sent and cleared only at the end of parseMessages, so a second page
     * request is blocked until the current reply has been parsed.
     */
    private boolean isLoading = false;
    // 底部加载布局条目
    private LinearLayout footerView;
    List<MessageDetail> messages = new ArrayList<MessageDetail>();

    @Override
    protected int getLayoutId() {
        return R.layout.main_tab01_fragment;
    }

    @Override
    protected void initView() {
        loadPage(0);
        // 获取底部条目
        footerView = (LinearLayout) getLayoutInflater(null).inflate(
                R.layout.item_listview_loading_view, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
    }

    /**
     * 网络获取指定页的消息列表
     */
    void loadPage(int page) {
        // A load is marked as running before the send, so scroll events cannot start a second
        // request meanwhile.
        isLoading = true;
        String url = messageUrl + UserSession.getcode() + "?GuideId="
                + SessionData.guideId + "&Page=" + page;
        Log.i(TAG, "消息url: " + url);
        HttpUtils httpUtils = new HttpUtils();
        // xUtils may answer a repeat of the same page URL from its cache for up to 5000 ms.
        httpUtils.configCurrentHttpCacheExpiry(5000);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new MessageUploadCallback(
                this));
    }

    protected void parseMessages(String result) {
        List<MessageDetail> resultdatas = JSON.parseArray(result,
                MessageDetail.class);
        // 当有返回消息的时候才设置消息布局和解析
        if (resultdatas != null && resultdatas.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Pages are appended, so messages grows across pages. It is emptied only on an empty
            // first page or on a refresh.
            messages.addAll(resultdatas);
            if (adapter != null) {
                adapter.refreshDatas(messages);
            } else {
                adapter = new MessageAdapter(context, messages);
                listView.setAdapter(adapter);
            }
            // 获取总页数
            pageCount = Integer.valueOf(messages.get(0).getPageSum());
            // 判断是否有下一页
            if (currentPage < pageCount - 1) {
                footerView.setVisibility(View.VISIBLE);
                hasMore = true;
            } else {
                // 没有下一页，移除条目
                hasMore = false;
                listView.removeFooterView(footerView);
            }
            // 发送广播显示小红点
            Intent intent = new Intent();
            intent.setAction("com.dorvevik.b.ACTION_SHOW_RED_POINT");
            context.sendBroadcast(intent);
        } else {
            // An empty first page means there are no messages at all, so the list is cleared, the
            // empty view is shown and the dot is hidden. An empty later page only means paging has
            // ended, so just the footer is removed.
            if (currentPage == 0) {
                messages.clear();
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.refreshDatas(messages);
                } else {
                    adapter = new MessageAdapter(context, messages);
                    listView.setAdapter(adapter);
                }
                // 消息数量为0发送广播关闭小红点
                Intent intent = new Intent();
                intent.setAction("com.dorvevik.b.ACTION_HIDE_RED_POINT");
                context.sendBroadcast(intent);

            } else {
                listView.removeFooterView(footerView);
            }
        }
        // Reached after every parsed reply, empty or not, which lets paging continue.
        isLoading = false;
    }

    // 滚动监听回调
    @OnScrollStateChanged(R.id.lv_message_main)
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both the bottom flag from onScroll and the idle state are required, so the next page
        // loads only after a fling settles at the end of the list.
        if (isAtBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            Log.i(TAG, "滑动状态改变");
            if (!isLoading && hasMore) {
                // currentPage is advanced before the request, so parseMessages compares the page
                // just loaded against the page total.
                currentPage++;
                loadPage(currentPage);
                Log.i(TAG, "再次请求加载网络数据！");
            }
            // Cleared so the same stop at the bottom does not trigger a second load.
            isAtBottom = false;
        }
        Log.i(TAG, "没有进去");
    }

    // 滚动到最后一条
    @OnScroll(R.id.lv_message_main)
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The footer counts toward totalItemCount. With firstVisibleItem 5, visibleItemCount 6 and
        // totalItemCount 11, the end is in view and the flag is set. The totalItemCount > 0 test
        // keeps an empty list from matching.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {
            isAtBottom = true;
        } else {
            isAtBottom = false;
        }
    }

    // 消息点击
    @OnItemClick(R.id.lv_message_main)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position >= messages.size()) {
            return;//点击的是底部加载布局
        }
        // 获取消息类型
        MessageDetail message = messages.get(position);
        // MsgTypeId must be numeric. A type not listed below falls through the switch and the tap
        // does nothing.
        int type = Integer.valueOf(message.getMsgTypeId());
        switch (type) {
            // 分配订单消息，获取订单详情
            case 1000000:
                assignOrder(message.getOID(), message.getMsgId());
                break;
            // 抢单消息，提交抢单申请
            case 1000001:
                grabOrder(message.getOID(), message.getMsgId());
                break;
            // 审核通过消息
            case 1000002:
                // 跳转到账户审核
                Intent intent = new Intent(context, AccountAudit.class);
                intent.putExtra("OID", message.getOID());
                intent.putExtra("MsgId", message.getMsgId());
                // If the audit screen returns RESULT_OK, onActivityResult reloads the inbox from
                // page 0.
                startActivityForResult(intent, REQUEST_AUDIT);
                break;
            // 接收订单消息，获取订单详情
            case 1000003:
                // This sends the same order-details request as type 1000000, with the message id
                // included.
                assignOrder(message.getOID(), message.getMsgId());
                break;
            // 普通消息，弹出带删除功能的对话框
            case 1000004:
                // The delete listener is given the message and its list position. The positive
                // button has no listener, so it only closes the dialog.
                new AlertDialog.Builder(context)
                        .setTitle(message.getTitle())
                        .setMessage(message.getInfo())
                        .setNegativeButton(
                                "删除",
                                new DeleteMessageClickListener(this,
                                        message, position)).setPositiveButton("确定", null).show();
                break;
            // 提醒消息，获取订单详情
            case 1000005:
                assignOrder(message.getOID(), message.getMsgId());
                break;
        }
    }

    // 分配订单
    private void assignOrder(String OID, String MsgId) {
        // 拼接请求订单信息url
        String urlRequest = "http://api.orders.example/B/OrdersInfo/"
                + UserSession.getcode() + "?OID=" + OID + "&GuideId="
                + SessionData.guideId + "&MsgId=" + MsgId;
        Log.i(TAG, "分配订单，获取订单详细信息地址: " + urlRequest);
        HttpUtils httpUtils = new HttpUtils();
        // The reply goes to OrderDetailsCallback, which is given this fragment.
        httpUtils.send(HttpRequest.HttpMethod.GET, urlRequest, new OrderDetailsCallback(
                this));
    }

    // 进行抢单申请
    private void grabOrder(String oid, String msgid) {
        String urlRequest = "http://api.orders.example/B/QdSetGuide/"
                + UserSession.getcode() + "?OID=" + oid + "&GuideId="
                + SessionData.guideId + "&MsgId=" + msgid;
        Log.i(TAG, "导购抢单地址: " + urlRequest);
        HttpUtils httpUtils = new HttpUtils();
        // oid and msgid are passed to the callback as well as being put in the URL, so the handler
        // has them without reading the request.
        httpUtils.send(HttpRequest.HttpMethod.GET, urlRequest, new GrabOrderCallback(this, oid, msgid));
    }

    /**
     * Turns a reply into its Result number. Replies of four characters or less, or without "{",
     * give 0. Otherwise the text from the first "{" to the last "}" is parsed and Result is read,
     * and a missing or empty Result also gives 0. For ok{"Result":"3"} it returns 3; a non-numeric
     * Result throws NumberFormatException.
     */
    protected Integer parseResult(String result) {
        Integer num = 0;
        if (result.length() > 4 && result.contains("{")) {

            String jsonString = result.substring(result.indexOf("{"),
                    result.lastIndexOf("}") + 1);
            JSONObject json = JSON.parseObject(jsonString);
            String resultStr = json.getString("Result");
            num = TextUtils.isEmpty(resultStr) ? 0 : Integer.valueOf(resultStr);
        }
        return num;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Reloads on RESULT_OK from any screen, or on any result for REQUEST_REFRESH. The list and
        // paging state are reset so that page 0 replaces the old messages instead of extending
        // them.
        if (resultCode == Activity.RESULT_OK || requestCode == REQUEST_REFRESH) {
            messages.clear();
            // Assumes the adapter already exists, that is, at least one reply has been parsed.
            adapter.refreshDatas(messages);
            currentPage = 0;
            loadPage(currentPage);
            isAtBottom = false;
            hasMore = true;
            Log.i(TAG, "onActivityResult:执行");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume:执行");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart:执行");
    }

    // 消息List适配器
    class MessageAdapter extends BaseListAdapter<MessageDetail> {

        public MessageAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageViewHolder holder = null;
            // The first inflation injects a new holder and stores it in the view's tag; recycled
            // rows read the holder back instead of looking up views again.
            if (convertView == null) {
                holder = new MessageViewHolder();
                convertView = inflater.inflate(R.layout.item_main_message, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (MessageViewHolder) convertView.getTag();
            }
            // 当前条目
            MessageDetail message = data.get(position);
            // 获取消息类型
            int type = Integer.valueOf(message.getMsgTypeId());
            // 根据消息类型，显示图标
            switch (type) {
                case 1000000:
                    holder.icon.setImageResource(R.drawable.message_icon_fenpei);
                    break;
                case 1000001:
                    holder.icon.setImageResource(R.drawable.message_icon_qiangdan);
                    break;
                case 1000002:
                    holder.icon.setImageResource(R.drawable.message_icon_tongguo);
                    break;
                case 1000003:
                    holder.icon.setImageResource(R.drawable.message_icon_jieshoudan);
                    break;
                case 1000004:
                    holder.icon.setImageResource(R.drawable.message_icon_message);
                    break;
                case 1000005:
                    holder.icon.setImageResource(R.drawable.message_icon_zhuyi);
                    break;
            }

            // 显示时间
            holder.dateView.setText(TimeUtils
                    .getShortTime(message.getAddTime()));
            // 显示内容
            holder.contentView.setText(message.getInfo());
            // 显示标题
            holder.titleView.setText(message.getTitle());
            return convertView;
        }

        // 消息条目ViewHolder类
        public class MessageViewHolder {
            // 消息类型图标
            @ViewInject(R.id.iv_message_image)
            private ImageView icon;
            // 消息发送时间
            @ViewInject(R.id.tv_message_date)
            private TextView dateView;
            // 消息正文
            @ViewInject(R.id.tv_message_content)
            private TextView contentView;
            // 消息标题
            @ViewInject(R.id.tv_message_title)
            private TextView titleView;
        }

    }
}

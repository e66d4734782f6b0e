/*
 * Shows one order passed in through the launching Intent: a list of its items with a header of
 * customer details and a footer of money totals, plus action buttons chosen by the order's state
 * and the stored level. Button clicks either start another screen for a result, open a confirm
 * dialog whose listener receives this activity, or call the customer directly. onActivityResult
 * updates the buttons or reloads the order, and passes RESULT_OK back to this screen's caller. The
 * network methods build GET URLs from UserSession.getcode() and order fields and hand the response
 * to callback classes constructed with this activity.
 */
package com.dorvevik.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.adapter.ShopsDetailAdapter;
import com.dorvevik.app.entity.FangAnBean;
import com.dorvevik.app.entity.OrderBean;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.DialogUtils;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详细信息
 */
public class OrderDetails extends BaseActivity
{

    private static final String TAG = "OrderDetails";

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each code
     * must stay distinct.
     */
    public static final int REQUEST_ARRANGE_GUIDE = 500;
    public static final int REQUEST_CHANGE_GUIDE = 501;
    public static final int REQUEST_ADD_PRODUCT = 505;

    /**
     * Keeps only the text from the first "{" to the last "}" inclusive, parses it with fastjson
     * and converts its "Result" string to an Integer; for example, text such as `x{"Result":"3"}y`
     * gives 3. It gives 0 when the text has four characters or fewer, has no "{", or the Result
     * value is empty or missing.
     */
    protected Integer parseResult(String result)
    {
        if (result.length() > 4 && result.contains("{"))
        {
            result = result.substring(result.indexOf("{"),
                    result.lastIndexOf("}") + 1);
            String resultValue = JSON.parseObject(result).getString("Result");
            if (!TextUtils.isEmpty(resultValue))
                return Integer.valueOf(resultValue);
        }
        return 0;
    }

    /** 金额为空时按0计 */
    static float amount(String money)
    {
        // For example, "12.5" gives 12.5f, and both null and "" give 0, so the total below can add
        // two fields without checking them first.
        return TextUtils.isEmpty(money) ? 0 : Float.parseFloat(money);
    }

    @ViewInject(value = R.id.tv_main_title)
    private TextView tvTitle;
    @ViewInject(value = R.id.lv_order_details)
    private ListView detailListView;
    /**
     * Built in onCreate over the order's item list together with its order id and state id.
     */
    ShopsDetailAdapter adapter;
    private OrderBean order;
    @ViewInject(value = R.id.tv_fooder_order_jhhj)
    TextView tvActualPaid;
    @ViewInject(value = R.id.tv_fooder_order_heji)
    TextView tvTotal;
    @ViewInject(value = R.id.tv_fooder_order_diyongquan)
    TextView tvCouponAmount;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_orderdetails;
    }

    @Override
    protected void initData()
    {
        tvTitle.setText("订单详情");
    }

    /**
     * Read in onCreate with default "1"; onCreate parses it as an int in each state branch to
     * choose between the level 1 and level 2 buttons.
     */
    private String levelId;

    /**
     * A single handler for all action buttons. Each button is only made visible in onCreate for
     * certain state and level pairs, which limits the actions offered for an order.
     */
    @OnClick({ R.id.tv_orderdetail_yykh, R.id.tv_orderdetail_qrfh,
            R.id.tv_orderdetail_apdg, R.id.tv_orderdetail_tjdp,
            R.id.tv_orderdetail_qrjy, R.id.lly_fooder_order_yhxx,
            R.id.tv_orderdetail_ghdg1, R.id.back_main })
    private void handleClick(View v)
    {
        switch (v.getId())
        {
        case R.id.tv_orderdetail_yykh:
            String time = order.getLxTime();
            // A time of "0" or an empty time skips the dialog and dials the order's phone number
            // at once; any other time is shown in a prompt before dialling.
            if ("0".equals(time) || TextUtils.isEmpty(time))
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + tel));
                startActivity(intent);
            } else
            {
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.VERTICAL);
                TextView tv = new TextView(this);
                tv.setText(getResources().getString(R.string.warmpromt_title)
                        + "\r\n"
                        + getResources().getString(
                                R.string.warmpromt_yuyuekehu_content) + "\r\n"
                        + time);
                tv.setTextSize(18);
                tv.setGravity(Gravity.CENTER);
                layout.addView(tv);

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        OrderDetails.this);
                builder.setView(layout);
                // The dialog only builds the layout; what the positive button does is left to the
                // listener, which receives this activity.
                builder.setPositiveButton("拨打", new OrderDetailsCallListener(
                        this)).setNegativeButton(R.string.cancel, null);
                builder.show();
            }
            break;

        case R.id.tv_orderdetail_qrfh:
            // Asks for confirmation first; the listener gets this activity so it can act on the
            // order shown here.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示")
                    .setMessage(
                            getResources().getString(
                                    R.string.order_details_fh_sure_again))
                    .setPositiveButton(R.string.sure,
                            new OrderDetailsDeliveryListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
            break;
        case R.id.tv_orderdetail_ghdg1:
            Intent intentGH = new Intent(this, ArrangeGuide.class);
            // SetGuide 1 with REQUEST_CHANGE_GUIDE marks a change of an existing guide;
            // onActivityResult then reads the "Guide" extra to update the current-guide label.
            intentGH.putExtra("SetGuide", 1);
            intentGH.putExtra("OrderId", order.getOrderId());
            startActivityForResult(intentGH, REQUEST_CHANGE_GUIDE);
            break;
        case R.id.tv_orderdetail_apdg:
            Intent intent = new Intent(this, ArrangeGuide.class);
            // SetGuide 0 with REQUEST_ARRANGE_GUIDE marks a first assignment; a successful result
            // disables this button.
            intent.putExtra("SetGuide", 0);
            intent.putExtra("OrderId", order.getOrderId());
            startActivityForResult(intent, REQUEST_ARRANGE_GUIDE);
            break;

        case R.id.tv_orderdetail_tjdp:
            Intent addIntent = new Intent(this, AddProduct.class);
            addIntent.putExtra("OrderId", order.getOrderId());
            // A successful result for this request reloads the order from the server through
            // refashOrderData.
            startActivityForResult(addIntent, REQUEST_ADD_PRODUCT);
            break;

        case R.id.tv_orderdetail_qrjy:
            AlertDialog.Builder builderPositive = new AlertDialog.Builder(this);
            builderPositive
                    .setTitle("提示")
                    .setMessage(
                            getResources().getString(
                                    R.string.order_details_sk_sure_again))
                    .setPositiveButton(R.string.sure,
                            new OrderDetailsPositiveListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
            break;

        case R.id.lly_fooder_order_yhxx:
            Intent intentDiscount = new Intent(OrderDetails.this,
                    WebViewShow.class);
            // This row is hidden in onCreate when the order's YhId is "0" or empty, so the click
            // only happens for orders that carry a discount id.
            String url = "http://pt.store.example/mobile/Discount.aspx?id="
                    + order.getYhId();
            intentDiscount.putExtra("URL", url);
            Log.i(TAG, url);
            startActivity(intentDiscount);
            break;
        case R.id.back_main:
            this.finish();
        default:
            break;
        }
    }


    private LinearLayout headerView;
    @ViewInject(value = R.id.tv_head_orderdetails_consumername)
    private TextView tvConsumerName;
    @ViewInject(value = R.id.tv_head_orderdetails_bh)
    private TextView tvOrderNo;
    @ViewInject(value = R.id.tv_head_orderdetails_consumerinfo)
    private TextView tvConsumerInfo;
    @ViewInject(value = R.id.tv_head_orderdetails_consumeraddress)
    private TextView tvAddress;
    @ViewInject(value = R.id.tv_head_orderdetails_date)
    private TextView tvOrderDate;
    @ViewInject(value = R.id.tv_head_orderdetails_state)
    private TextView tvOrderStatus;
    @ViewInject(value = R.id.tv_head_orderdetails_xjname)
    private TextView tvBrandName;
    @ViewInject(value = R.id.footer_orderdetails)
    private LinearLayout footerView;

    @ViewInject(value = R.id.lly_fooder_order_yhxx)
    private LinearLayout layoutDiscount;
    @ViewInject(value = R.id.tv_fooder_order_yhxx)
    private TextView tvDiscountTitle;
    @ViewInject(value = R.id.tv_orderdetail_yykh)
    TextView tvCallCustomer;
    @ViewInject(value = R.id.tv_orderdetail_qrfh)
    TextView tvConfirmDelivery;
    @ViewInject(value = R.id.tv_orderdetail_apdg)
    TextView tvArrangeGuide;
    @ViewInject(value = R.id.tv_orderdetail_ghdg1)
    TextView tvChangeGuide;
    @ViewInject(value = R.id.tv_orderdetail_tjdp)
    TextView tvAddProduct;
    @ViewInject(value = R.id.tv_orderdetail_qrjy)
    TextView tvConfirmPayment;
    @ViewInject(value = R.id.tv_orderdetail_dqdg)
    TextView tvCurrentGuide;
    /**
     * Set from the Intent and then replaced by the order's own state id in onCreate; only the
     * latter picks the buttons.
     */
    private int state;
    /**
     * Copied from the order in onCreate and used as the number for the call action.
     */
    String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        levelId = PrefUtils.getString(this, "LevelId", "1");

        // The header and footer are inflated apart from the main layout, so ViewUtils.inject must
        // run on each of them to bind the fields declared for their views before the setText calls
        // below. Without it those fields stay null.
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.head_orderdetails, null);
        ViewUtils.inject(this, headerView);

        footerView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.item_footer_orderlistview, null);
        ViewUtils.inject(this, footerView);

        Intent orderIntent = getIntent();
        // This extra is only logged; the state used below is read again from the order.
        state = orderIntent.getIntExtra("State", 0);
        Log.i(TAG, state + "");
        // The order must be present in the "Orderinfo" extra. Every later step reads from it
        // without a null check.
        order = (OrderBean) orderIntent.getSerializableExtra("Orderinfo");


        fangAnList = order.getOt();
        tel = order.getTel();

        // Maps each state and level pair to its visible buttons. For 1000001, level 2 sees
        // arrange-guide and level 1 sees call. For 1000002, level 2 sees arrange-guide and level 1
        // sees add-product and confirm-payment. For 1000003, level 2 sees change-guide with the
        // current guide name and level 1 sees confirm-delivery. For 1000004, only level 1 sees the
        // call button, relabelled. Any other state or level shows none.
        state = Integer.valueOf(order.getStateId());
        switch (state)
        {

        case 1000001:
            switch (Integer.valueOf(levelId))
            {
            case 2:
                tvArrangeGuide.setVisibility(View.VISIBLE);

                break;
            case 1:
                tvCallCustomer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }

            break;
        case 1000002:
            switch (Integer.valueOf(levelId))
            {
            case 2:
                tvArrangeGuide.setVisibility(View.VISIBLE);

                break;
            case 1:
                tvAddProduct.setVisibility(View.VISIBLE);
                tvConfirmPayment.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
            break;
        case 1000003:
            switch (Integer.valueOf(levelId))
            {
            case 2:
                tvChangeGuide.setVisibility(View.VISIBLE);
                tvCurrentGuide.setVisibility(View.VISIBLE);
                tvCurrentGuide.setText(getResources()
                        .getString(R.string.guideis) + order.getGuideName());
                break;
            case 1:
                tvConfirmDelivery.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
            break;
        case 1000004:
            switch (Integer.valueOf(levelId))
            {
            case 1:
                tvCallCustomer.setVisibility(View.VISIBLE);
                tvCallCustomer.setText("联系客户");
                break;
            default:
                break;
            }
        default:
            break;
        }

        // The adapter receives the order id and state id along with the items; the header and
        // footer added next shift item positions by one in onItemClick.
        adapter = new ShopsDetailAdapter(this, fangAnList, order.getOrderId(),
                order.getStateId());
        detailListView.setAdapter(adapter);
        detailListView.addHeaderView(headerView);
        detailListView.addFooterView(footerView);

        // With no discount id the whole discount row is removed from the footer, which also makes
        // its click handler unreachable.
        if (order.getYhId().equals("0") || order.getYhId().equals(""))
        {
            layoutDiscount.setVisibility(View.GONE);
        } else
        {
            tvDiscountTitle.setText(getResources().getString(
                    R.string.mjiazengsong) + order.getYhTitle());
        }

        tvActualPaid.setText("实收：" + "\u00A5" + order.getMoney_Order());
        tvCouponAmount.setText("抵用券：" + "\u00A5" + order.getQuanMoney());
        // The total is the paid amount plus the coupon amount, each counted as 0 when empty, then
        // formatted with two decimals: "88.5" and "10" give 98.5, shown as "98.50".
        float total = amount(order.getMoney_Order()) + amount(order.getQuanMoney());
        DecimalFormat df = new DecimalFormat("0.00");
        String dstr = df.format(total);
        tvTotal.setText("总计：" + "\u00A5" + dstr);

        tvOrderNo.setText("订单编号：" + order.getBh());
        tvConsumerName.setText("客户：" + order.getUserName());
        // Two full-width spaces separate the receiver's name from the receiver's phone.
        tvConsumerInfo.setText("收货人：" + order.getShrName() + "　　"
                + order.getShrTel());
        tvAddress.setText("地址：" + order.getAddr());
        tvOrderDate.setText("提交日期：" + order.getOrderTime());

        tvBrandName.setText(order.getBrandName());
        tvOrderStatus.setText("状态：" + order.getStateName());

    }

    /** 方案集合 */
    List<FangAnBean> fangAnList = new ArrayList<FangAnBean>();
    /** 导购ID */
    private String guideId = SessionData.guideId;

    /**
     * Only RESULT_OK results are handled; cancelled screens change nothing. Any success marks this
     * screen's own result as RESULT_OK so the caller can react to the changed order.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            switch (requestCode)
            {
            case REQUEST_ARRANGE_GUIDE:
                tvArrangeGuide.setText(getResources().getString(
                        R.string.arrange_guide_succeed));
                // View.setBackground needs a newer API level than the lint minimum, which is why
                // the method carries the NewApi suppression.
                tvArrangeGuide
                        .setBackground(getResources()
                                .getDrawable(
                                        R.drawable.selector_aimei_button));
                // Once a guide is arranged, the button stays visible with new text but stops
                // taking clicks, so a second arrangement can't start from this screen.
                tvArrangeGuide.setClickable(false);

                break;
            case REQUEST_CHANGE_GUIDE:

                // Relies on the returned Intent being non-null for this request; an empty name
                // leaves the previous label in place.
                String guide = data.getStringExtra("Guide");
                if (!TextUtils.isEmpty(guide))
                {
                    tvCurrentGuide.setText(getResources()
                            .getString(R.string.guideis) + guide);
                }
                break;
            case REQUEST_ADD_PRODUCT:
                refashOrderData();
                break;

            default:
                break;
            }
        }
    }

    /**
     * Asks the server for this order again, keyed by the session code, the order id and the
     * current SessionData.guideId. OrderDetailsLoadCallback receives this activity to handle the
     * reply.
     */
    public void refashOrderData()
    {
        String url = "http://app.store.example/B/OrdersInfo/"
                + UserSession.getcode() + "?OID=" + order.getOrderId()
                + "&GuideId=" + SessionData.guideId
                + "&MsgId=0";
        Log.i(TAG, "根据订单号返回订单详细信息:" + url);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new OrderDetailsLoadCallback(
                OrderDetails.this));
    }

    /**
     * Package-visible and not called within this class. It uses the guideId captured when the
     * activity was built, not the live SessionData value, and sends the order id, number and UID.
     */
    final void confirmDelivery()
    {
        String url = "http://app.store.example/B/QrFH/"
                + UserSession.getcode() + "?OrderId=" + order.getOrderId()
                + "&GuideId=" + guideId + "&bh=" + order.getBh() + "&UID="
                + order.getUID();
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new OrderConfirmCallback(
                OrderDetails.this));
    }

    /**
     * Package-visible and not called within this class; sends only the session code and order id,
     * with OrderDealCallback receiving this activity.
     */
    final void finishOrder()
    {
        String url = "http://app.store.example/B/OrderFinish/"
                + UserSession.getcode() + "?OrderId=" + order.getOrderId();
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new OrderDealCallback(
                OrderDetails.this));
    }

    /**
     * A public no-argument way for outside code to mark this screen's result as RESULT_OK.
     */
    public void setResult()
    {
        setResult(RESULT_OK);
    }

    /**
     * The position includes the header row, so items are looked up through the list's own adapter
     * rather than through the item adapter.
     */
    @OnItemClick(value = R.id.lv_order_details)
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id)
    {
        // The header and footer rows were added without data, so their items are not FangAnBean
        // and the click is ignored.
        if (adapterView.getAdapter().getItem(position) instanceof FangAnBean)
        {
            FangAnBean fangAnBean = (FangAnBean) adapterView.getAdapter()
                    .getItem(position);
            // The flag picks the detail screen, and each screen gets the item's PID under its own
            // extra name. Flags other than 1, 2, 3 and 5, such as 4, fall through the switch and
            // do nothing.
            int flag = Integer.valueOf(fangAnBean.getFlag());
            switch (flag)
            {
            case 1:
                Intent fanAnIntent = new Intent(OrderDetails.this, FanAnDetails.class);
                fanAnIntent.putExtra("ProductId", fangAnBean.getPID());
                fanAnIntent.putExtra("LayoutId", fangAnBean.getLayoutId());
                fanAnIntent.putExtra("Title", fangAnBean.getPName());
                startActivity(fanAnIntent);
                break;
                
            case 2:
                
                // Shows a short toast with the flag number before the activity screen opens.
                DialogUtils.showToastTextShort(OrderDetails.this, flag + ":活动");
                
                Intent huoDongIntent = new Intent(OrderDetails.this,
                        HuoDong.class);
                huoDongIntent.putExtra("ActivityId", fangAnBean.getPID());
                huoDongIntent.putExtra("ActivityName", fangAnBean.getPName());
                huoDongIntent.putExtra("IsShowFooter", false);
                startActivity(huoDongIntent);
                break;
            case 3:
                
                Intent taoCanIntent = new Intent(OrderDetails.this,
                        TaoCanShow.class);
                taoCanIntent.putExtra("Title",
                        fangAnBean.getPName());
                taoCanIntent.putExtra("ProjectId",
                        fangAnBean.getPID());
                taoCanIntent.putExtra("LayoutId",
                        fangAnBean.getLayoutId());
                // Only the flag 3 screen also receives the item's LsProjectId.
                taoCanIntent.putExtra("LsId", fangAnBean.getLsProjectId());
                startActivity(taoCanIntent);
                
                break;
            case 5:
                
                Intent dpIntent = new Intent(OrderDetails.this,
                        HuoDongdpDetails.class);
                dpIntent.putExtra("ProductId", fangAnBean.getPID());
                startActivity(dpIntent);
                
                break;

            }
        }
    }

}

/*
 * Shows the items inside one layout space of a project, with its package and pay prices, an
 * optional promotion footer and a QR-code popup. onCreate reads the bean and the price strings
 * passed by the caller and fills the price views. initData hides the bottom bar when asked and
 * adds the footer if a promotion name came in. It then requests the item list and the QR code and
 * builds the popup. handleItemsResponse binds the parsed JSON list to ItemAdapter, and tapping a
 * row opens HuoDongdpDetails for that product id.
 */
package com.dorvevik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.entity.ProjectDetail;
import com.dorvevik.app.entity.ProjectDetailsBean;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.DensityUtil;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class ProjectDPDetails extends BaseActivity {

    protected String TAG = "ProjectDPDetails";
    @ViewInject(R.id.tv_main_title)
    private TextView titleView;
    @ViewInject(R.id.tv_huodong_details_totalmoney)
    private TextView totalMoneyView;
    @ViewInject(R.id.tv_huodong_details_ydj)
    private TextView discountPriceView;
    @ViewInject(R.id.lv_huodong_details)
    private ListView listView;
    @ViewInject(R.id.tv_huoudong_details_title)
    private TextView nameView;
    private LinearLayout contentLayout;
    private ItemAdapter adapter;
    /**
     * Base path only; loadItems appends the auth code as a path segment, then project, layout and
     * space ids as query parameters.
     */
    private String detailsUrl = "http://app.homedeco.example/C/LayoutSpaceInfo/";
    private ProjectDetailsBean project;
    /**
     * Null until the item request is handled; onItemClick indexes into it by position.
     */
    private List<ProjectDetail> items;
    private String projectId;
    private String layoutId;
    private String description;
    private String payPrice;
    private String mjPrice;
    private String lsId;
    String yhId;
    private String subtitle;
    @ViewInject(R.id.iv_huodong_details_qr)
    SmartImageView qrImage;
    private TextView promoFooter;
    private String yhName;
    PopupWindow popupWindow;
    private View popupAnchor;
    private SmartImageView popupImage;
    @ViewInject(R.id.lly_taocan_bottom_content)
    private LinearLayout bottomLayout;
    /**
     * Defaults to true when the caller sends no "isShow" extra.
     */
    private boolean showBottom = true;
    String imageUrl;
    private double totalPrice = 0d;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huodongdetails;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        showBottom = intent.getBooleanExtra("isShow", true);
        yhId = intent.getStringExtra("YhId");
        yhName = intent.getStringExtra("YhName");
        payPrice = intent.getStringExtra("Money_Pay");
        mjPrice = intent.getStringExtra("Moeny_MJ");
        // The bean must be present: its project, layout and space ids are read at once and feed
        // both requests.
        project = (ProjectDetailsBean) intent.getSerializableExtra("Project");
        projectId = project.getProjectId();
        layoutId = project.getLayoutId();
        lsId = project.getLsId();
        // Header prices are the strings the caller passed, shown before any request returns.
        totalMoneyView.setText("￥" + mjPrice);
        discountPriceView.setText("￥" + payPrice);
        promoFooter = new TextView(this);
        promoFooter.setTextColor(getResources().getColor(R.color.red_light));
        Drawable rightDrawable = getResources().getDrawable(R.drawable.arrow_gonext);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        promoFooter.setCompoundDrawables(null, null, rightDrawable, null);
        // Same footer styling as the project screen: red text, a right arrow with explicit bounds,
        // two lines with an ellipsis at the end, and 10 dp padding.
        promoFooter.setMaxLines(2);
        promoFooter.setEllipsize(TextUtils.TruncateAt.END);
        promoFooter.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10),
                DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
        promoFooter.setTextSize(16f);
    }

    @Override
    protected void initData() {
        // The bottom bar is hidden only when the caller passes isShow as false.
        if (!showBottom) {
            bottomLayout.setVisibility(View.GONE);
        }

        titleView.setText(project.getLsName());
        // A promotion name of "0" or an empty one means no promotion, so no footer is added or
        // wired up.
        if (!("0".equals(yhName)) && !("".equals(yhName))) {
            promoFooter.setText(getResources().getString(R.string.mjiazengsong) + yhName);
            listView.addFooterView(promoFooter);

            promoFooter.setOnClickListener(new ProjectDPDiscountClickListener(
                    this));
        }
        loadItems();
        loadQrCode();
        // The popup and its anchor are created here rather than in onCreate, so openPopWindow
        // works only after initData has run.
        initPopWindow();
    }

    private void initPopWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_imag_erweima_show, null);
        popupImage = (SmartImageView) contentView.findViewById(R.id.iv_pop_image);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // 再设置一个透明背景，用来处理点击弹出香Popupwindow外部消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xBB666666));
        // 设置Popupwindow 动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupAnchor = findViewById(R.id.lly_main_huodong);
        contentView.setOnClickListener(new ProjectDPDismissListener(this));
    }

    /**
     * The argument is unused; the popup is centred over popupAnchor.
     */
    public void openPopWindow(View v) {
        popupWindow.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);
    }

    private void loadQrCode() {
        // Same QR service as the project screen, but keyed by the space id lsId with flag=3
        // instead of by the project id.
        String url = "http://pt.homedeco.example/service//getqrcode.aspx?authcode=" + UserSession.getcode() + "&pid="
                + lsId + "&flag=3" + "&GuideId=" + SessionData.guideId;
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, new ProjectDPImageCallback(
                this));
    }

    private void loadItems() {
        // Values are concatenated without URL encoding; the log line below repeats the URL without
        // the auth code.
        String url = detailsUrl + UserSession.getcode() + "?ProjectId=" + projectId + "&LayoutId="
                + layoutId + "&LsId=" + lsId;
        // the auth code stays out of the log
        Log.i(TAG, "活动单品详情列表url: " + detailsUrl + "?ProjectId=" + projectId + "&LayoutId="
                + layoutId + "&LsId=" + lsId);
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, new ProjectDPRequestCallback(
                this));
    }

    /**
     * Parses the body as ProjectDetail items; a null or empty result leaves the list without an
     * adapter.
     */
    protected void handleItemsResponse(String result) {
        items = JSON.parseArray(result, ProjectDetail.class);
        if (items != null && items.size() != 0) {
            adapter = new ItemAdapter(this, items);
            listView.setAdapter(adapter);
        }
    }

    @OnItemClick(R.id.lv_huodong_details)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the product id is forwarded, and the position indexes items directly.
        Intent intent = new Intent(this, HuoDongdpDetails.class);
        intent.putExtra("ProductId", items.get(position).getProductId());
        startActivity(intent);
    }

    /**
     * A static nested class holds no reference to the activity; the log tag below is a literal
     * because TAG is an instance field and cannot be reached here.
     */
    static class ItemAdapter extends BaseListAdapter<ProjectDetail> {

        public ItemAdapter(Context context, List<ProjectDetail> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = inflater
                        .inflate(R.layout.item_huodong_details, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // Five fixed slots for tags, in layout order.
            TextView dnktViews[] = {holder.dnktView1, holder.dnktView2, holder.dnktView3,
                    holder.dnktView4, holder.dnktView5};
            ProjectDetail product = data.get(position);
            Log.i("ProjectDPDetails", product.getDnkt());
            // Tags arrive as one comma-separated string; splitting an empty string yields a single
            // empty element, which is the no-tags case tested below.
            String dnkts[] = product.getDnkt().split(",");
            // A recycled row still shows the tags of its last product, so all five are hidden first.
            for (TextView dnktView : dnktViews) {
                dnktView.setVisibility(View.GONE);
            }
            if (dnkts.length == 1 && "".equals(dnkts[0])) {
                holder.tipView.setVisibility(View.GONE);
            } else {
                // Only the first five tags are shown and any extra ones are ignored. For example,
                // "a,b" shows two slots and the tip label, while "a,b,c,d,e,f" shows five.
                for (int i = 0; i < dnkts.length; i++) {
                    if (i < 5) {
                        holder.tipView.setVisibility(View.VISIBLE);
                        dnktViews[i].setText(dnkts[i]);
                        dnktViews[i].setVisibility(View.VISIBLE);
                    }
                }
            }

            // A count of "1" shows the bare name; any other count is appended, so a count of "3"
            // gives the name followed by "X3".
            if (product.getCount().equals("1")) {
                holder.titleView.setText(product.getProductName());
            } else {
                holder.titleView.setText(product.getProductName()
                        + "X" + product.getCount());
            }
            holder.oldPriceView.setText("原价格：￥" + product.getMoney());
            // OR keeps the current paint flags while adding strike-through to the original price.
            holder.oldPriceView.getPaint().setFlags(holder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
            holder.memberPriceView.setText("参考价：￥" + product.getMoeny_MJ());
            holder.imageView.setImageUrl(product.getImg());
            return convertView;
        }

        /**
         * ViewUtils.inject fills these fields the first time a row is inflated.
         */
        public class ItemViewHolder {
            @ViewInject(R.id.iv_huodong_details_img)
            private SmartImageView imageView;
            @ViewInject(R.id.tv_huodong_details_titles)
            private TextView titleView;
            @ViewInject(R.id.tv_huodong_details_yjg)
            private TextView oldPriceView;
            @ViewInject(R.id.tv_huodong_details_yhj)
            private TextView memberPriceView;
            @ViewInject(R.id.tv_dianeiketiao)
            private TextView tipView;
            @ViewInject(R.id.tv_dnkt_01)
            private TextView dnktView1;
            @ViewInject(R.id.tv_dnkt_02)
            private TextView dnktView2;
            @ViewInject(R.id.tv_dnkt_03)
            private TextView dnktView3;
            @ViewInject(R.id.tv_dnkt_04)
            private TextView dnktView4;
            @ViewInject(R.id.tv_dnkt_05)
            private TextView dnktView5;

        }

    }

    /**
     * Back closes the screen; the QR image opens the popup and then sets its image URL from
     * imageUrl.
     */
    @OnClick({R.id.back_main, R.id.iv_huodong_details_qr})
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.iv_huodong_details_qr:
                openPopWindow(popupAnchor);
                popupImage.setImageUrl(imageUrl);
                break;
            case R.id.back_main:
                finish();
                break;
            default:
                break;
        }

    }
}

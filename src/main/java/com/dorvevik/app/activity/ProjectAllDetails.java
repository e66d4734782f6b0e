/*
 * Shows one project's layout-space list with its prices and promotions, and offers a QR-code popup
 * and a panoramic web view. onCreate reads the ProjectBean passed under the "Project" extra,
 * builds the promotion footer view and builds the popup. initData fills the header from that bean
 * and sends two GET requests, one for the QR code and one for the detail list, handing this
 * activity to each callback. handleDetailsResponse turns the JSON list into the adapter's data,
 * replaces the placeholder discounted price and joins promotion titles into the footer. Tapping a
 * row starts ProjectDPDetails with the chosen item, and the title's right text starts WebViewShow.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.entity.ProjectBean;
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

import java.util.ArrayList;
import java.util.List;

public class ProjectAllDetails extends BaseActivity {

    protected static final String TAG = "ProjectAllDetails";
    @ViewInject(R.id.lv_pro_details_content)
    private ListView listView;
    @ViewInject(R.id.tv_main_title)
    private TextView titleView;
    @ViewInject(R.id.tv_fangan_details_totalmoney)
    private TextView totalMoneyView;
    @ViewInject(R.id.tv_fangan_details_ydj)
    private TextView discountPriceView;
    @ViewInject(R.id.tv_title_righttext)
    private TextView rightTextView;
    /**
     * Bean passed in by the caller; onCreate dereferences it at once, so a missing "Project" extra
     * leaves it null and the next line throws.
     */
    private ProjectBean project;
    private ProjectDetailsAdapter adapter;
    /**
     * Starts empty and is replaced by the parsed response; onItemClick indexes into it by list
     * position, so it must stay the same list the adapter was given.
     */
    private List<ProjectDetailsBean> details = new ArrayList<ProjectDetailsBean>();
    /**
     * Base path only; loadDetails appends the auth code as a path segment, then project and layout
     * ids as query parameters.
     */
    private String layoutListUrl = "http://app.homedeco.example/C/LayoutSpaceList/";
    private String projectId;
    private String projectImg;
    private String layoutId;
    /**
     * Built in code rather than inflated, and added to the list only when at least one promotion
     * title is collected.
     */
    private TextView promoFooter;
    /**
     * Titles are joined with '+' and ids with ',', both without a trailing separator;
     * handleDetailsResponse fills them.
     */
    private String promoTitles;
    String promoIds;
    /**
     * loadQrCode appends the whole query string, so the base keeps its trailing '?'.
     */
    private String qrcodeUrl = "http://pt.homedeco.example/service/getqrcode.aspx?";
    @ViewInject(R.id.iv_fangan_details_qr)
    SmartImageView qrImage;
    private SmartImageView popupImage;
    PopupWindow popupWindow;
    private View mainLayout;
    private String projectName;
    String qrUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.project_all_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        project = (ProjectBean) intent.getSerializableExtra("Project");
        layoutId = project.getLayoutId();
        projectId = project.getProjectId();
        projectImg = project.getImg();
        promoFooter = new TextView(this);
        promoFooter.setTextColor(getResources().getColor(R.color.red_light));
        promoFooter.setEllipsize(TextUtils.TruncateAt.END);
        // Long promotion lists are cut to two lines with an ellipsis at the end.
        promoFooter.setMaxLines(2);
        Drawable rightDrawable = getResources().getDrawable(R.drawable.arrow_gonext);
        // Bounds must be set here because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, does not size the drawable itself.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        promoFooter.setCompoundDrawables(null, null, rightDrawable, null);
        // Ten dp on every side, converted to pixels for the current screen density.
        promoFooter.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10),
                DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
        promoFooter.setTextSize(16f);

        // The popup is built once here and reused for every QR-code tap.
        initPopWindow();
    }

    private void initPopWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_imag_erweima_show, null);
        popupImage = (SmartImageView) contentView.findViewById(R.id.iv_pop_image);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // 再设置一个透明背景，用来处理点击弹出香Popupwindow外部消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xBB333333));
        // 设置Popupwindow 动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Only supplies the window for showAtLocation; the popup itself fills the screen and is
        // centred with no offset.
        mainLayout = findViewById(R.id.lly_main_project);
        // A tap anywhere on the full-screen content goes to the dismiss listener.
        contentView.setOnClickListener(new ProjectAllDetailsDismissListener(this));
    }

    /**
     * The view argument is ignored; the popup is always shown over mainLayout.
     */
    public void openPopWindow(View v) {
        popupWindow.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void initData() {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("全景展示");
        titleView.setTextSize(16f);
        titleView.setText(project.getProjectName());
        // The total comes from the passed bean; the discounted price shows a placeholder until
        // handleDetailsResponse replaces it with the first item's Money_Pay.
        totalMoneyView.setText("￥" + project.getMoeny_MJ());
        discountPriceView.setText("￥1");
        // Both requests are sent without waiting for each other.
        loadQrCode();
        loadDetails();
    }

    private void loadQrCode() {
        // Parameters are the session auth code, the project id as pid, flag=1 and the guide id
        // from SessionData, concatenated without URL encoding.
        String url = qrcodeUrl + "authcode=" + UserSession.getcode() + "&pid=" + projectId
                + "&flag=1" + "&GuideId=" + SessionData.guideId;
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, new ProjectDetailsCallback(
                this));
    }

    private void loadDetails() {
        // The auth code is a path segment directly after the base URL; project and layout ids
        // follow as query parameters.
        String url = layoutListUrl + UserSession.getcode() + "?ProjectId=" + projectId + "&LayoutId="
                + layoutId;
        // the auth code stays out of the log
        Log.i(TAG, "url： " + layoutListUrl + "?ProjectId=" + projectId + "&LayoutId=" + layoutId);
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, new ProjectAllProgressCallback(
                this));
    }

    /**
     * Parses the JSON array body into ProjectDetailsBean items; details always takes the parse
     * result, but on a null or empty result nothing on screen changes.
     */
    protected void handleDetailsResponse(String result) {
        details = JSON.parseArray(result, ProjectDetailsBean.class);
        if (details != null && details.size() > 0) {
            adapter = new ProjectDetailsAdapter(this, details);
            listView.setAdapter(adapter);
            StringBuffer promoTitlesBuffer = new StringBuffer();
            StringBuffer promoIdsBuffer = new StringBuffer();
            // The first item supplies the pay price, the project-level promotion and the project
            // name; this local shadows the project field.
            ProjectDetailsBean project = details.get(0);
            discountPriceView.setText("￥" + project.getMoney_Pay());
            // The project-level promotion counts only when both its id and its title are neither
            // "0" nor empty, and it goes first in the joined text.
            if (!("0".equals(project.getProjectYhId())) && !("0".equals(project.getProjectYhTitle()))
                    && !("".equals(project.getProjectYhId())) && !("".equals(project.getProjectYhTitle()))) {
                promoTitlesBuffer.append((project.getProjectYhTitle()) + "+");
                promoIdsBuffer.append((project.getProjectYhId()) + ",");
            }
            // Item promotions are kept when the id alone is neither "0" nor empty; the title is
            // not checked. Example: project promotion (7, A) plus items with ids 3 (title B) and 0
            // build "A+B+" and "7,3," before trimming.
            for (ProjectDetailsBean detail : details) {
                if (!("0".equals(detail.getYhId())) && !("".equals(detail.getYhId()))) {
                    promoTitlesBuffer.append(detail.getYhTitle() + "+");
                    promoIdsBuffer.append(detail.getYhId() + ",");
                }
            }
            if (!TextUtils.isEmpty(promoTitlesBuffer.toString())) {
                // lastIndexOf drops the trailing separator, so "A+B+" becomes "A+B" and "7,3,"
                // becomes "7,3".
                promoTitles = promoTitlesBuffer.substring(0, promoTitlesBuffer.lastIndexOf("+")).toString();
                promoIds = promoIdsBuffer.substring(0, promoIdsBuffer.lastIndexOf(",")).toString();
                promoFooter.setText(getResources().getString(R.string.mjiazengsong) + promoTitles);
                // The footer is added only when at least one promotion was collected.
                listView.addFooterView(promoFooter);
            }
            // The listener is set whether or not the footer was added to the list.
            promoFooter.setOnClickListener(new ProjectAllDiscountClickListener(
                    this));
            // Used by the panorama intent in handleClick; it stays null until a non-empty response
            // arrives.
            projectName = details.get(0).getProjectName();
        }
    }

    /**
     * The position maps straight into details; the whole bean goes along, plus its pay price, item
     * promotion id and title, and package price as separate extras for ProjectDPDetails.
     */
    @OnItemClick(R.id.lv_pro_details_content)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProjectDetailsBean project = details.get(position);
        Intent intent = new Intent(this, ProjectDPDetails.class);
        intent.putExtra("Project", project);
        intent.putExtra("Money_Pay", project.getMoney_Pay());
        intent.putExtra("YhId", project.getYhId());
        intent.putExtra("YhName", project.getYhTitle());
        intent.putExtra("Moeny_MJ", project.getMoeny_MJ());
        startActivity(intent);
    }

    /**
     * One handler for the back button, the QR image and the title's right text, chosen by view id.
     */
    @OnClick({R.id.back_main, R.id.iv_fangan_details_qr, R.id.tv_title_righttext})
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.back_main:
                finish();
                break;
            case R.id.iv_fangan_details_qr:
                // The popup image takes its URL from qrUrl before the popup is shown.
                popupImage.setImageUrl(qrUrl);
                openPopWindow(mainLayout);
                break;
            case R.id.tv_title_righttext:
                Intent intent = new Intent(this, WebViewShow.class);
                // The panorama URL comes from the passed bean, but the name comes from the loaded
                // details, so it is null if the list has not loaded yet.
                intent.putExtra("URL", project.getPanoramaUrl());
                intent.putExtra("isShowShare", true);
                intent.putExtra("ProjectId", projectId);
                intent.putExtra("ProjectName", projectName);
                intent.putExtra("Projectimg", projectImg);
                Log.i(TAG, project.getPanoramaUrl());
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Inner adapter that reads rows from the list handed to BaseListAdapter and inflates them with
     * its inflater.
     */
    private class ProjectDetailsAdapter extends BaseListAdapter<ProjectDetailsBean> {

        public ProjectDetailsAdapter(Context context, List<ProjectDetailsBean> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder reuse: a new row is inflated and injected once, and recycled rows reuse
            // the holder kept in the view's tag.
            DetailsViewHolder holder = null;
            if (convertView == null) {
                holder = new DetailsViewHolder();
                convertView = inflater
                        .inflate(R.layout.item_project_pro_details, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (DetailsViewHolder) convertView.getTag();
            }
            ProjectDetailsBean project = data.get(position);

            // Rows alternate sides: even positions show only the left block and odd positions only
            // the right, so position 3 shows the right block. Both blocks are filled anyway.
            if (position % 2 == 0) {
                holder.rightLayout.setVisibility(View.GONE);
                holder.leftLayout.setVisibility(View.VISIBLE);
            } else {
                holder.leftLayout.setVisibility(View.GONE);
                holder.rightLayout.setVisibility(View.VISIBLE);
            }
            holder.leftImage.setImageUrl(project.getImg());
            holder.rightImage.setImageUrl(project.getImg());
            holder.leftName.setText(project.getLsName());
            holder.rightName.setText(project.getLsName());
            holder.leftPtName.setText(project.getPtName());
            holder.rightPtName.setText(project.getPtName());
            holder.leftMoney.setText("原价格：￥" + project.getMoney());
            holder.rightMoney.setText("原价格：￥" + project.getMoney());
            // The strike-through flag is OR'ed into the current paint flags, so any flags already
            // set stay set.
            holder.leftMoney.getPaint().setFlags(holder.leftMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            holder.rightMoney.getPaint().setFlags(holder.rightMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            holder.leftMoneyMj.setText("套餐价：￥" + project.getMoeny_MJ());
            holder.rightMoneyMj.setText("套餐价：￥" + project.getMoeny_MJ());
            return convertView;
        }

        public class DetailsViewHolder {
            @ViewInject(R.id.rl_project_pro_details_left)
            private RelativeLayout leftLayout;
            @ViewInject(R.id.rl_project_pro_details_right)
            private RelativeLayout rightLayout;
            @ViewInject(R.id.iv_project_pro_details_imgs)
            private SmartImageView leftImage;
            @ViewInject(R.id.iv_project_pro_details_imgs_right)
            private SmartImageView rightImage;
            @ViewInject(R.id.tv_prodect_pro_details_name)
            private TextView leftName;
            @ViewInject(R.id.tv_prodect_pro_details_name_right)
            private TextView rightName;
            @ViewInject(R.id.tv_prodect_pro_details_ptname)
            private TextView leftPtName;
            @ViewInject(R.id.tv_prodect_pro_details_ptname_right)
            private TextView rightPtName;
            @ViewInject(R.id.tv_prodect_pro_details_money)
            private TextView leftMoney;
            @ViewInject(R.id.tv_prodect_pro_details_money_right)
            private TextView rightMoney;
            @ViewInject(R.id.tv_prodect_pro_details_moneymj)
            private TextView leftMoneyMj;
            @ViewInject(R.id.tv_prodect_pro_details_moneymj_right)
            private TextView rightMoneyMj;
        }

    }

}

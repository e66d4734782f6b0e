/*
 * Shows one shop and its staff, both passed in as serializable intent extras. initData fills
 * editable name and address fields, read-only ranking, total and unit-price fields, and a staff
 * grid. On back, unchanged text just closes the screen, while edited text is posted as JSON and
 * MendianEditCallback gets this activity. The "more" icon opens a popup whose dismissal is handled
 * by MendianDismissListener, with helpers here to dim and restore the window. onActivityResult
 * edits the staff entry at selectedIndex, which it expects to already point at the member the
 * returned result concerns, and always reports RESULT_OK upward on a recognised code.
 */
package com.dorvevik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.entity.GuideListBean;
import com.dorvevik.app.entity.LoginUser;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.b.view.BasePopWindow;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.image.SmartImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 门店详情界面
 */
public class MendianDetails extends BaseActivity {
    @ViewInject(R.id.title_goback)
    TextView titleView;

    // 门店及员工信息
    GuideListBean shopBean;
    /**
     * Replaced in onCreate by the "Dianyuan" extra; the grid adapter and onActivityResult both
     * work on this list.
     */
    List<LoginUser> staffList = new ArrayList<LoginUser>();
    protected String tag = "MendianDetails";
    private StaffAdapter staffAdapter;
    /**
     * The original name, with shopAddr, is kept so the back button can tell whether the user
     * edited anything.
     */
    String shopName;
    @ViewInject(R.id.tv_mddetails_name)
    EditText nameEdit;
    @ViewInject(R.id.tv_mddetails_address)
    EditText addressEdit;
    @ViewInject(R.id.tv_mddetails_paiming)
    TextView rankingView;
    @ViewInject(R.id.tv_mddetails_total)
    TextView totalView;
    @ViewInject(R.id.tv_mddetails_danjia)
    TextView unitPriceView;
    @ViewInject(R.id.gv_allyuangong)
    GridView staffGrid;
    @ViewInject(R.id.iv_mendian_more)
    ImageView moreButton;
    @ViewInject(R.id.iv_brand_logo)
    SmartImageView brandLogo;
    View popupView;
    TextView editView;
    TextView deleteView;

    /**
     * initData dereferences shopBean, so the "Mendian" extra has to be read before it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        staffList = (List<LoginUser>) getIntent().getSerializableExtra("Dianyuan");
        shopBean = (GuideListBean) intent.getSerializableExtra("Mendian");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mendiandetails;
    }

    @Override
    protected void initData() {
        // The logo URL comes from preferences, with an empty string when nothing is stored.
        brandLogo.setImageUrl(PrefUtils.getString(this, "BrandImg", ""));
        shopName = shopBean.getShopName();
        shopAddr = shopBean.getAddr();
        nameEdit.setText(shopBean.getShopName());
        addressEdit.setText(shopBean.getAddr());
        rankingView.setText(shopBean.getCompanyRanking());
        totalView.setText(shopBean.getMoney());
        unitPriceView.setText(shopBean.getUnitPrice());
        // 数据显示
        staffAdapter = new StaffAdapter(this, staffList);
        staffGrid.setAdapter(staffAdapter);
        staffGrid.setOnItemClickListener(new MendianStaffItemClickListener(this));
    }

    @OnClick({R.id.ll_mendian_goback, R.id.iv_mendian_more})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mendian_goback:
                // 内容有修改时提交到服务器，否则直接返回
                editedName = nameEdit.getText().toString().trim();
                editedAddr = addressEdit.getText().toString().trim();
                // Edited values are trimmed but the originals are not. For example, with an
                // original of "A " and an untouched field, "A" differs from "A ", so a modify
                // request is sent.
                if (editedName.equals(shopName) && editedAddr.equals(shopAddr)) {
                    finish();
                } else {
                    // 提交服务器
                    RequestParams params = new RequestParams();
                    params.addHeader("Content-Type", "application/json");
                    Map<String, Object> map = new HashMap<>();
                    // The body carries only ShopId, ShopName and Addr, sent as a UTF-8 JSON
                    // entity.
                    map.put("ShopId", shopBean.getShopId());
                    map.put("ShopName", editedName);
                    map.put("Addr", editedAddr);
                    String jsonstring = JSON.toJSONString(map);
                    Log.i(tag, "请求参数：" + jsonstring);
                    try {
                        StringEntity entity = new StringEntity(jsonstring,
                                "UTF-8");
                        params.setBodyEntity(entity);// 设置请求参数
                    } catch (java.nio.charset.UnsupportedCharsetException e) {
                    }
                    String editShopUrl = "http://app.backend.example/B/ModifyShop";
                    Log.i(tag, "请求地址" + editShopUrl);
                    HttpUtils http = new HttpUtils();
                    http.send(HttpRequest.HttpMethod.POST, editShopUrl, params, new MendianEditCallback(this));
                }
                break;
            case R.id.iv_mendian_more:
                // A new popup is built on every click, so its dismiss listener is attached fresh
                // each time.
                initPopup();
                // Shown anchored below the more icon, shifted 0 horizontally and -10 vertically.
                morePopup.showAsDropDown(moreButton, 0, -10);
                break;
            default:
                break;
        }
    }

    private String shopAddr;
    private BasePopWindow morePopup;

    /**
     * The popup gets both a context and this activity, and the dismiss listener gets this activity
     * too, so both can call the protected window helpers.
     */
    private void initPopup() {
        morePopup = new MendianPopupWindow(this, MendianDetails.this);
        morePopup.setOnDismissListener(new MendianDismissListener(this));
    }

    private String editedName, editedAddr;

    /**
     * 恢复窗口亮度
     */
    protected void restoreAlpha() {
        // getAttributes returns the window's parameters; changing alpha only takes effect once
        // setAttributes re-applies them.
        WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        // An alpha of 1.0 returns the window to fully opaque after dimWindow.
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * 窗口变暗效果
     */
    protected void dimWindow() {
        WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        // An alpha of 0.3 leaves the window at 30% opacity while the popup is showing.
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    /**
     * The staff position that onActivityResult removes or updates.
     */
    int selectedIndex;

    /**
     * Works from the result code only; requestCode is logged but not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(tag, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (resultCode == RESULT_OK) {
            // For example, with five members and selectedIndex 2, the list drops to four, later
            // members shift down one place, and the grid is refreshed.
            staffList.remove(selectedIndex);
            staffAdapter.refreshDatas(staffList);
            setResult(RESULT_OK);
        } else if (resultCode == 10001) {
            // Codes 10001 and 10002 only change the stored state id to "2" or "1"; the grid is not
            // refreshed for them.
            staffList.get(selectedIndex).setStateId("2");
            setResult(RESULT_OK);
        } else if (resultCode == 10002) {
            staffList.get(selectedIndex).setStateId("1");
            setResult(RESULT_OK);
        } else if (resultCode == 10003) {
            // Code 10003 changes nothing here but still passes RESULT_OK to this screen's caller.
            setResult(RESULT_OK);
        }
    }

    /**
     * Grid adapter that shows each staff member's avatar and name, reusing recycled cells through
     * StaffHolder.
     */
    private class StaffAdapter extends BaseListAdapter<LoginUser> {

        public StaffAdapter(Context context, List<LoginUser> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StaffHolder holder;
            // A new cell is inflated only when none is recycled; its holder is bound with xUtils
            // and stored as the view tag, so reuse skips the lookups.
            if (convertView == null) {
                holder = new StaffHolder();
                convertView = View.inflate(context, R.layout.item_gv_yuangong, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (StaffHolder) convertView.getTag();
            }
            LoginUser staff = data.get(position);
            // touxiang1 is the fallback image SmartImageView uses when the URL cannot be loaded.
            holder.avatar.setImageUrl(staff.getHeadImg(), R.drawable.touxiang1);
            holder.nameView.setText(staff.getGuideName());
            return convertView;
        }
    }

    /**
     * Views of one grid cell, bound by ViewUtils.inject from item_gv_yuangong.
     */
    class StaffHolder {
        @ViewInject(R.id.iv_item_yg_headimg)
        SmartImageView avatar;
        @ViewInject(R.id.tv_item_yg_name)
        TextView nameView;
    }

    protected static final int REQUEST_CODE = 215;
}

/*
 * Adds a staff member to a shop. initData shows a loading dialog, then sends a GET for the shop
 * list of the brand saved in preferences, and binds the spinner to the string list `data`.
 * ManagerLoadCallback and ManagerSpinnerListener both receive this activity, so the
 * package-visible fields (progressDialog, shopList, adapter, data, shopId) are the state shared
 * with them. On submit, the trimmed name, work id and phone are checked, then updata posts them as
 * JSON together with the stored brand, city, shop id and auth code, and ManagerSubmitCallback
 * handles the reply.
 */
package com.dorvevik.app.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.dorvevik.app.entity.ShopInfo;
import com.dorvevik.app.util.PrefUtils;
import com.dorvevik.app.util.UserSession;
import com.dorvevik.app.util.ValidateUtils;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 添加员工界面
 */
public class ManagerAddYG extends BaseActivity {
    @ViewInject(R.id.tv_main_title)
    private TextView title;
    @ViewInject(R.id.et_manager_adyg_name)
    EditText name;
    @ViewInject(R.id.et_manager_adyg_gh)
    EditText gh;
    @ViewInject(R.id.et_manager_adyg_phone)
    EditText phone;
    ProgressDialog progressDialog;

    String shopId;//门店Id
    private Spinner spmd;
    List<ShopInfo> shopList;
    ArrayAdapter<String> adapter;
    /**
     * The spinner's ArrayAdapter is built over this same list object, so entries put here feed the
     * drop-down.
     */
    List<String> data = new ArrayList<String>();
    public String tag = "ManagerAddYG";
    private String authCode;
    /**
     * Built when the activity object is created, so the auth code in the path is whatever
     * UserSession holds at that moment; initData appends the brand id after "BrandId=".
     */
    private String shopListUrl = "http://app.backend.example/Plugin/ShopList/" + UserSession.getcode() + "?BrandId=";
    private String requestUrl;
    /**
     * Trimmed form values captured by the last valid submit click; updata reads them instead of
     * the views.
     */
    private String userName, mobile, workId;
    private String cityId;
    private String addGuideUrl = "http://app.backend.example/B/AddGuide";
    private String brandId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_addyg;
    }

    @Override
    protected void initData() {
        //加载对话框
        progressDialog = ProgressDialog.show(this, "正在加载数据", "请稍等…");
        spmd = (Spinner) findViewById(R.id.sp_manager_adyg_mendian);
        title.setText("添加员工");

        // City and brand default to an empty string when nothing is stored, so for example an
        // unset brand leaves the query ending in "BrandId=".
        authCode = UserSession.getcode();
        cityId = PrefUtils.getString(this, "CityId", "");
        brandId = PrefUtils.getString(this, "BrandId", "");
        // requestUrl must be assigned before loadShops, which reads it.
        requestUrl = shopListUrl + brandId;
        loadShops();
        // The adapter and listener are attached after the request is sent; they wrap the same
        // `data` list that the load callback can reach.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, data);
        // 为适配器设置下拉列表下拉时的菜单样式。
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 将适配器添加到下拉列表上
        spmd.setAdapter(adapter);
        //添加选择
        spmd.setOnItemSelectedListener(new ManagerSpinnerListener(this));
    }

    @OnClick({R.id.bt_manager_adyg_submit, R.id.back_main})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_manager_adyg_submit:
                //员工信息的提交
                userName = name.getText().toString().trim();
                workId = gh.getText().toString().trim();
                mobile = phone.getText().toString().trim();
                // Each field is checked after trimming, so a name of only spaces counts as empty
                // and blocks the request.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(workId) || TextUtils.isEmpty(mobile)) {
                    Toast.makeText(this, "添加信息不可以为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // The request goes out only after ValidateUtils accepts the phone; otherwise
                    // only a toast appears.
                    if (ValidateUtils.isMobileNumer(mobile)) {
                        updata();
                    } else {
                        Toast.makeText(this, "手机号输入不正确！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.back_main:
                finish();
                break;
            default:
                break;
        }

    }

    //加载门店列表的网络请求
    private void loadShops() {
        HttpUtils httpUtils = new HttpUtils();
        // Cached GET responses expire after 5 * 1000 ms, i.e. 5 seconds.
        httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, new ManagerLoadCallback(this));
    }

    /**
     * Builds a seven-key map, serialises it with fastjson and posts it as a JSON body; shopId is
     * whatever the shared field holds at that moment.
     */
    public void updata() {
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("BrandId", brandId);
        map.put("ShopId", shopId);
        map.put("GuideName", userName);
        map.put("authcode", authCode);
        map.put("CityId", cityId);
        map.put("Tel", mobile);
        map.put("WorkId", workId);
        String jsonstring = JSON.toJSONString(map);
        // 日志中不输出授权码
        Map<String, Object> logMap = new HashMap<String, Object>(map);
        logMap.remove("authcode");
        Log.i(tag, "请求参数：" + JSON.toJSONString(logMap));
        try {
            StringEntity entity = new StringEntity(jsonstring,
                    "utf-8");
            params.setBodyEntity(entity);// 设置请求参数
        } catch (java.nio.charset.UnsupportedCharsetException e) {

        }
        Log.i(tag, "请求地址" + addGuideUrl);
        HttpUtils http = new HttpUtils();
        // Sent on a fresh HttpUtils; the result is handled by ManagerSubmitCallback, which is
        // given this activity.
        http.send(HttpRequest.HttpMethod.POST, addGuideUrl, params, new ManagerSubmitCallback(this));
    }
}

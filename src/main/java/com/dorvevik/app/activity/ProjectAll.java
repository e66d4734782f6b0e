/*
 * Hosts two tabs, chosen by radio buttons, that swap ProjectAllPro or ProjectAllHuodong fragments
 * into one container, plus an optional search button controlled by the "isShowSearch" extra.
 * initData starts four GET requests for lookup lists. Each reply goes to ProjectAllLoadCallback
 * with its sort name, and saveSortData can turn a sort's JSON into Id/Name maps in the shared
 * SessionData lists. Other screens can read those lists without loading them again.
 */
package com.dorvevik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorvevik.app.R;
import com.dorvevik.app.entity.ItemSpecification;
import com.dorvevik.app.fragment.ProjectAllHuodong;
import com.dorvevik.app.fragment.ProjectAllPro;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.CacheUtil;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectAll extends BaseActivity
{
    String TAG = "ProjectAll";
    @ViewInject(value = R.id.rg_project_switch)
    private RadioGroup rgSwitch;
    @ViewInject(value = R.id.rb_project_project)
    private RadioButton rbProject;
    @ViewInject(value = R.id.rb_project_huodong)
    private RadioButton rbHuodong;
    @ViewInject(value = R.id.iv_project_search)
    private ImageView ivSearch;
    /**
     * Recreated on every click in onClick; only the two tab cases commit it.
     */
    public FragmentTransaction transaction;
    String cachedSortJson;
    private boolean showSearch = true;

    /**
     * These URLs are built when the activity object is constructed, so they use the session code
     * held by UserSession at that moment.
     */
    private String styleListUrl = "http://app.store.example/Plugin/StyleList/"
            + UserSession.getcode();
    private String spaceListUrl = "http://app.store.example/Plugin/SpaceList/"
            + UserSession.getcode();
    private String pxListUrl = "http://app.store.example/Plugin/PxList/"
            + UserSession.getcode();
    private String priceListUrl = "http://app.store.example/Plugin/PriceList/"
            + UserSession.getcode();

    @Override
    protected int getLayoutId()
    {
        return R.layout.project_all_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        showSearch = intent.getBooleanExtra("isShowSearch", true);
        initialTab = intent.getIntExtra("tag", 0); 

        if (showSearch)
        {
            ivSearch.setVisibility(View.VISIBLE);
        } else
        {
            ivSearch.setVisibility(View.GONE);
        }

        // The first tab is only added on a fresh start; after recreation the fragment manager
        // restores the shown fragment, and replacing it again is skipped.
        if (savedInstanceState == null)
        {
            onClick(rbProject);
        }

    }
    private int initialTab;

    @Override
    protected void initData()
    {

        rbProject.setChecked(true);
        // The four requests run independently, so their replies and the calls to saveSortData can
        // arrive in any order.
        loadSortData(styleListUrl, "FGSort");
        loadSortData(spaceListUrl, "KJSort");
        loadSortData(pxListUrl, "PXSort");
        loadSortData(priceListUrl, "JGSort");
    }

    
    private void loadSortData(String url, String sortName)
    {
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, new ProjectAllLoadCallback(this,
                sortName));
    }

    /**
     * The sortName must be one of the four names used in initData; any other name changes nothing.
     * Each branch clears its SessionData list before filling it, so loading a sort again replaces
     * the old entries instead of appending.
     */
    protected void saveSortData(String sortName, String entityJson)
    {
        if (sortName.equals("FGSort"))
        {
            SessionData.styleList.clear();

            List<ItemSpecification> fgList = new ArrayList<ItemSpecification>();
            // Only this branch catches parse errors: it clears the cache through CacheUtil and
            // keeps the empty list, leaving styleList empty.
            try
            {
                fgList = JSON.parseArray(entityJson,
                        ItemSpecification.class);
            } catch (Exception e)
            {
                CacheUtil.clear(this);
            }
            for (ItemSpecification spec : fgList)
            {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("Id", spec.getStyleId());
                hashMap.put("Name", spec.getStyleName());
                SessionData.styleList.add(hashMap);
            }
        } else if (sortName.equals("KJSort"))
        {
            SessionData.spaceList.clear();
            List<ItemSpecification> kjList = JSON.parseArray(entityJson,
                    ItemSpecification.class);

            for (ItemSpecification spec : kjList)
            {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("Id", spec.getSpaceId());
                hashMap.put("Name", spec.getSpaceName());
                SessionData.spaceList.add(hashMap);
            }

        } else if (sortName.equals("PXSort"))
        {
            SessionData.pxList.clear();
            List<ItemSpecification> pxList = JSON.parseArray(entityJson,
                    ItemSpecification.class);

            for (ItemSpecification spec : pxList)
            {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("Id", spec.getPxId());
                hashMap.put("Name", spec.getPxName());
                SessionData.pxList.add(hashMap);
            }

        } else if (sortName.equals("JGSort"))
        {
            SessionData.priceList.clear();
            List<ItemSpecification> jgList = JSON.parseArray(entityJson,
                    ItemSpecification.class);
            for (ItemSpecification spec : jgList)
            {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("Id", spec.getPriceID());
                hashMap.put("Name", spec.getPriceName());
                // Price entries also keep the range under "Qujian", in addition to Id and Name.
                hashMap.put("Qujian", spec.getBeginEnd());
                SessionData.priceList.add(hashMap);

            }
        }
    }

    /**
     * Each tab click builds a new fragment instance and replaces whatever the container held, so
     * tab state isn't kept between switches.
     */
    @OnClick(value = { R.id.back_main,R.id.rb_project_project,
            R.id.rb_project_huodong, R.id.iv_project_search })
    public void onClick(View view)
    {
        transaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId())
        {
        case R.id.back_main:
            this.finish();
            break;
        case R.id.rb_project_project:
            // The search button returns with the project tab only when the launching Intent
            // allowed it; the activity tab always hides it.
            if (showSearch)
            {
                ivSearch.setVisibility(View.VISIBLE);
            }
            transaction.replace(R.id.fl_allproject_content,
                    new ProjectAllPro()).commit();
            break;
        case R.id.rb_project_huodong:
            ivSearch.setVisibility(View.GONE);
            transaction.replace(R.id.fl_allproject_content,
                    new ProjectAllHuodong()).commit();
            break;
        case R.id.iv_project_search:
            Intent intent = new Intent(this, SearchHouse.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
}

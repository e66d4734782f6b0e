/*
 * Loads shops and their guides for ArrangeGuide and flattens them into one list. Each shop becomes
 * a fixed, checked header item, followed by one unchecked item per guide. A progress dialog is
 * shown on start and closed on both success and failure. Shop names also go into shopNames, which
 * lets the callback tell whether any guide was found.
 */
package com.dorvevik.app.activity;

import android.util.Log;
import android.widget.Toast;

import com.dorvevik.app.entity.GuideListBean;
import com.dorvevik.app.entity.LoginUser;
import com.dorvevik.app.util.DialogUtils;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class GuideListCallback extends RequestCallBack<String> {

    GuideListCallback(ArrangeGuide arrangeGuide) {
        guide = arrangeGuide;
    }

    final ArrangeGuide guide;

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.i("ArrangeGuide", "upload: " + current + "/" + total);
        } else {
            Log.i("ArrangeGuide", "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onStart() {
        DialogUtils.showProgressDialog(guide);
    }

    @Override
    public void onSuccess(ResponseInfo<String> resi) {
        DialogUtils.closeProgressDialog();
        Log.i("ArrangeGuide", "onSuccess: " + resi.result);
        // The body must be a JSON array of GuideListBean, and each bean's getG must return a list,
        // since it is iterated without a check.
        List<GuideListBean> guides = JSON.parseArray(resi.result, GuideListBean.class);
        Log.i("ArrangeGuide", "onSuccess: " + guides.size());
        for (GuideListBean bean : guides) {
            guide.shopNames.add(bean.getShopName());
            // Shop headers store the shop id in id while guide rows store guide ids, so both kinds
            // share the one field.
            ArrangeGuide.GuideItem gp = guide.new GuideItem();
            gp.id = bean.getShopId();
            gp.content = bean.getShopName();
            gp.checked = true; // 店铺固定选中
            guide.items.add(gp); // 店铺名加入list

            for (LoginUser user : bean.getG()) { // 店铺中的导购
                ArrangeGuide.GuideItem gi = guide.new GuideItem();
                gi.id = user.getGuideId();
                gi.content = user.getGuideName();
                gi.checked = false; // 选项内容不设选中
                guide.items.add(gi); // 导购加入list
            }
        }
        // Each shop adds one entry to both lists, so equal sizes mean no guide was added; for
        // example, 2 shops with no guides give 2 and 2. Neither list is cleared here, so a
        // repeated load appends to the earlier data.
        if (guide.items.size() == guide.shopNames.size()) {
            Toast.makeText(guide, "暂无可以移交的导购！", Toast.LENGTH_SHORT).show();
        }
        // Refreshes even when there are no guides, so the shop headers still show.
        guide.adapter.refreshDatas(guide.items);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DialogUtils.closeProgressDialog();
        Log.i("ArrangeGuide", "onFailure: " + error.getExceptionCode() + ":" + msg);
    }
}

/*
 * Loads the guides that can receive transferred work and fills the WorkYijiao list. The reply is a
 * JSON array of GuideListBean shops. Each shop becomes a checked header item followed by unchecked
 * items for its guides, and each shop name is also added to ownNames. The adapter then receives
 * the full item list.
 */
package com.dorvevik.app.activity;

import android.util.Log;
import android.widget.Toast;

import com.dorvevik.app.entity.GuideListBean;
import com.dorvevik.app.entity.LoginUser;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class WorkYijiaoGuideCallback extends RequestCallBack<String> {

    final WorkYijiao yijiao;

    WorkYijiaoGuideCallback(WorkYijiao yijiao) {
        this.yijiao = yijiao;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.i("WorkYijiao", "upload: " + current + "/" + total);
        } else {
            Log.i("WorkYijiao", "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.i("WorkYijiao", "onSuccess: " + responseInfo.result);
        List<GuideListBean> list = JSON.parseArray(responseInfo.result, GuideListBean.class);
        Log.i("WorkYijiao", "onSuccess: " + list.size());

        // Each shop is followed by its guides in the flat item list
        for (GuideListBean g : list) {
            yijiao.ownNames.add(g.getShopName());

            // GuideItem is a non-static inner class of WorkYijiao, so instances are created
            // through yijiao.
            WorkYijiao.GuideItem shopItem = yijiao.new GuideItem();
            // Shop headers store the shop id in guideId, so guideId alone does not tell a shop row
            // from a guide row.
            shopItem.guideId = g.getShopId();
            shopItem.name = g.getShopName();
            shopItem.checked = true;
            yijiao.items.add(shopItem);

            for (LoginUser l : g.getG()) {
                WorkYijiao.GuideItem item = yijiao.new GuideItem();

                item.guideId = l.getGuideId();
                item.name = l.getGuideName();
                item.checked = false;
                yijiao.items.add(item);
            }
        }
        // Shop headers and ownNames grow together. If both lists start empty, equal sizes mean no
        // guide items were added; for example, two shops with no guides give 2 items and 2 names.
        if (yijiao.items.size() == yijiao.ownNames.size()) {
            Toast.makeText(yijiao, "暂无可以移交的导购！", Toast.LENGTH_SHORT).show();
        }
        yijiao.adapter.refreshDatas(yijiao.items);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Log.i("WorkYijiao", "onFailure: " + error.getExceptionCode() + ":" + msg);
    }
}

/*
 * Loads the shop list for YuanGongDetails and fills the shop spinner. The JSON array becomes
 * owner.shopList, and each shop name is appended to owner.shopNames. The spinner is then set to
 * the shop whose name equals owner.shopName.
 */
package com.dorvevik.app.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dorvevik.app.entity.ShopInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ShopListCallback extends RequestCallBack<String> {
	final YuanGongDetails owner;
	ShopListCallback(YuanGongDetails o) {
		owner = o;
	}
	/**
     * 任务开始调用此方法
     */
    @Override
    public void onStart() {

    }
    /**
     * 加载进度更新调用此方法
     *
     * @param total        总进度
     * @param current      当前进度
     * @param isUploading  上传、下载情况（上传：true ； 下载：false）
     */
    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.i(owner.logTag,"upload: " + current + "/" + total);
        } else {
            Log.i(owner.logTag,"reply: " + current + "/" + total);
        }
    }
    /**
     * 下载、上传成功调用此方法
     *
     * @param responseInfo 上传、下载返回结果
     */
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
    	Log.i(owner.logTag,"onSuccess: "+responseInfo.result);
    		// The reply must be a bare JSON array; unlike the other callbacks, nothing trims
    		// wrapping characters here.
    		owner.shopList = JSON.parseArray(responseInfo.result, ShopInfo.class);
    		int index = 0;
    		for(ShopInfo si : owner.shopList){
    			// Names are appended, not replaced, so shopNames must start empty to stay aligned
    			// with the shopList indexes.
    			owner.shopNames.add(si.getShopName());
    			if(owner.shopName.equals(si.getShopName())){
    				// The last match wins; for shops A, B, C and shopName B, selectedIndex becomes
    				// 1. With no match, selectedIndex keeps its earlier value.
    				owner.selectedIndex = index;
    			}
    			index ++;
    		}
    		owner.shopAdapter.notifyDataSetChanged();
    		owner.mendianSpinner.setSelection(owner.selectedIndex,true);
    }
    /**
     * 下载、上传失败调用此方法
     *
     * @param error   错误信息
     * @param msg     附加信息
     */
    @Override
    public void onFailure(HttpException error, String msg) {
    	Log.i(owner.logTag,"onFailure: "+error.getExceptionCode()+":"+msg);
    }
}

/*
 * Loads data for ProjectAll cache-first. Before the request goes out, any JSON cached under
 * cacheKey is shown through saveSortData. A later reply that differs from that cached text is
 * cached and shown in its place. Failures are only logged, so any cached data already shown stays
 * on screen.
 */
package com.dorvevik.app.activity;

import android.util.Log;

import com.dorvevik.app.util.CacheUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 请求数据回调
 */
class ProjectAllLoadCallback extends RequestCallBack<String> {
	
	final ProjectAll projectAllActivity;
	
	/**
	 * The key under which this request's reply is cached; the same key is passed to saveSortData.
	 */
	private final String cacheKey;

	ProjectAllLoadCallback(ProjectAll projectAll,String cacheKey){
		super();
		this.projectAllActivity=projectAll;
		this.cacheKey=cacheKey;
	}

	@Override  
    public void onStart() {  
		projectAllActivity.cachedSortJson = CacheUtil.getString(projectAllActivity, cacheKey, "");
		// When the cache has no entry, the default is returned and nothing is shown yet.
		if(!projectAllActivity.cachedSortJson.equals("")){
			projectAllActivity.saveSortData(cacheKey, projectAllActivity.cachedSortJson);
		}
    }  
  
    @Override  
    public void onLoading(long total, long current, boolean isUploading) {  
        if (isUploading) {
        	Log.i(projectAllActivity.TAG, "upload: " + current + "/" + total);  
        } else {  
            Log.i(projectAllActivity.TAG, "reply: " + current + "/" + total);  
        }  
    }  
  
    @Override  
    public void onSuccess(ResponseInfo<String> responseInfo) {  
    	Log.i(projectAllActivity.TAG, "onSuccess: " + responseInfo.result);
    	if(responseInfo.result.length() > 4){
    		// The reply is compared with the cachedSortJson read in onStart, so an unchanged reply
    		// neither rewrites the cache nor redraws the screen.
    		if(!projectAllActivity.cachedSortJson.equals(responseInfo.result)){
    			CacheUtil.saveString(projectAllActivity, cacheKey, responseInfo.result);
    			projectAllActivity.saveSortData(cacheKey, responseInfo.result);
    		}
    	}
    } 
	
    @Override  
    public void onFailure(HttpException error, String msg) {  
        Log.i(projectAllActivity.TAG, "onFailure: " + error.getExceptionCode() + ":" + msg);  
    }
}

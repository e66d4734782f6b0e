/*
 * Loads details for ProjectAllDetails behind a progress dialog. onStart shows the dialog, and both
 * outcomes close it. On success the reply goes to handleDetailsResponse; on failure a
 * network-error toast is shown.
 */
package com.dorvevik.app.activity;

import android.util.Log;

import com.dorvevik.app.util.DialogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 加载详情回调方法
 */
class ProjectAllProgressCallback extends RequestCallBack<String> {
	
	final ProjectAllDetails projectAllDetailsActivity;

	ProjectAllProgressCallback(ProjectAllDetails projectAllDetails){
		super();
		this.projectAllDetailsActivity=projectAllDetails;
	}

	@Override  
    public void onStart() {  
		DialogUtils.showProgressDialog(projectAllDetailsActivity);
    }  
  
    @Override  
    public void onLoading(long total, long current, boolean isUploading) {  
        if (isUploading) {
        	Log.i("ProjectAllDetails", "upload: " + current + "/" + total);  
        } else {  
            Log.i("ProjectAllDetails", "reply: " + current + "/" + total);  
        }  
    }  
  
    @Override  
    public void onSuccess(ResponseInfo<String> responseInfo) {  
    	// The dialog is closed before the response is handled, so it is already gone if handling
    	// fails.
    	DialogUtils.closeProgressDialog();
    	Log.i("ProjectAllDetails", "onSuccess: " + responseInfo.result);
    	projectAllDetailsActivity.handleDetailsResponse(responseInfo.result);
    } 
	
    @Override  
    public void onFailure(HttpException error, String msg) {
    	// Closing the dialog here as well keeps it from staying up after a failed request.
    	DialogUtils.closeProgressDialog();
        Log.i("ProjectAllDetails", "onFailure: " + error.getExceptionCode() + ":" + msg);  
        DialogUtils.showToastTextShort(projectAllDetailsActivity, "网络故障，请稍候再试！");
    }
}

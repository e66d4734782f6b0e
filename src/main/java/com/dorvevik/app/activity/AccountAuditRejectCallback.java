/*
 * Handles the reply to a reject request from AccountAudit, in the same way as the approval
 * callback. Code 1 from parseResult shows a rejection toast, returns RESULT_OK with an empty
 * Intent and finishes; code 0 and HTTP failures show the network-error toast. Both callbacks
 * return RESULT_OK, so the caller cannot tell approve from reject by the result code alone.
 */
package com.dorvevik.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 执行审核回调 拒绝
 */
class AccountAuditRejectCallback extends RequestCallBack<String> {
	
	final AccountAudit accountAuditActivity;

	AccountAuditRejectCallback(AccountAudit accountAudit){
		super();
		this.accountAuditActivity=accountAudit;
	}
	
	@Override  
    public void onStart() {  
      
    }  
  
    @Override  
    public void onLoading(long total, long current, boolean isUploading) {  
        if (isUploading) {
        	Log.i("AccountAudit", "upload: " + current + "/" + total);  
        } else {  
            Log.i("AccountAudit", "reply: " + current + "/" + total);  
        }  
    }  
  
    @Override  
    public void onSuccess(ResponseInfo<String> responseInfo) {  
    	Log.i("AccountAudit", "onSuccess: " + responseInfo.result);
    	
    	// There is no default branch, so codes other than 0 and 1 do nothing and the screen stays
    	// open.
    	switch(accountAuditActivity.parseResult(responseInfo.result)){
		case 0: 			
			Toast.makeText(accountAuditActivity, "网络故障，请稍候再试！", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Intent intent = new Intent();
			// Set before finish so the result reaches the caller.
			accountAuditActivity.setResult(Activity.RESULT_OK, intent);
			
			Toast.makeText(accountAuditActivity, "已拒绝！", Toast.LENGTH_SHORT).show();
			accountAuditActivity.finish();
			
			break;
		}
    } 
	
    @Override  
    public void onFailure(HttpException error, String msg) {  
        Log.i("AccountAudit", "onFailure: " + error.getExceptionCode() + ":" + msg);  
        Toast.makeText(accountAuditActivity, "网络故障，请稍候再试！", Toast.LENGTH_SHORT).show();
    }
}

/*
 * Handles the reply to the add-staff submission from ManagerAddYG. A reply that starts with a
 * bracket is read for its Result and Tip fields. Result 1 returns RESULT_OK, closes the activity
 * and shows a success toast; any other outcome shows the server's Tip in a toast. Network failures
 * show the error code and message.
 */
package com.dorvevik.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 提交数据回调
 */
class ManagerSubmitCallback extends RequestCallBack<String> {
	
	final ManagerAddYG managerActivity;
	
	ManagerSubmitCallback(ManagerAddYG managerActivity){
		super();
		this.managerActivity=managerActivity;
	}

	@Override  
    public void onStart() {  
		Log.i(managerActivity.tag, "conn...");  
    }  
  
    @Override  
    public void onLoading(long total, long current, boolean isUploading) {  
        if (isUploading) {
        	Log.i(managerActivity.tag, "upload: " + current + "/" + total);  
        } else {  
            Log.i(managerActivity.tag, "reply: " + current + "/" + total);  
        }  
    }  
  
    @Override  
    public void onSuccess(ResponseInfo<String> responseInfo) {  
    	String result = responseInfo.result;
    	Log.i(managerActivity.tag, "reply: " + responseInfo.result);  
    	// These defaults send a short or unbracketed reply to the default branch, which then shows
    	// a toast with an empty Tip.
    	int resultCode = -1;
		String resultTip = "";
		if(result.length() > 4){
			// Only a reply wrapped in an array is parsed. The inner object is taken from the first
			// open brace to the last close brace, so [{"Result":"1","Tip":"ok"}] gives code 1.
			if("[".equals(result.substring(0, 1))){
				JSONObject jsonObj = JSON.parseObject(result.substring(result.indexOf("{"), result.lastIndexOf("}")+1));
				resultCode = Integer.valueOf(jsonObj.getString("Result"));
				resultTip = jsonObj.getString("Tip");
			}
		}
		
		Log.i(managerActivity.tag,"onSuccess:reply: "+resultCode);
		
		switch(resultCode){
		case 1:
			Intent intent = new Intent();
			managerActivity.setResult(Activity.RESULT_OK, intent);
			managerActivity.finish();
			Toast.makeText(managerActivity, "员工添加成功！", Toast.LENGTH_SHORT).show();
			break;
		default :
			Toast.makeText(managerActivity, resultTip, Toast.LENGTH_SHORT).show();
			break;
		}
    } 
	
    @Override  
    public void onFailure(HttpException error, String msg) {  
        Log.i(managerActivity.tag, "onFailure" + error.getExceptionCode() + ":" + msg);  
        Toast.makeText(managerActivity, error.getExceptionCode() + ":" + msg, Toast.LENGTH_SHORT).show();
    }
}

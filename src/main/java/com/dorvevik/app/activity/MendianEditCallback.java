/*
 * Handles the reply to an edit of the store shown in MendianDetails. Every outcome closes the
 * activity. A network failure, or any reply without Result 1, shows a failure toast. Only Result 1
 * also sets RESULT_OK before closing.
 */
package com.dorvevik.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class MendianEditCallback extends RequestCallBack<String> {
	
	final MendianDetails mendianDetailsActivity;

	MendianEditCallback(MendianDetails mendianDetails){
		super();
		this.mendianDetailsActivity=mendianDetails;
	}

	@Override  
    public void onStart() {  
       Log.i(mendianDetailsActivity.tag, "conn...");  
    }  
  
    @Override  
    public void onLoading(long total, long current, boolean isUploading) {  
        if (isUploading) {
        	Log.i(mendianDetailsActivity.tag, "upload: " + current + "/" + total);  
        } else {  
            Log.i(mendianDetailsActivity.tag, "reply: " + current + "/" + total);  
        }  
    }  
  
    @Override  
    public void onSuccess(ResponseInfo<String> responseInfo){  
    	Log.i(mendianDetailsActivity.tag,"onSuccess:reply: " + responseInfo.result);
    	// 服务器未修改门店时提示失败
    	String r = responseInfo.result;
    	// A reply with no brace fails without being parsed. Otherwise, the object between the
    	// first open brace and the last close brace must have a Result whose text is exactly 1.
    	if (!r.contains("{") || !"1".equals(JSON.parseObject(
    			r.substring(r.indexOf("{"), r.lastIndexOf("}") + 1)).getString("Result"))) {
    		Toast.makeText(mendianDetailsActivity, "修改门店失败", Toast.LENGTH_SHORT).show();
    		// Finishing without setResult leaves the caller with the default result,
    		// RESULT_CANCELED.
    		mendianDetailsActivity.finish();
    		return;
    	}
    	Toast.makeText(mendianDetailsActivity, "修改门店成功", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		mendianDetailsActivity.setResult(Activity.RESULT_OK, intent);
		mendianDetailsActivity.finish();
    } 
	
    @Override  
    public void onFailure(HttpException error, String msg) {  
    	Toast.makeText(mendianDetailsActivity, "网络故障，修改失败！", Toast.LENGTH_SHORT).show();
    	mendianDetailsActivity.finish();
        Log.i(mendianDetailsActivity.tag, "onFailure" + error.getExceptionCode() + ":" + msg);  
    }

}

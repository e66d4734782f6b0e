/*
 * Handles the reply to the store-delete request. Progress and failures are only logged. A reply
 * carrying Result 1 marks the details activity RESULT_OK, shows a success toast and closes it. The
 * callback reaches the activity through the confirm listener, the pop-delete listener and the
 * popup window, in that order.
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

class DeleteShopCallback extends RequestCallBack<String> {
	
	final DeleteConfirmListener confirmListener;

	DeleteShopCallback(DeleteConfirmListener confirmListener){
		super();
		this.confirmListener=confirmListener;
	}

	@Override  
    public void onStart() {  
    }  
  
    @Override  
    public void onLoading(long total, long current, boolean isUploading) {  
        if (isUploading) {
        	Log.i(confirmListener.deleteListener.popWindow.mendianDetailsActivity.tag, "upload: " + current + "/" + total);  
        } else {  
            Log.i(confirmListener.deleteListener.popWindow.mendianDetailsActivity.tag, "reply: " + current + "/" + total);  
        }  
    }  
  
    @Override  
    public void onSuccess(ResponseInfo<String> responseInfo) {  
    	String result = responseInfo.result;
		// The reply is parsed only when it is longer than four characters and contains a brace.
		// Any other reply falls through to the log line with no toast.
		if(result.length() > 4 && result.contains("{")){
			// The text is cut from the first open brace to the last close brace, so a reply such
			// as [{"Result":1}] parses as the inner object {"Result":1}.
			JSONObject jsonObj = JSON.parseObject(result.substring(result.indexOf("{"), result.lastIndexOf("}")+1));
			int resultCode = jsonObj.getInteger("Result");
			
			switch(resultCode){
			case 1:
				Intent intent = new Intent();
				confirmListener.deleteListener.popWindow.mendianDetailsActivity.setResult(Activity.RESULT_OK, intent);
				Toast.makeText(confirmListener.deleteListener.popWindow.mendianDetailsActivity, "成功删除门店", Toast.LENGTH_SHORT).show();
				
				confirmListener.deleteListener.popWindow.mendianDetailsActivity.finish();
				
				break;
			// Any other code leaves the screen open and shows the user nothing.
			default :				
				break;
			}
		}
    	
    	Log.i(confirmListener.deleteListener.popWindow.mendianDetailsActivity.tag, "onSuccess: " + responseInfo.result);  
    }  
	
    @Override  
    public void onFailure(HttpException error, String msg) {  
        Log.i(confirmListener.deleteListener.popWindow.mendianDetailsActivity.tag, "onFailure: " + error.getExceptionCode() + ":" + msg);  
    }
}

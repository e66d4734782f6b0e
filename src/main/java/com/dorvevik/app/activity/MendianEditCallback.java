package com.dorvevik.app.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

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
    	Toast.makeText(mendianDetailsActivity, "修改门店成功", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		mendianDetailsActivity.setResult(-1, intent);
		mendianDetailsActivity.finish();
    } 
	
    @Override  
    public void onFailure(HttpException error, String msg) {  
    	Toast.makeText(mendianDetailsActivity, "网络故障，修改失败！", Toast.LENGTH_SHORT).show();
    	mendianDetailsActivity.finish();
        Log.i(mendianDetailsActivity.tag, "onFailure" + error.getExceptionCode() + ":" + msg);  
    }

}

/*
 * Fetches the QR image address for ProjectAllDetails. When the reply's object has Result 1, its
 * Tip field is taken as the image address, stored in qrUrl and loaded into qrImage. Any other
 * reply, and any network failure, leaves the image unchanged and only writes a log line.
 */
package com.dorvevik.app.activity;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 加载二维码图片地址回调方法
 */
class ProjectDetailsCallback extends RequestCallBack<String> {
	
	final ProjectAllDetails projectAllDetailsActivity;

	ProjectDetailsCallback(ProjectAllDetails projectAllDetails){
		super();
		this.projectAllDetailsActivity=projectAllDetails;
	}

	@Override  
    public void onStart() {  
       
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
    	Log.i("ProjectAllDetails", "onSuccess: " + responseInfo.result);
    	
    	String result = responseInfo.result;
		if(result.length() > 4 && result.contains("{")){
			// The object runs from the first open brace to the last close brace, so array brackets
			// or other text around it are dropped. For example, [{"Result":"1","Tip":"x"}] yields
			// the inner object.
			JSONObject jsonObj = JSON.parseObject(result.substring(result
					.indexOf("{"), result.lastIndexOf("}") + 1));
			String resultCode = jsonObj.getString("Result");
			// A missing or empty Result skips the switch, since Integer.valueOf would throw on it.
			if(!TextUtils.isEmpty(resultCode)){
				switch (Integer.valueOf(resultCode)) {
				case 1:
					projectAllDetailsActivity.qrUrl = jsonObj.getString("Tip");
					Log.i("ProjectAllDetails", projectAllDetailsActivity.qrUrl);
					projectAllDetailsActivity.qrImage.setImageUrl(projectAllDetailsActivity.qrUrl);
					break;

				default:
					break;
				}
			}
			
			
		}
    } 
	
    @Override  
    public void onFailure(HttpException error, String msg) {  
        Log.i("ProjectAllDetails", "onFailure: " + error.getExceptionCode() + ":" + msg);  
    }
}

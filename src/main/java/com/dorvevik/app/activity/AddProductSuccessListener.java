/*
 * Volley success listener for an AddProduct request that reads the JSON Result code from the reply
 * and closes the screen on success.
 */
package com.dorvevik.app.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

class AddProductSuccessListener implements Response.Listener<String> {
	final AddProduct owner;
	AddProductSuccessListener(AddProduct o){
		owner = o;
	}
	 @Override
     public void onResponse(String response) {
             //处理返回的数据
             System.out.println("请求结果:"+ response);
          // 转换成json,解析and更新界面
             if (!response.contains("{")) return;
             // Trims the reply to the span from the first { through the last }; a reply with no {
             // has already returned above.
             response = response.substring(
                     response.indexOf("{"), response.lastIndexOf("}") + 1);
             JSONObject json = JSON.parseObject(response);
             String result = json.getString("Result");
             if(!TextUtils.isEmpty(result)){
                 // Only the string "1" counts as success: the activity returns RESULT_OK, finishes
                 // and shows a toast. Any other code does nothing.
                 if("1".equals(result)){
                     owner.setResult(Activity.RESULT_OK);
                     owner.finish();
                     Toast.makeText(owner, "添加成功", Toast.LENGTH_SHORT).show();
             }}
     }
}

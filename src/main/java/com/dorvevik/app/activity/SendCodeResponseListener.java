/*
 * Handles the Volley reply to a code request in FindPassword. The array is mapped to ApiResult
 * objects and only the first one is read. Result "0" means success: its Tip is kept as serverCode,
 * the get-code button is disabled, and the phone field is made read-only and grayed by removing
 * its key listener. The removed listener goes with this object to FindPasswordCountdownTask on a
 * new thread. Any other Result shows the Tip as a toast.
 */
package com.dorvevik.app.activity;

import android.graphics.Color;
import android.text.method.KeyListener;
import android.util.Log;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.dorvevik.app.entity.ApiResult;
import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.util.List;

import org.json.JSONArray;

class SendCodeResponseListener implements Response.Listener<JSONArray> {
    final FindPassword activity;

    SendCodeResponseListener(FindPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray result) {
        // the response carries the verification code, so only its size is logged
        Log.i("FindPassword", "联网获得result:" + result.length());
        List<ApiResult> results = JSON.parseArray(result.toString(), ApiResult.class);
        // The array must hold at least one element, or get(0) throws.
        if (results.get(0).getResult().equals("0")) {// 0：成功
            activity.serverCode = results.get(0).getTip();// 接收到验证码
            activity.getCodeButton.setClickable(false);
            activity.getCodeButton.setTextColor(Color.GRAY);
            // The listener is saved before it is cleared so that the countdown task receives it.
            KeyListener keyListener = activity.phoneEdit.getKeyListener();
            activity.phoneEdit.setKeyListener(null);
            activity.phoneEdit.setTextColor(activity.getResources().getColor(R.color.gray));

            new Thread(new FindPasswordCountdownTask(this, keyListener)).start();

        } else {
            Toast.makeText(activity, results.get(0).getTip(), Toast.LENGTH_SHORT).show();
        }
    }
}

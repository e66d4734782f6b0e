/*
 * Handles the reply to a verification-code request. If the first result is "0", its Tip is stored
 * as the sent code and the code button is disabled and greyed. The code field is locked by
 * removing its key listener, and a background countdown starts that later restores both. Any other
 * result shows the Tip as a toast.
 */
package com.dorvevik.app.activity;

import android.graphics.Color;
import android.text.method.KeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.dorvevik.app.entity.ApiResult;
import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.util.List;

import org.json.JSONArray;

class SignInCodeResponseListener implements Response.Listener<JSONArray> {
    final SignInActivity activity;
    private final Button button;
    private final EditText text;

    SignInCodeResponseListener(SignInActivity activity, Button button, EditText text) {
        this.activity = activity;
        this.button = button;
        this.text = text;
    }


    @Override
    public void onResponse(JSONArray response) {
        List<ApiResult> apiResults = null;
        apiResults = JSON.parseArray(response.toString(), ApiResult.class);
        if (apiResults.get(0).getResult().equals("0")) {
            activity.sentCode = apiResults.get(0).getTip();
            button.setClickable(false);
            button.setTextColor(Color.GRAY);

            // The original key listener is kept so the countdown can hand it back; setting null
            // makes the field uneditable in the meantime.
            KeyListener listener = text.getKeyListener();
            text.setKeyListener(null);
            text.setTextColor(activity.getResources().getColor(R.color.gray));

            new Thread(new SignInCountdownTask(this, button, text, listener)).start();
        } else {
            Toast.makeText(activity, apiResults.get(0).getTip(), Toast.LENGTH_SHORT).show();
        }
    }

}

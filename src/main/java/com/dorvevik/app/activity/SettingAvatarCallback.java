/*
 * Completes an avatar upload started from Setting, and the progress dialog is closed on either
 * outcome. On Result 1 the returned image URL is saved under the HeadImg preference. The prepared
 * drawable is then shown in the avatar view, and the activity's result is set to OK. A Result of 0
 * shows an upload-failed toast.
 */
package com.dorvevik.app.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvevik.app.util.DialogUtils;
import com.dorvevik.app.util.PrefUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class SettingAvatarCallback
    extends RequestCallBack<String> {
    final Setting setting;
    /**
     * Picture shown only after the server confirms the upload, so the view keeps the old avatar
     * otherwise.
     */
    private final Drawable avatarDrawable;
    private final ImageView avatarView;

    SettingAvatarCallback(Setting setting, ImageView imageView, Drawable drawable) {
        super();
        this.setting = setting;
        avatarView = imageView;
        avatarDrawable = drawable;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DialogUtils.closeProgressDialog();

        Log.i(setting.TAG, "onFailure: " + error.getExceptionCode() + ":" + msg);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        DialogUtils.closeProgressDialog();

        Log.i(setting.TAG, responseInfo.result);

        String result = responseInfo.result;
        if (!result.contains("{"))
            return;
        // Keeps the text from the first '{' to the last '}', dropping anything wrapped around the
        // JSON object.
        result = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1);
        JSONObject jsonObj = JSON.parseObject(result);
        String strResult = jsonObj.getString("Result");
        if (TextUtils.isEmpty(strResult))
            return;

        int resCode = Integer.valueOf(strResult);
        // Result codes other than 1 and 0 are ignored without any message.
        switch (resCode) {
            case 1:
                Toast.makeText(setting, "头像修改成功！", Toast.LENGTH_SHORT).show();
                String imgUrl = jsonObj.getString("Tip");
                PrefUtils.saveString(setting, "HeadImg", imgUrl);

                avatarView.setImageDrawable(avatarDrawable);
                setting.setResult(Activity.RESULT_OK);
                break;
            case 0:
                Toast.makeText(setting, "头像上传失败！", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}

/*
 * Logs the user out when any dialog button is clicked: stored preferences and cache are cleared,
 * MainActivity is finished, Login is started and the current screen closes.
 */
package com.dorvevik.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorvevik.app.MainActivity;
import com.dorvevik.app.activity.Login;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    private final Context context;

    LogoutDialogListener(Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialog, final int which) {
        //删除数据
        PrefUtils.clear(context);
        //删除登录缓存
        CacheUtil.clear(context);
        //关闭MainActivity
        AppManager.getInstance().finishActivity(MainActivity.class);
        // context must be an Activity because it is cast to one below, and that cast happens only
        // after Login has been started.
        Intent intent = new Intent(context, Login.class);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

}

// Stand-in for the umeng social SDK (a sharing service, not served by any registry). No platform is
// reached: the share sheet lists the platforms, and the one picked is answered as shared (status 200)
// once the sheet closes, as the SDK answers its listener.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public class UMSocialService {
    private String shareContent = "";

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void openShare(Activity activity, final SnsPostListener listener) {
        final SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
        String[] labels = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            labels[i] = platforms[i].toString();
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(labels, (dialog, which) -> {
            // Called back to back with nothing posted between them, where the SDK sends the share
            // in between and passes the platform's own status code.
            listener.onStart();
            listener.onComplete(platforms[which], 200, new SocializeEntity(shareContent));
        }).show();
    }
}

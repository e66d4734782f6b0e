// Stand-in for xUtils 2 (not served by any registry): shows a picture from a URL in an ImageView.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.loopj.android.image.SmartImageView;

public class BitmapUtils {
    private int loadingImage;

    /**
     * The context goes unused here, while xUtils builds its picture caches from it.
     */
    public BitmapUtils(Context context) {
    }

    /** Pictures are shown as they are stored; no rotation is read from them. */
    public BitmapUtils configDefaultAutoRotation(boolean autoRotation) {
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        this.loadingImage = resId;
        return this;
    }

    public void display(ImageView view, String url) {
        if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        SmartImageView.load(view, url, null);
    }
}

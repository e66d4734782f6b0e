// Stand-in for android-smart-image-view (not served by any registry): an ImageView that loads its
// picture over HTTP off the main thread, showing a loading picture meanwhile and a fallback on failure.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmartImageView extends ImageView {
    /**
     * The library caches loaded pictures in memory and on disk; this stub downloads again on every
     * call.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "SmartImageView");
        t.setDaemon(true);
        return t;
    });

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        setImageUrl(url, null, null);
    }

    public void setImageUrl(String url, Integer fallbackResource) {
        setImageUrl(url, fallbackResource, null);
    }

    public void setImageUrl(String url, Integer fallbackResource, Integer loadingResource) {
        if (loadingResource != null) {
            setImageResource(loadingResource);
        }
        load(this, url, fallbackResource);
    }

    /** Loads the picture at url into the view; on failure shows the fallback, if any. */
    public static void load(final ImageView view, final String url, final Integer fallbackResource) {
        final Handler main = new Handler(Looper.getMainLooper());
        // The url overwrites any tag the caller set on the view; the library uses no tag and
        // instead cancels the view's earlier loading task.
        view.setTag(url);
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // no picture: the fallback shows
            }
            final Bitmap loaded = bitmap;
            main.post(() -> {
                if (!java.util.Objects.equals(url, view.getTag())) {
                    return; // the view has been given another picture since
                }
                if (loaded != null) {
                    view.setImageBitmap(loaded);
                } else if (fallbackResource != null) {
                    view.setImageResource(fallbackResource);
                }
            });
        });
    }
}

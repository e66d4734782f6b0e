// Stand-in for xUtils 2 (not served by any registry): sends a request over HttpURLConnection on a
// background thread and answers its RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });
    private long cacheExpiry;

    /** How long the caller accepts a kept GET answer; this stand-in keeps none, so every request goes out. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        this.cacheExpiry = expiry;
        return this;
    }

    public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    @SuppressWarnings("unchecked")
    public <T> void send(final HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        callBack.onStart();
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(encodeNonAscii(url)).openConnection();
                conn.setRequestMethod(method.name());
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (params != null) {
                    params.writeTo(conn);
                }
                int status = conn.getResponseCode();
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0;) {
                        body.write(buf, 0, n);
                    }
                    in.close();
                }
                final String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
                if (status >= 300) {
                    main.post(() -> callBack.onFailure(new HttpException(status, text), text));
                } else {
                    main.post(() -> callBack.onSuccess(new ResponseInfo<T>((T) text, status)));
                }
            } catch (final Exception e) {
                main.post(() -> callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage())));
            }
        });
    }

    /** As xUtils builds its request URI: characters outside ASCII (a Chinese keyword) go percent-encoded in UTF-8. */
    static String encodeNonAscii(String url) {
        StringBuilder out = new StringBuilder();
        for (char c : url.toCharArray()) {
            if (c < 128) {
                out.append(c);
            } else {
                for (byte b : String.valueOf(c).getBytes(StandardCharsets.UTF_8)) {
                    out.append(String.format("%%%02X", b & 0xff));
                }
            }
        }
        return out.toString();
    }
}

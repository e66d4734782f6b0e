// Stand-in for xUtils 2 (not served by any registry): the headers and body of a request.
// A body entity is sent as it is; body parameters go as a form, or as multipart when they hold files.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final List<Object[]> bodyParams = new ArrayList<Object[]>();
    private HttpEntity bodyEntity;

    /**
     * Puts by name, so a second header with the same name replaces the first, whereas xUtils'
     * addHeader keeps both and leaves replacing to setHeader.
     */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[] { name, value });
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[] { name, file });
    }

    /** Sets the headers on the connection and writes the body, if there is one. */
    public void writeTo(HttpURLConnection conn) throws IOException {
        // xUtils has no such method and hands Apache HttpClient an entity instead; here the whole
        // body, files included, is built in memory before any of it is written.
        for (Map.Entry<String, String> h : headers.entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String contentType;
        if (bodyEntity != null) {
            bodyEntity.writeTo(body);
            contentType = bodyEntity.getContentType() == null ? null : bodyEntity.getContentType().getValue();
        } else if (hasFiles()) {
            String boundary = "----xutils" + System.nanoTime();
            contentType = "multipart/form-data; boundary=" + boundary;
            for (Object[] p : bodyParams) {
                StringBuilder part = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(p[0]).append('"');
                if (p[1] instanceof File) {
                    part.append("; filename=\"").append(((File) p[1]).getName()).append("\"\r\n")
                            .append("Content-Type: application/octet-stream");
                }
                part.append("\r\n\r\n");
                body.write(part.toString().getBytes(StandardCharsets.UTF_8));
                body.write(p[1] instanceof File ? Files.readAllBytes(((File) p[1]).toPath())
                        : String.valueOf(p[1]).getBytes(StandardCharsets.UTF_8));
                body.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } else if (!bodyParams.isEmpty()) {
            contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            StringBuilder form = new StringBuilder();
            for (Object[] p : bodyParams) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(p[1]), "UTF-8"));
            }
            body.write(form.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            return;
        }
        if (contentType != null && !headers.containsKey("Content-Type")) {
            conn.setRequestProperty("Content-Type", contentType);
        }
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        body.writeTo(out);
        out.close();
    }

    private boolean hasFiles() {
        for (Object[] p : bodyParams) {
            if (p[1] instanceof File) {
                return true;
            }
        }
        return false;
    }
}

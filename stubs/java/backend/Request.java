// Part of the backend replacement (see BackendServer): one request, with its query, form fields,
// uploaded files and body.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    final String path;
    final String body;
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

    Request(HttpExchange exchange, byte[] content) throws UnsupportedEncodingException {
        path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(content, type.substring(type.indexOf("boundary=") + 9));
            body = "";
        } else {
            body = new String(content, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body);
            }
        }
    }

    /** A query or form parameter, or "" when there is none. */
    String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** The JSON object that the body holds. */
    JSONObject json() {
        return JSON.parseObject(body);
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void parseMultipart(byte[] content, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        int start = indexOf(content, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(content, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headerStart);
            int next = indexOf(content, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(content, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(content, headerEnd + 4, next - 2);
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                files.put(name, value);
            } else {
                params.put(name, new String(value, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] content, byte[] part, int from) {
        outer: for (int i = from; i <= content.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (content[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

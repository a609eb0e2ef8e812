// Stand-in of the app's backend (test scope): one request as the stand-in server received it, so a
// test can read what a screen sent.
package backend;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public class BackendRequest {
    public final String method;
    /** The host the request was meant for (the express lookup comes through the proxy with its own host). */
    public final String host;
    /** The path without the leading slash, e.g. "api/v2/Sell/SalesApi/List" or "token". */
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    /** Form fields, or the text fields of a multipart upload. */
    public final Map<String, String> form = new LinkedHashMap<>();
    /** File names of a multipart upload. */
    public final List<String> files = new ArrayList<>();
    /** The raw body (empty for a multipart upload). */
    public final String body;
    public final Headers headers;

    BackendRequest(RecordedRequest request) {
        method = request.getMethod();
        headers = request.getHeaders();
        // MockWebServer drops the target of a proxied request ("GET http://host/path"), so it is read
        // from the request line.
        String target = request.getRequestLine().split(" ")[1];
        HttpUrl url = HttpUrl.get("http://" + request.getHeader("Host") + "/").resolve(target);
        host = url.host();
        String p = url.encodedPath().replaceAll("^/+|/+$", "");
        path = decode(p);
        for (int i = 0; i < url.querySize(); i++) {
            query.put(url.queryParameterName(i), url.queryParameterValue(i) == null ? "" : url.queryParameterValue(i));
        }
        String text = request.getBody().readString(StandardCharsets.UTF_8);
        String type = request.getHeader("Content-Type") == null ? "" : request.getHeader("Content-Type");
        if (type.startsWith("multipart/")) {
            readMultipart(text, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            body = "";
        } else {
            body = text;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : text.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
    }

    private void readMultipart(String text, String boundary) {
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                files.add(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                form.put(name, part.substring(end + 4).replaceAll("\r\n$", ""));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** A query or form value by name, in any letter case (the app sends GET values as "Key" and "key"). */
    public String param(String name) {
        for (Map<String, String> map : new Map[]{query, form}) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) return entry.getValue();
            }
        }
        return null;
    }

    /** The body parsed as JSON (a JSONObject or JSONArray), or null when it is no JSON. */
    public Object json() {
        String s = body.trim();
        if (!s.startsWith("{") && !s.startsWith("[")) return null;
        return JSON.parse(s);
    }

    public boolean isUpload() {
        return !files.isEmpty() || form.containsKey("IsFile");
    }

    @Override
    public String toString() {
        return method + " " + host + "/" + path + (query.isEmpty() ? "" : " query=" + query)
                + (form.isEmpty() ? "" : " form=" + form) + (files.isEmpty() ? "" : " files=" + files)
                + (body.isEmpty() || !form.isEmpty() ? "" : " body=" + body);
    }
}

// Stand-in for the Qiniu upload SDK (com.qiniu.android.storage.UploadManager): a form upload (a
// multipart POST of token, key and file) to the upload address, which is a setting: the system
// property qiniu.upload.url, else the "uploadUrl" of the token's put policy (a token is
// accessKey:sign:base64url(policy JSON)). Progress comes from the upload's thread, the end on
// the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class UploadManager {
    private static final int NETWORK_ERROR = -1, CANCELLED = -2, INVALID_ARGUMENT = -4;
    private final Configuration config;

    public UploadManager(Configuration config) {
        this.config = config;
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        new Thread(() -> {
            JSONObject[] response = {null};
            ResponseInfo info = upload(new File(filePath), key, token, options, response);
            new Handler(Looper.getMainLooper()).post(() -> handler.complete(key, info, response[0]));
        }, "qiniu-upload").start();
    }

    private ResponseInfo upload(File file, String key, String token, UploadOptions options, JSONObject[] response) {
        String url = uploadUrl(token);
        if (url == null) return new ResponseInfo(INVALID_ARGUMENT, "no upload address (qiniu.upload.url or the token's uploadUrl)");
        if (!file.isFile()) return new ResponseInfo(INVALID_ARGUMENT, "no file " + file);
        Map<String, String> fields = new LinkedHashMap<>();
        if (options != null && options.params != null) fields.putAll(options.params);
        fields.put("token", token);
        if (key != null) fields.put("key", key);
        String boundary = UUID.randomUUID().toString();
        StringBuilder head = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(f.getKey())
                    .append("\"\r\n\r\n").append(f.getValue()).append("\r\n");
        }
        String mime = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
        head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                .append(file.getName()).append("\"\r\nContent-Type: ").append(mime).append("\r\n\r\n");
        byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        HttpURLConnection c = null;
        try {
            // This stub makes one attempt to one address, unlike the Qiniu manager, which retries
            // a failed upload.
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(config.connectTimeout * 1000);
            c.setReadTimeout(config.responseTimeout * 1000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            c.setFixedLengthStreamingMode(headBytes.length + file.length() + tail.length);
            OutputStream out = c.getOutputStream();
            out.write(headBytes);
            try (InputStream in = new FileInputStream(file)) {
                byte[] buf = new byte[64 * 1024];
                long sent = 0;
                for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                    if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                        return new ResponseInfo(CANCELLED, "cancelled by user");
                    }
                    out.write(buf, 0, n);
                    sent += n;
                    if (options != null && options.progressHandler != null) {
                        options.progressHandler.progress(key, (double) sent / file.length());
                    }
                }
            }
            out.write(tail);
            out.close();
            int status = c.getResponseCode();
            InputStream body = status < 400 ? c.getInputStream() : c.getErrorStream();
            String text = body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8);
            JSONObject json = parse(text);
            if (status == 200) {
                response[0] = json;
                return new ResponseInfo(status, null);
            }
            return new ResponseInfo(status, json != null && json.has("error") ? json.optString("error") : "HTTP " + status + " " + text);
        } catch (IOException e) {
            return new ResponseInfo(NETWORK_ERROR, e.toString());
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private static String uploadUrl(String token) {
        String url = System.getProperty("qiniu.upload.url");
        String[] parts = token == null ? new String[0] : token.split(":");
        if (url == null && parts.length == 3) {
            try {
                JSONObject policy = parse(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
                url = policy == null ? null : policy.optString("uploadUrl", null);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return url;
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}

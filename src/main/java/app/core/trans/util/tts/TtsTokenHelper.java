/*
 * Builds a signed CreateToken GET request and returns the token id from the JSON reply.
 * requestToken starts a thread named "tts-token" that calls createToken and reports through
 * TokenCallback on that same thread. createToken reads the AccessKey id and secret from
 * ConfigManager's AliConfig, collects the request parameters, signs them with HMAC-SHA1 and sends
 * the request. Any missing setting, non-200 reply, missing token or exception becomes null, which
 * requestToken reports as onFailure.
 */
package app.core.trans.util.tts;

import android.util.Base64;

import com.ft.net.bean.response.AliConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.util.ConfigManager;

/**
 * Gets the token that Alibaba's speech SDK (NUI) needs: a signed CreateToken request made with
 * the AccessKey id and secret of the server's AliConfig. Runs on its own thread and calls back
 * there, so callers move to the UI thread themselves.
 */
public class TtsTokenHelper {

    /** The token service; a setting, so a test can point it at a local server. */
    public static String tokenUrl = "https://nls-meta.cn-shanghai.aliyuncs.com/";

    public interface TokenCallback {
        void onSuccess(String token);

        void onFailure();
    }

    public static void requestToken(TokenCallback callback) {
        new Thread(() -> {
            // Both an exception and a null result from createToken end up in onFailure, so the
            // callback gets exactly one call.
            String token = null;
            try {
                token = createToken();
            } catch (Exception e) {
                token = null;
            }
            // An empty token counts as a failure too.
            if (token == null || token.isEmpty()) {
                callback.onFailure();
            } else {
                callback.onSuccess(token);
            }
        }, "tts-token").start();
    }

    private static String createToken() throws Exception {
        AliConfig config = ConfigManager.getAliConfig();
        // No config, or no FileTransSpeed part in it, means no credentials, so no request is sent.
        if (config == null || config.getFileTransSpeed() == null) {
            return null;
        }
        String keyId = config.getFileTransSpeed().getId();
        String secret = config.getFileTransSpeed().getSecret();
        if (keyId == null || secret == null) {
            return null;
        }
        // Locale.US keeps the digits ASCII on any device locale, and the UTC zone makes the
        // trailing 'Z' true.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A TreeMap iterates its keys in sorted order, so the query below is built in the order
        // the signature needs, AccessKeyId first and Version last.
        Map<String, String> params = new TreeMap<>();
        params.put("AccessKeyId", keyId);
        params.put("Action", "CreateToken");
        params.put("Format", "JSON");
        params.put("RegionId", "cn-shanghai");
        params.put("SignatureMethod", "HMAC-SHA1");
        // A fresh random UUID makes every request unique even when two are sent in the same
        // second.
        params.put("SignatureNonce", UUID.randomUUID().toString());
        params.put("SignatureVersion", "1.0");
        params.put("Timestamp", utc.format(new Date()));
        params.put("Version", "2019-02-28");
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Keys and values are each percent-encoded, then joined as k=v pairs with '&'.
            query.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        // The whole query is encoded a second time here, so '=' becomes %3D, '&' becomes %26 and
        // each '%' from the first pass becomes %25.
        String stringToSign = "GET&" + encode("/") + "&" + encode(query.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        // The HMAC key is the secret followed by '&'.
        mac.init(new SecretKeySpec((secret + "&").getBytes("UTF-8"), "HmacSHA1"));
        // NO_WRAP keeps the Base64 signature on one line, with no newline to spoil the URL.
        String signature = Base64.encodeToString(mac.doFinal(stringToSign.getBytes("UTF-8")), Base64.NO_WRAP);

        // The signature is URL-encoded, because Base64 may contain '+', '/' and '='; the query
        // that was signed follows it unchanged.
        HttpURLConnection connection = (HttpURLConnection) new URL(tokenUrl + "?Signature="
                + encode(signature) + "&" + query).openConnection();
        // Connect and read each time out after 10 seconds, so the thread cannot hang forever on a
        // dead network.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The whole body is read into memory before parsing, since the JSON parser needs the
            // full text.
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            JSONObject tokenObj = new JSONObject(body.toString("UTF-8")).optJSONObject("Token");
            // A reply without a Token object or without its Id field yields null, and so
            // onFailure.
            return tokenObj == null ? null : tokenObj.optString("Id", null);
        } finally {
            // Runs on every return path, including the non-200 one and a parse exception.
            connection.disconnect();
        }
    }

    private static String encode(String value) throws Exception {
        // URLEncoder writes a space as '+', leaves '*' and encodes '~'; the replacements turn "a
        // b*~" from "a+b*%7E" into "a%20b%2A~".
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}

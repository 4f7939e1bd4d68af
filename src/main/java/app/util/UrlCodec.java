/*
 * Thin wrappers over URLDecoder and URLEncoder; encoding is form-style, so a space becomes + and
 * decoding turns + back into a space.
 */
package app.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL编码/URL解码，字符编码为UTF-8，失败时返回空字符串
 */
public class UrlCodec {

    public static String decodeUrl(String encodeURL) {
        String currentURL;
        try {
            // A malformed % sequence raises IllegalArgumentException, which is not caught here and
            // reaches the caller.
            currentURL = URLDecoder.decode(encodeURL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("error", "URL解码失败");
            currentURL = "";
        }
        return currentURL;
    }

    public static String encodeUrl(String decodeURL) {
        String currentURL;
        try {
            currentURL = URLEncoder.encode(decodeURL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("error", "URL编码失败");
            currentURL = "";
        }
        return currentURL;
    }

}

/*
 * Reads device identifiers and creates folders. Every getter turns a missing value or a failure
 * into "", so callers never receive null. getDeviceId uses AppContext's context, and the other
 * getters take a context from the caller.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.net.NetworkInterface;

import app.tracking.AppContext;

/**
 * Device ids the app reports (Android id, IMEI, Wi-Fi MAC) and the folders the speech SDK
 * writes to. An id the system does not give out is "".
 */
public class DeviceUtils {

    /** The id sent as "device_id" to the speech SDK: the Android id. */
    public static String getDeviceId() {
        return getAndroidId(AppContext.getContext());
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // ANDROID_ID comes from Settings.Secure; a null result is mapped to "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Needs READ_PHONE_STATE, and Android 10 gives it to no ordinary app. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service yields "" instead of a NullPointerException.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The MAC of the wlan0 interface, as "aa:bb:cc:dd:ee:ff". */
    public static String getMac(Context context) {
        try {
            // Returns null when no interface is named wlan0, for example on a device without
            // Wi-Fi, and that leads to "".
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                if (mac.length() > 0) {
                    mac.append(':');
                }
                // %02x on a byte gives its unsigned two-digit hex form, so (byte) 0xAB prints as
                // "ab" rather than a negative number.
                mac.append(String.format("%02x", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Creates the folder and its parents if they are missing. */
    public static void createDir(String path) {
        // A null or empty path is ignored. The result of mkdirs is not checked, so a folder that
        // cannot be made goes unreported.
        if (!TextUtils.isEmpty(path)) {
            new File(path).mkdirs();
        }
    }
}

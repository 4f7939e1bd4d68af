/*
 * Keeps the user's privacy consent, login state and VIP state in the "app_launch_state"
 * SharedPreferences file. Every method opens the file again through AppContext, so the application
 * context must be set before the first call. Writes use apply(), which updates memory at once and
 * writes to disk in the background. Only the consent flag has a reader here; login and VIP values
 * are only written.
 */
package app.core.net.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.tracking.AppContext;

/**
 * What the app records about the user across launches: privacy consent, login state
 * (1 logged in, -1 logged out or cancelled) and the VIP state last seen on the server
 * (999 VIP, -1 not). Only a record: VIP checks read UserManager, never this.
 */
public class AppLaunchState {

    private static final String KEY_PRIVACY = "privacy_agreed";
    private static final String KEY_LOGIN = "login_status";
    private static final String KEY_VIP = "vip_status";

    /**
     * The file is fetched again on every call; Android returns the same cached instance for the
     * same name.
     */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("app_launch_state", Context.MODE_PRIVATE);
    }

    public static boolean isPrivacyAgreed() {
        // A user who never agreed, or a fresh install, reads false.
        return prefs().getBoolean(KEY_PRIVACY, false);
    }

    public static void setPrivacyAgreed() {
        prefs().edit().putBoolean(KEY_PRIVACY, true).apply();
    }

    public static void markAgreed() {
        setPrivacyAgreed();
    }

    /**
     * setState writes the login state, not a separate value.
     */
    public static void setState(int state) {
        setLoginStatus(state);
    }

    public static void setLoginStatus(int status) {
        prefs().edit().putInt(KEY_LOGIN, status).apply();
    }

    public static void setVipStatus(int status) {
        prefs().edit().putInt(KEY_VIP, status).apply();
    }
}

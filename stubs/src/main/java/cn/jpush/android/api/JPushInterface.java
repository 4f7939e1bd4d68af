// Stand-in for JPush (cn.jpush.android.api.JPushInterface): no push service; the device never
// gets a registration id, so it reads as empty.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}

// Stand-in for the Qiniu upload SDK (com.qiniu.android.utils.LogUtil): its log.
package com.qiniu.android.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String message) {
        Log.i("QiniuAndroidSDK", message);
    }
}

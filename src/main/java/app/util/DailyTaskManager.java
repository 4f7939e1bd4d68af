/*
 * Reports the daily badge task to the server at most once per calendar day per device.
 * checkDailyTask skips guests and days already marked in the "daily_task" preferences, and it
 * marks the day only after the request succeeds. resetDailyTask clears the mark.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ft.texttrans.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.api.ApiService;
import app.net.BaseObserver;
import app.net.NetworkClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The daily medal task: the first use of the day (a new file, a new translation) by a signed-in
 * user is reported to the server (goBadgeMission), once a day.
 */
public class DailyTaskManager {
    private static final String PREFS = "daily_task";
    private static final String KEY_REPORTED_DAY = "reported_day";

    public static void checkDailyTask() {
        // Guests never send the request, and nothing is stored for them.
        if (!UserManager.isRegistered()) {
            return;
        }
        // The day key is local-date text such as "20240131", compared as a string; a missing key
        // reads as null and never matches.
        final String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        if (today.equals(prefs().getString(KEY_REPORTED_DAY, null))) {
            return;
        }
        // Until onSuccess stores the day, each further call sends the request again.
        NetworkClient.createService(ApiService.class)
                .goBadgeMission()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onFailure(String msg) {
                        // Not marked, so the next use reports again.
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Stores the day captured when the call began, so a request that succeeds
                        // after midnight still marks the earlier day.
                        prefs().edit().putString(KEY_REPORTED_DAY, today).apply();
                    }
                });
    }

    /**
     * On logout: the next signed-in user reports their own day.
     */
    public static void resetDailyTask() {
        // Removing the key makes the next checkDailyTask send the request even if today was
        // already reported.
        prefs().edit().remove(KEY_REPORTED_DAY).apply();
    }

    private static SharedPreferences prefs() {
        // Uses App.appContext, so this works without an activity.
        return App.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

/*
 * Registers, at most once per process, a runtime receiver for screen on, screen off and user
 * present broadcasts that only logs the action. The static field both keeps the receiver and marks
 * that registration has happened.
 */
package app.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.log.Logger;

/**
 * Registers, once per process, the receiver that follows the screen state for the live
 * wallpaper keep-alive.
 */
public class ReceiverRegistrar {
    private static BroadcastReceiver screenReceiver;

    /**
     * synchronized, so two threads calling at once cannot both see the field as null and register
     * twice.
     */
    public static synchronized void register(Context context) {
        if (screenReceiver != null) {
            return;
        }
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver does no more than log, e.g. "screen state:
                // android.intent.action.SCREEN_OFF".
                Logger.debug("screen state: " + intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and off broadcasts reach only receivers registered at run time like this one,
        // not ones declared in the manifest.
        context.registerReceiver(screenReceiver, filter);
    }
}

/*
 * Records usage events by writing them to the debug log. Two onEvent overloads do the work: one
 * for an event id alone, one for an id with one key and value. Every other method is an alias of
 * one of them, chosen by whether it takes a key and value. The context parameter is never read.
 */
package app.tracking;

import android.content.Context;

import app.log.Logger;

/**
 * Usage events: an event id, optionally with one key and value. No analytics SDK is linked in,
 * so each event goes to the log.
 */
public class AnalyticsUtils {

    public static void onEvent(Context context, String eventId) {
        Logger.debug("event " + eventId);
    }

    /**
     * Logs the line "event <id> <key>=<value>"; onEvent(ctx, "share", "type", "pdf") logs "event
     * share type=pdf".
     */
    public static void onEvent(Context context, String eventId, String key, String value) {
        Logger.debug("event " + eventId + " " + key + "=" + value);
    }

    /**
     * trackEvent and the two-argument logEvent forward to the id-only onEvent.
     */
    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    /**
     * trackEventWithParam, onEventValue, the four-argument logEvent and report all forward to the
     * key and value onEvent.
     */
    public static void trackEventWithParam(Context context, String eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    public static void onEventValue(Context context, String eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    public static void logEvent(Context context, String eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    public static void report(Context context, String eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }
}

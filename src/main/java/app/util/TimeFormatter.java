/*
 * Formats milliseconds as clock text. formatElapsed splits whole seconds into hours, minutes and
 * seconds and writes them through one Formatter bound to the instance's StringBuilder.
 * formatMillis builds a throwaway instance for one-off calls.
 */
package app.util;

import java.util.Formatter;
import java.util.Locale;

/**
 * Milliseconds as a clock time: mm:ss, or h:mm:ss from one hour on. An instance reuses its
 * buffer, for labels that change while playing.
 */
public class TimeFormatter {
    private final StringBuilder builder = new StringBuilder();
    private final Formatter formatter = new Formatter(builder, Locale.getDefault());

    public String formatElapsed(int ms) {
        // Integer division drops the remainder, so 59999 ms shows as "00:59".
        int totalSeconds = ms / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Example: 3723000 ms is 3723 s, giving 1 hour, 2 minutes and 3 seconds, which prints as
        // "1:02:03".
        int hours = totalSeconds / 3600;
        // The Formatter appends to builder, so clearing it first keeps the old text out of the new
        // result.
        builder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public static String formatMillis(int ms) {
        // A new instance per call, so this static form shares no buffer between callers.
        return new TimeFormatter().formatElapsed(ms);
    }
}

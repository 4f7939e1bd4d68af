/*
 * Formats a count of seconds as clock text; for example, 125 gives 02:05 and 3725 gives 01:02:05.
 */
package app.util;

public class TimeFormat {

    public static String formatMinutes(int ss) {

        return padTwoDigits(ss / 60) + ":" + padTwoDigits(ss % 60);
    }

    public static String formatHours(int ss) {
        return padTwoDigits(ss / 3600) + ":" + padTwoDigits(ss / 60 % 60) + ":" + padTwoDigits(ss % 60);
    }


    private static String padTwoDigits(int val) {
        return (val >= 0 && val <= 9) ? "0" + val : "" + val;
    }

    /**
     * Rounds up to whole minutes: 61 gives 2, and 120 gives 2.
     */
    public static String minutesCeil(int ss) {
        if (ss % 60 > 0) {
            return String.valueOf(ss / 60 + 1);
        }
        return String.valueOf(ss / 60);
    }
}

/*
 * Returns true at the first character Character.isWhitespace accepts, such as a space, a tab or a
 * newline. Empty text gives false, and null throws.
 */
package app.util;

public class WhitespaceUtils {

    public static boolean containsWhitespace(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}

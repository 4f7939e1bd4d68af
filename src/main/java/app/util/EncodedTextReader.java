/*
 * Passes its argument straight back, null included.
 */
package app.util;

/**
 * Reads the keys the server sends. It decodes nothing: the text is handed back as it came.
 */
public class EncodedTextReader {

    public static String readDecodedText(String text) {
        return text;
    }
}

/*
 * Two unrelated bitmap and file helpers. fileToBase64 reads a whole file into memory and encodes
 * it. fastBlur copies the pixels into an int array, runs blurLine over every row and then every
 * column of that array, and writes the result back, so two box passes give a smoother blur than
 * one.
 */
package app.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * The file's bytes as one line of Base64 (for the picture text recognition request); null
     * when the file cannot be read.
     */
    public static String fileToBase64(String path) {
        File file = new File(path);
        // The array is sized from file.length(), which is 0 for a missing file. The stream then
        // fails to open and the method returns null.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked, so it loops. If the stream ends early, the
            // unread tail of the array stays zero and is encoded as zeros.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // NO_WRAP leaves out the line breaks Base64.DEFAULT would insert every 76 characters.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Blurs with a box of radius pixels, across rows and then columns. With canReuseInBitmap the
     * given bitmap itself is blurred (it must be mutable); otherwise a copy is.
     */
    public static Bitmap fastBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // The copy is made before the radius is checked, so a radius below 1 returns null in both
        // modes.
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Pixels are packed ARGB ints in row-major order, so pixel (x, y) sits at y * w + x.
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // One scratch buffer, long enough for a row or a column, serves both passes.
        int[] line = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            // A row starts at y * w and its pixels are 1 apart.
            blurLine(pix, y * w, 1, w, radius, line);
        }
        for (int x = 0; x < w; x++) {
            // A column starts at x and its pixels are w apart.
            blurLine(pix, x, w, h, radius, line);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Replaces each pixel of one line (len pixels from start, step apart) by the mean of the
     * 2 * r + 1 pixels around it, the edge pixels repeating past the ends.
     */
    private static void blurLine(int[] pix, int start, int step, int len, int r, int[] out) {
        // Example: r = 2 gives a window of 5 pixels.
        int div = 2 * r + 1;
        int sa = 0, sr = 0, sg = 0, sb = 0;
        // Fills the window for pixel 0. Positions before the start clamp to 0, so with r = 2 pixel
        // 0 counts three times, plus pixels 1 and 2.
        for (int k = -r; k <= r; k++) {
            int p = pix[start + Math.min(Math.max(k, 0), len - 1) * step];
            // >>> keeps alpha unsigned; a signed shift would make alpha above 127 negative.
            sa += p >>> 24;
            sr += (p >> 16) & 0xff;
            sg += (p >> 8) & 0xff;
            sb += p & 0xff;
        }
        for (int i = 0; i < len; i++) {
            // Each channel is a truncated integer mean. Example: channel sums of 510 over div 5
            // give 102.
            out[i] = (sa / div) << 24 | (sr / div) << 16 | (sg / div) << 8 | (sb / div);
            // Sliding the window from i to i + 1 drops pixel i - r and adds pixel i + r + 1, both
            // clamped to the line, so each step costs two reads whatever the radius.
            int pOut = pix[start + Math.max(i - r, 0) * step];
            int pIn = pix[start + Math.min(i + r + 1, len - 1) * step];
            sa += (pIn >>> 24) - (pOut >>> 24);
            sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
            sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
            sb += (pIn & 0xff) - (pOut & 0xff);
        }
        // Results are written back only after the whole line is done, since every step above must
        // still read the unblurred pixels.
        for (int i = 0; i < len; i++) {
            pix[start + i * step] = out[i];
        }
    }
}

/*
 * Static helpers built on java.io.File and plain streams. Name and extension splitting work on the
 * last path segment only. writeText and copy return false on IOException instead of throwing.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Plain file helpers on paths: existence, names and extensions (with the dot, e.g. ".wav"),
 * sizes, deleting, copying and writing text.
 */
public class FileChecker {

    /**
     * Stored in lower case; isAudioFile lower-cases the extension first, so ".MP3" also matches.
     */
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList(
            ".mp3", ".wav", ".m4a", ".aac", ".amr", ".flac", ".ogg", ".wma", ".opus", ".pcm");

    /** Where the subtitle font was copied to; set by the subtitle screen. */
    public static String fontPath;

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** A file that exists and is not empty. */
    public static boolean isValidFile(String path) {
        // A directory fails isFile, and a zero-byte file fails the length check.
        return exists(path) && new File(path).isFile() && new File(path).length() > 0;
    }

    public static void delete(String path) {
        if (exists(path)) {
            // The result of File.delete is ignored, so a failed delete goes unreported.
            new File(path).delete();
        }
    }

    /** The name with its extension, without the folders. */
    public static String getFileName(String path) {
        // Example: "/a/b/song.tar.gz" gives "song.tar.gz".
        return new File(path).getName();
    }

    /** The name without folders and extension. */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading dot: ".nomedia" stays ".nomedia". "song.tar.gz" gives
        // "song.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The extension with its dot, or "" when the name has none. */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // dot >= 0, so ".nomedia" yields ".nomedia" as its extension, while "song.tar.gz" gives
        // ".gz" and "README" gives "".
        return dot >= 0 ? name.substring(dot) : "";
    }

    public static long getFileSize(File file) {
        // File.length is 0 for a missing file, the same as for an empty one.
        return file.length();
    }

    public static boolean isAudioFile(String path) {
        // Example: "/x/Talk.M4A" gives ".M4A", then ".m4a", which is in the list.
        return path != null && AUDIO_EXTENSIONS.contains(getExtension(path).toLowerCase());
    }

    /** Writes the text to the path as UTF-8, replacing the file; false when it cannot. */
    public static boolean writeText(String text, String path) {
        File file = new File(path);
        // Creates any missing parent folders first, so a path in a new folder can still be
        // written.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies a file, replacing the target; false when it cannot. */
    public static boolean copy(String from, String to) {
        // The target is opened first and truncated, so a failure partway leaves a partial copy
        // behind and returns false.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

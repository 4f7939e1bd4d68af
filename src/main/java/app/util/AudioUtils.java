/*
 * Builds ffmpeg argument arrays as plain String arrays; nothing is run here. Each array starts
 * with "ffmpeg" and "-y", so an existing output file is always overwritten. Millisecond times pass
 * through seconds() before they reach ffmpeg.
 */
package app.util;

import java.util.Locale;

/**
 * ffmpeg command lines for FfmpegTask.runCommand (RxFFmpeg takes the whole argv, "ffmpeg" first).
 * Times are given in ms and passed to ffmpeg as seconds.
 */
public class AudioUtils {

    /**
     * Audio for transcription: 16 kHz mono 16-bit wav, video dropped.
     */
    public static String[] buildShortAudioCommand(String input, String outputWav) {
        // -vn drops any video stream, -ar 16000 and -ac 1 resample to 16 kHz mono, and pcm_s16le
        // writes 16-bit little-endian samples.
        return new String[]{"ffmpeg", "-y", "-i", input, "-vn", "-ar", "16000", "-ac", "1",
                "-acodec", "pcm_s16le", outputWav};
    }

    /**
     * Media over one minute: the same 16 kHz mono wav the transcription service takes.
     */
    public static String[] buildLongAudioCommand(String input, String outputWav) {
        // Long and short media get an identical command; any split by length happens elsewhere.
        return buildShortAudioCommand(input, outputWav);
    }

    /**
     * The wav the speech recognizer reads (format "wav", 16 kHz mono).
     */
    public static String[] extractWavCmd(String input, String outputWav) {
        return buildShortAudioCommand(input, outputWav);
    }

    /**
     * Cuts lengthMs of audio from startMs; the output's extension picks its format. Spaces in
     * the source path may come written as %20.
     */
    public static String[] cutAudio(String input, int startMs, int lengthMs, String output) {
        // -ss and -t come before -i, so ffmpeg seeks in the input before decoding. Example:
        // startMs 1500 and lengthMs 30000 give "-ss 1.500 -t 30.000".
        return new String[]{"ffmpeg", "-y", "-ss", seconds(startMs), "-t", seconds(lengthMs),
                "-i", input.replace("%20", " "), "-vn", output};
    }

    /**
     * Cuts lengthMs of video from startMs, scaled to the given width (0 keeps the source width)
     * with an even height for the encoder.
     */
    public static String[] buildCutCommand(String input, int width, int startMs, int lengthMs, String output) {
        // In "scale=W:-2", -2 makes ffmpeg keep the aspect ratio and round the height to an even
        // number.
        return new String[]{"ffmpeg", "-y", "-ss", seconds(startMs), "-t", seconds(lengthMs),
                "-i", input, "-vf", "scale=" + width + ":-2", output};
    }

    /**
     * Locale.US keeps '.' as the decimal mark whatever the device locale, so 1500 ms becomes
     * "1.500" and never "1,500", which ffmpeg would not read.
     */
    private static String seconds(int ms) {
        return String.format(Locale.US, "%.3f", ms / 1000f);
    }
}

// Stand-in for Alibaba NUI (com.alibaba.idst.nui.NativeNui), with no native code. Recognition
// (live dialog and file transcription) reads the audio it is given and splits it into sentences
// by loudness; a sentence's text tells its number, length (ms) and loudness, and ends with "。"
// as the service's do. Text to speech runs the system's espeak-ng and hands back its audio (wav
// or pcm by encode_type, at sample_rate).
package com.alibaba.idst.nui;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class NativeNui {
    /** The dialog's audio: 16 kHz 16-bit mono, read 20 ms at a time. */
    private static final int SAMPLE_RATE = 16000, FRAME_BYTES = 640;
    private static final int FAILED = -1, SUCCESS_STATUS = 20000000, TTS_CHUNK = 8192;

    private INativeNuiCallback callback;
    private INativeFileTransCallback fileCallback;
    private INativeTtsCallback ttsCallback;
    private final Map<String, String> ttsParams = new HashMap<>();
    private Thread dialog;
    private volatile boolean dialogOn;
    private volatile Constants.AudioState dialogEndState;

    public NativeNui() {
    }

    /**
     * mode is ignored here, while the NUI SDK's constructor sets its engine mode from it.
     */
    public NativeNui(Constants.ModeType mode) {
    }

    /**
     * params, level and saveLog are ignored and 0 is always returned, whereas the NUI SDK sets
     * itself up from the JSON in params and returns an error code when it cannot.
     */
    public int initialize(INativeNuiCallback callback, String params, Constants.LogLevel level, boolean saveLog) {
        this.callback = callback;
        return 0;
    }

    public int initialize(INativeFileTransCallback callback, String params, Constants.LogLevel level) {
        this.fileCallback = callback;
        return 0;
    }

    /**
     * Ignores params and reports success; in the NUI SDK this call changes the engine's settings.
     */
    public int setParams(String params) {
        return 0;
    }

    /** Opens the audio (STATE_OPEN) and recognizes what onNuiNeedAudioData gives, on its own thread. */
    public synchronized int startDialog(Constants.VadMode mode, String params) {
        INativeNuiCallback cb = callback;
        if (cb == null) return FAILED;
        endDialog(Constants.AudioState.STATE_PAUSE);
        dialogOn = true;
        dialogEndState = null;
        dialog = new Thread(() -> runDialog(cb), "nui-dialog");
        dialog.start();
        return 0;
    }

    /** Ends the sentence in progress and pauses the audio (STATE_PAUSE). */
    public synchronized int stopDialog() {
        endDialog(Constants.AudioState.STATE_PAUSE);
        return 0;
    }

    /** Ends any dialog, closes the audio (STATE_CLOSE) and drops the callbacks. */
    public synchronized int release() {
        if (!endDialog(Constants.AudioState.STATE_CLOSE) && callback != null) {
            callback.onNuiAudioStateChanged(Constants.AudioState.STATE_CLOSE);
        }
        callback = null;
        fileCallback = null;
        ttsCallback = null;
        return 0;
    }

    /** Reads the wav at params' file_path; writes the task id into taskId; the result comes later. */
    public int startFileTranscriber(String params, byte[] taskId) {
        INativeFileTransCallback cb = fileCallback;
        String path;
        try {
            path = new JSONObject(params).getString("file_path");
        } catch (JSONException e) {
            return FAILED;
        }
        if (cb == null) return FAILED;
        String id = UUID.randomUUID().toString().replace("-", "");
        byte[] idBytes = id.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(idBytes, 0, taskId, 0, Math.min(idBytes.length, taskId.length));
        new Thread(() -> transcribe(cb, path, id), "nui-file-trans").start();
        return 0;
    }

    public int tts_initialize(INativeTtsCallback callback, String params, Constants.LogLevel level, boolean saveLog) {
        this.ttsCallback = callback;
        return 0;
    }

    /**
     * Only stored: startTts reads sample_rate and encode_type from here, and no other key has any
     * effect in this stub.
     */
    public int setparamTts(String key, String value) {
        ttsParams.put(key, value);
        return 0;
    }

    /** Speaks text on its own thread: TTS_EVENT_START, the audio in chunks, TTS_EVENT_END (or _ERROR). */
    public int startTts(String priority, String taskId, String text) {
        INativeTtsCallback cb = ttsCallback;
        int rate;
        try {
            rate = Integer.parseInt(ttsParams.getOrDefault("sample_rate", String.valueOf(SAMPLE_RATE)));
        } catch (NumberFormatException e) {
            return FAILED;
        }
        if (cb == null || text == null) return FAILED;
        String id = taskId == null || taskId.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : taskId;
        boolean wav = "wav".equals(ttsParams.get("encode_type"));
        new Thread(() -> speak(cb, id, text, rate, wav), "nui-tts").start();
        return 0;
    }

    /** Returns whether a dialog was running. */
    private boolean endDialog(Constants.AudioState state) {
        Thread t = dialog;
        dialog = null;
        if (t == null || !t.isAlive()) return false;
        dialogEndState = state;
        dialogOn = false;
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    private void runDialog(INativeNuiCallback cb) {
        String id = UUID.randomUUID().toString().replace("-", "");
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
        Sentences s = new Sentences();
        byte[] frame = new byte[FRAME_BYTES];
        long start = System.currentTimeMillis(), audioMs = 0;
        while (dialogOn) {
            int n = cb.onNuiNeedAudioData(frame, FRAME_BYTES);
            if (n < 0) {
                cb.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, FAILED, 0, null, null);
                return;
            }
            int ms = n * 1000 / (SAMPLE_RATE * 2);
            double db = loudness(frame, 0, n);
            cb.onNuiAudioRMSChanged((float) db);
            int change = s.add(db, ms);
            if (change == Sentences.GROWING && s.loudFrames % 10 == 1) {
                report(cb, Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT, "TranscriptionResultChanged", s, id);
            } else if (change == Sentences.ENDED) {
                report(cb, Constants.NuiEvent.EVENT_SENTENCE_END, "SentenceEnd", s, id);
                s.begin = -1;
            }
            // The audio is taken at the pace it is spoken, as from a microphone.
            audioMs += Math.max(ms, 20);
            long wait = start + audioMs - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        if (s.begin >= 0) report(cb, Constants.NuiEvent.EVENT_SENTENCE_END, "SentenceEnd", s, id);
        if (dialogEndState != null) cb.onNuiAudioStateChanged(dialogEndState);
    }

    private static void report(INativeNuiCallback cb, Constants.NuiEvent event, String name, Sentences s, String id) {
        JSONObject result = json(
                "header", json("namespace", "SpeechTranscriber", "name", name, "status", SUCCESS_STATUS, "task_id", id),
                "payload", json("index", s.count, "begin_time", s.begin, "time", s.lastLoud, "result", s.text()));
        cb.onNuiEventCallback(event, 0, 0, null, new AsrResult(result.toString()));
    }

    private static void transcribe(INativeFileTransCallback cb, String path, String id) {
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            Wav wav = Wav.parse(bytes);
            int bytesPerMs = wav.rate * wav.channels * 2 / 1000, frameBytes = bytesPerMs * 20;
            Sentences s = new Sentences();
            JSONArray sentences = new JSONArray();
            for (int off = wav.start; off < wav.end; off += frameBytes) {
                int n = Math.min(frameBytes, wav.end - off);
                if (s.add(loudness(bytes, off, n), n / bytesPerMs) == Sentences.ENDED) {
                    sentences.put(json("text", s.text(), "begin_time", s.begin, "end_time", s.lastLoud));
                    s.begin = -1;
                }
            }
            if (s.begin >= 0) sentences.put(json("text", s.text(), "begin_time", s.begin, "end_time", s.lastLoud));
            JSONObject result = json("task_id", id, "status", SUCCESS_STATUS, "message", "SUCCESS",
                    "flash_result", json("duration", s.time, "completed", true, "sentences", sentences));
            cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_FILE_TRANS_RESULT, 0, 1, new AsrResult(result.toString()), id);
        } catch (IOException | RuntimeException e) {
            JSONObject error = json("task_id", id, "message", e.toString());
            cb.onFileTransEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, FAILED, 1, new AsrResult(error.toString()), id);
        }
    }

    private static void speak(INativeTtsCallback cb, String id, String text, int rate, boolean wavOut) {
        cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, id, 0);
        byte[] pcm;
        try {
            String voice = text.matches("(?s).*\\p{IsHan}.*") ? "cmn" : "en";
            Process p = new ProcessBuilder("espeak-ng", "--stdout", "-v", voice).start();
            try (OutputStream in = p.getOutputStream()) {
                in.write(text.getBytes(StandardCharsets.UTF_8));
            }
            byte[] out = p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) throw new IOException("espeak-ng exit code " + p.exitValue());
            Wav w = Wav.parse(out);
            pcm = resample(Arrays.copyOfRange(out, w.start, w.end), w.rate, rate);
        } catch (IOException | InterruptedException e) {
            cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR, id, FAILED);
            return;
        }
        if (wavOut) cb.onTtsDataCallback("", 0, wavHeader(pcm.length, rate));
        for (int off = 0; off < pcm.length; off += TTS_CHUNK) {
            cb.onTtsDataCallback("", 0, Arrays.copyOfRange(pcm, off, Math.min(pcm.length, off + TTS_CHUNK)));
        }
        cb.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, id, 0);
    }

    /** RMS of 16-bit samples in dB of full scale, -160 for silence. */
    private static double loudness(byte[] b, int off, int n) {
        ByteBuffer samples = ByteBuffer.wrap(b, off, n).order(ByteOrder.LITTLE_ENDIAN);
        double sum = 0;
        int count = n / 2;
        for (int i = 0; i < count; i++) {
            double v = samples.getShort();
            sum += v * v;
        }
        return count == 0 ? -160 : Math.max(-160, 10 * Math.log10(sum / count / (32768.0 * 32768.0)));
    }

    /** Linear resampling of 16-bit mono PCM. */
    private static byte[] resample(byte[] pcm, int from, int to) {
        if (from == to) return pcm;
        ByteBuffer in = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        int n = pcm.length / 2, m = (int) ((long) n * to / from);
        ByteBuffer out = ByteBuffer.allocate(m * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < m; i++) {
            double pos = (double) i * from / to;
            int j = (int) pos;
            int a = in.getShort(2 * j), b = j + 1 < n ? in.getShort(2 * j + 2) : a;
            out.putShort((short) Math.round(a + (b - a) * (pos - j)));
        }
        return out.array();
    }

    private static byte[] wavHeader(int dataLength, int rate) {
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLength)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLength).array();
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /**
     * Sentences by loudness: one starts at a frame louder than SPEECH_DB and ends after
     * SILENCE_MS of quieter frames. Times are ms from the start of the audio.
     */
    private static final class Sentences {
        static final int GROWING = 1, ENDED = 2, SILENCE_MS = 600;
        static final double SPEECH_DB = -40;
        long time, begin = -1, lastLoud;
        double dbSum;
        int loudFrames, count;

        int add(double db, int ms) {
            long from = time;
            time += ms;
            if (db > SPEECH_DB) {
                if (begin < 0) {
                    begin = from;
                    dbSum = 0;
                    loudFrames = 0;
                    count++;
                }
                lastLoud = time;
                dbSum += db;
                loudFrames++;
                return GROWING;
            }
            return begin >= 0 && time - lastLoud >= SILENCE_MS ? ENDED : 0;
        }

        String text() {
            return String.format(Locale.CHINA, "第%d句，%d毫秒，平均音量%.0f分贝。", count, lastLoud - begin, dbSum / loudFrames);
        }
    }

    /** Where the samples of a 16-bit PCM wav lie, and their format. */
    private static final class Wav {
        int rate, channels, start, end;

        static Wav parse(byte[] b) throws IOException {
            ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
            if (b.length < 12 || !chunk(b, 0).equals("RIFF") || !chunk(b, 8).equals("WAVE")) throw new IOException("not a wav file");
            Wav w = new Wav();
            int bits = 0;
            for (int p = 12; p + 8 <= b.length; p += 8 + bb.getInt(p + 4) + (bb.getInt(p + 4) & 1)) {
                int size = bb.getInt(p + 4);
                if (chunk(b, p).equals("fmt ")) {
                    w.channels = bb.getShort(p + 10);
                    w.rate = bb.getInt(p + 12);
                    bits = bb.getShort(p + 22);
                } else if (chunk(b, p).equals("data")) {
                    w.start = p + 8;
                    w.end = size < 0 || size > b.length - w.start ? b.length : w.start + size;
                    break;
                }
            }
            if (bits != 16 || w.start == 0 || w.rate <= 0) throw new IOException("not a 16-bit PCM wav file");
            return w;
        }

        private static String chunk(byte[] b, int p) {
            return new String(b, p, 4, StandardCharsets.US_ASCII);
        }
    }
}

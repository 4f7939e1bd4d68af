// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): runs the same command with the system's ffmpeg
// and reports progress (its time= against the input's duration, or against -t), finish, cancel
// (exit()) and error, on the main thread.
package io.microshow.rxffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+:\\d+:[\\d.]+)");
    private static final Pattern TIME = Pattern.compile("time=\\s*(\\d+:\\d+:[\\d.]+)");

    private boolean debug;
    private volatile Process running;
    private volatile boolean exiting;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Stops the command that is running; its subscriber gets onCancel. */
    public void exit() {
        Process p = running;
        if (p != null) {
            exiting = true;
            p.destroy();
        }
    }

    /** command is the whole argv, "ffmpeg" first. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> run(command, emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList(command));
        if (args.isEmpty() || !args.get(0).equals("ffmpeg")) args.add(0, "ffmpeg");
        int t = args.indexOf("-t");
        long total = t >= 0 && t + 1 < args.size() ? toMs(args.get(t + 1)) : -1;
        // This needs an ffmpeg program on the PATH; if none is found, start throws and the
        // subscriber gets onError, while RxFFmpeg runs its own bundled native ffmpeg inside the
        // app process.
        Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
        p.getOutputStream().close();
        running = p;
        exiting = false;
        emitter.setCancellable(p::destroy);
        ArrayDeque<String> tail = new ArrayDeque<>();
        try {
            readOutput(p, total, tail, emitter);
        } catch (IOException e) {
            // the output closes when exit() or a dispose stops ffmpeg
        }
        int rc = p.waitFor();
        running = null;
        if (emitter.isCancelled()) {
            return;
        } else if (exiting) {
            emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_CANCEL, 0, 0));
            emitter.onComplete();
        } else if (rc == 0) {
            emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISH, 100, 0));
            emitter.onComplete();
        } else {
            emitter.onError(new Exception("ffmpeg exit code " + rc + ": " + String.join("\n", tail)));
        }
    }

    /** Reports each time= line as progress; keeps the last other lines for an error message. */
    private void readOutput(Process p, long total, ArrayDeque<String> tail,
                            FlowableEmitter<RxFFmpegProgress> emitter) throws IOException {
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        StringBuilder line = new StringBuilder();
        for (int c = out.read(); c != -1; c = out.read()) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            if (line.length() == 0) continue;
            String s = line.toString();
            line.setLength(0);
            if (debug) Log.d("RxFFmpeg", s);
            Matcher d = DURATION.matcher(s), tm = TIME.matcher(s);
            if (total < 0 && d.find()) {
                total = toMs(d.group(1));
            } else if (tm.find()) {
                long ms = toMs(tm.group(1));
                int progress = total > 0 ? (int) Math.min(100, ms * 100 / total) : 0;
                emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_RUNNING, progress, ms));
                continue;
            }
            tail.add(s);
            if (tail.size() > 3) tail.removeFirst();
        }
    }

    /** "HH:MM:SS.ss" or seconds, to ms; -1 if neither. */
    private static long toMs(String time) {
        try {
            double s = 0;
            for (String part : time.split(":")) s = s * 60 + Double.parseDouble(part);
            return (long) (s * 1000);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

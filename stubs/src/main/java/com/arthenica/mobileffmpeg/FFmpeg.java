// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg.FFmpeg): runs the same command line
// (split as a shell would, quotes removed) with the system's ffmpeg, logs its output, and hands
// the return code to the callback on the main thread.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final int RETURN_CODE_CANCEL = 255;
    private static final AtomicLong lastId = new AtomicLong(3000);
    private static final Map<Long, Process> running = new ConcurrentHashMap<>();
    private static final Map<Long, Boolean> cancelled = new ConcurrentHashMap<>();

    /**
     * When no ffmpeg can be started the run ends with 1, a failure only this stub has, since
     * mobile-ffmpeg runs its bundled library inside the app's own process.
     */
    public static long executeAsync(String command, ExecuteCallback callback) {
        long id = lastId.incrementAndGet();
        new Thread(() -> {
            int rc = execute(id, command);
            new Handler(Looper.getMainLooper()).post(() -> callback.apply(id, rc));
        }, "mobile-ffmpeg-" + id).start();
        return id;
    }

    /** Stops every running execution; each ends with return code 255. */
    public static void cancel() {
        for (Map.Entry<Long, Process> e : running.entrySet()) {
            cancelled.put(e.getKey(), true);
            e.getValue().destroy();
        }
    }

    private static int execute(long id, String command) {
        List<String> args = split(command);
        args.add(0, "ffmpeg");
        try {
            Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
            p.getOutputStream().close();
            running.put(id, p);
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
            try {
                for (String line = out.readLine(); line != null; line = out.readLine()) {
                    Log.d("mobile-ffmpeg", line);
                }
            } catch (IOException e) {
                // the output closes when cancel() stops ffmpeg
            }
            int rc = p.waitFor();
            return cancelled.remove(id) != null ? RETURN_CODE_CANCEL : rc;
        } catch (IOException | InterruptedException e) {
            Log.e("mobile-ffmpeg", "ffmpeg did not run", e);
            return 1;
        } finally {
            running.remove(id);
        }
    }

    private static List<String> split(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder arg = new StringBuilder();
        boolean inArg = false;
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0; else arg.append(c);
            } else if (c == '"' || c == '\'') {
                quote = c;
                inArg = true;
            } else if (c == ' ') {
                if (inArg) args.add(arg.toString());
                arg.setLength(0);
                inArg = false;
            } else {
                arg.append(c);
                inArg = true;
            }
        }
        if (inArg) args.add(arg.toString());
        return args;
    }
}

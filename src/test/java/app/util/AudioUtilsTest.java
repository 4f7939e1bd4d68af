/*
 * Runs AudioUtils' command builders through FfmpegTask against tones made by the ffmpeg on the
 * PATH, then inspects the output. It checks the WAV header of the recognition file and the byte
 * size of a clip. It also checks the progress values and error count of a long conversion followed
 * by a failing one on the same task, and a cancel made through RxFFmpegInvoke.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.ffmpeg.task.FfmpegCallback;
import app.ffmpeg.task.FfmpegTask;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AudioUtils' commands run through FfmpegTask (the app's ffmpeg path) and give the wanted audio. */
@RunWith(RobolectricTestRunner.class)
public class AudioUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs one command to its end and fails the test unless it completed.
     */
    private static void run(String[] command) throws Exception {
        FfmpegTask task = new FfmpegTask(new FfmpegCallback() {
            public void onStart() {}
            public void onProgress(int progress, long progressTime) {}
            public void onComplete() {}
            public void onCancel() {}
            public void onError(String errorInfo) {}
        });
        task.runCommand(command);
        // Polls every 20 ms for up to 30 s, idling the main looper on each pass so that work the
        // task posts there runs. On a timeout, completed stays false and the assertion fails.
        long end = System.currentTimeMillis() + 30000;
        while (!task.completed && !task.failed && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(task.completed);
    }

    @Test
    public void commandsGiveRecognitionWavAndClip() throws Exception {
        // Spaces in both the folder and file names check that the commands keep paths with spaces
        // in one piece.
        File dir = tmp.newFolder("my audio");
        File source = new File(dir, "talk 1.wav");
        // 2 s of a 44.1 kHz stereo tone as the user's recording.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=2",
                "-ar", "44100", "-ac", "2", source.getPath()).redirectErrorStream(true).start();
        // Draining ffmpeg's merged output keeps the process from blocking on a full pipe before
        // waitFor.
        while (p.getInputStream().read() != -1) { }
        assertEquals(0, p.waitFor());

        File wav = new File(dir, "out.wav");
        run(AudioUtils.buildShortAudioCommand(source.getPath(), wav.getPath()));
        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // In a WAV header the channel count is the little-endian short at offset 22 and the sample
        // rate is the int at 24, so the file is mono at 16000 Hz.
        assertEquals(1, header.getShort(22));
        assertEquals(16000, header.getInt(24));

        // The clip screen passes a source path with spaces written as %20; 1 s of 44.1 kHz 16-bit
        // stereo is 176400 bytes of samples.
        File clip = new File(dir, "clip.wav");
        run(AudioUtils.cutAudio(source.getPath().replace(" ", "%20"), 500, 1000, clip.getPath()));
        // The upper bound leaves under 1024 bytes for the header, so the clip holds one second in
        // the source's format, unchanged.
        assertTrue(clip.length() > 176400 && clip.length() < 176400 + 1024);
    }

    @Test
    public void reportsProgressThenTheEndOrTheFailure() throws Exception {
        File dir = tmp.newFolder();
        File talk = com.ft.texttrans.TestEnv.ffmpeg(new File(dir, "talk.m4a"), "-f", "lavfi", "-i", "sine=duration=30");
        java.util.List<Integer> progress = new java.util.ArrayList<>();
        java.util.List<String> errors = new java.util.ArrayList<>();
        FfmpegTask task = new FfmpegTask(new FfmpegCallback() {
            // Clearing at start means the list only ever holds the latest run's progress.
            public void onStart() { progress.clear(); }
            public void onProgress(int p, long time) { progress.add(p); }
            public void onComplete() {}
            public void onCancel() {}
            public void onError(String errorInfo) { errors.add(errorInfo); }
        });
        task.runCommand(AudioUtils.buildLongAudioCommand(talk.getPath(), new File(dir, "talk.wav").getPath()));
        com.ft.texttrans.TestEnv.idleUntil(() -> task.completed || task.failed);
        assertTrue(task.completed);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        for (int i = 1; i < progress.size(); i++) assertTrue(progress.get(i) >= progress.get(i - 1) && progress.get(i - 1) >= 0);

        // A file that is not media fails the task, and the same task then reports the failure.
        File notes = new File(dir, "notes.wav");
        Files.write(notes.toPath(), "not audio".getBytes());
        // The same task runs again; the wait below only means something if runCommand clears the
        // completed flag left by the first run.
        task.runCommand(AudioUtils.buildShortAudioCommand(notes.getPath(), new File(dir, "notes-16k.wav").getPath()));
        com.ft.texttrans.TestEnv.idleUntil(() -> task.completed || task.failed);
        assertTrue(task.failed);
        assertEquals(1, errors.size());
        // Empty because onStart cleared it and the failing run reported no progress.
        assertTrue(progress.isEmpty());
    }

    @Test
    public void reportsACancel() throws Exception {
        int[] seen = {0, 0}; // progress reports, cancels
        FfmpegTask task = new FfmpegTask(new FfmpegCallback() {
            public void onStart() {}
            public void onProgress(int p, long time) { seen[0]++; }
            public void onComplete() {}
            public void onCancel() { seen[1]++; }
            public void onError(String errorInfo) {}
        });
        // -re reads the 30 s source in real time, so the command still runs when it is cancelled.
        task.runCommand(new String[]{"ffmpeg", "-y", "-re", "-f", "lavfi", "-i", "sine=duration=30", new File(tmp.newFolder(), "long.wav").getPath()});
        com.ft.texttrans.TestEnv.idleUntil(() -> seen[0] > 0);
        // The cancel goes through the RxFFmpegInvoke singleton, not through the task, and the task
        // must still report it through onCancel exactly once.
        io.microshow.rxffmpeg.RxFFmpegInvoke.getInstance().exit();
        com.ft.texttrans.TestEnv.idleUntil(() -> seen[1] == 1);
        assertTrue(!task.completed && !task.failed);
    }
}

/*
 * Runs the video-to-text path against the test backend. It signs in, reads the account's starting
 * minutes, makes a 70 s video with ffmpeg, opens the preview screen and taps its start button. It
 * then waits until the newest TransFile points at the video. Finally it checks that entry's
 * status, name and task id, the minutes the server now reports, and the size of the WAV the
 * preview wrote.
 */
package com.ft.texttrans.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.TransFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import app.api.ApiService;
import app.data.transfile.TransFileRepository;
import app.net.NetworkClient;
import app.util.UserManager;

/** A video picked from the gallery goes through ffmpeg and the upload to a transcription task. */
@RunWith(RobolectricTestRunner.class)
public class VideoToTextTest {

    @Test
    public void pickedVideoBecomesATranscriptionTask() throws Exception {
        TestEnv.signIn("13800004821");
        ApiService api = NetworkClient.createService(ApiService.class);
        // The account data returned by adInspire("1") is stored as the signed-in user, so
        // getVipTime reads the starting minutes.
        UserManager.setUserInfo(api.adInspire("1").blockingFirst().getData());
        int minutes = UserManager.getVipTime();
        // 70 s of video: two minutes are taken.
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/my trip.mp4");
        video.getParentFile().mkdirs();
        TestEnv.ffmpeg(video,
                "-f", "lavfi", "-i", "testsrc=duration=70:size=160x120:rate=5", "-f", "lavfi", "-i", "sine=duration=70",
                "-shortest", "-pix_fmt", "yuv420p");
        TestEnv.playable(video);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPreviewActivity.startWithPath(home, video.getPath(), "videoToText");
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The frame gives the player its shape; then the host's player prepares the video.
        TestEnv.idleUntil(() -> video.getPath().equals(shadowOf(preview.videoView).getVideoPath()));
        // A real MediaPlayer prepared on the file is handed to the preview's own listener, after
        // which durationMs holds 70000.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getAbsolutePath());
        player.prepare();
        shadowOf(preview.videoView).getOnPreparedListener().onPrepared(player);
        assertEquals(70000, preview.durationMs);
        assertEquals(View.GONE, preview.languageChooser.findViewById(R.id.ap).getVisibility());

        TestEnv.click(preview.findViewById(R.id.wC));
        TestEnv.idleUntil(() -> video.getPath().equals(newest().getMediaPath()));
        TransFile task = newest();
        assertEquals(1, task.getTransStatus());
        assertEquals("my trip.mp4", task.getFileName());
        assertFalse(task.getTaskId().isEmpty());
        assertEquals(minutes - 2, api.getDevice().blockingFirst().getData().getViptime());
        // No copy at the space-free form of the file's path is left behind after the upload.
        assertFalse(new File(video.getPath().replace(" ", "")).exists());
        // The sound of the video was sent: 70 s of 16 kHz mono samples (give or take an audio frame).
        long wav = new File(preview.wavPath).length();
        // 2240044 is 70 × 16000 samples × 2 bytes plus a 44-byte header. The 4096-byte margin
        // allows for a partial audio frame.
        assertTrue(String.valueOf(wav), Math.abs(wav - 2240044) < 4096);
    }

    /**
     * Returns an empty TransFile when there are no entries, so the poll above can call
     * getMediaPath without failing on an empty repository.
     */
    private static TransFile newest() {
        List<TransFile> files = TransFileRepository.getAllFiles();
        return files.isEmpty() ? new TransFile() : files.get(0);
    }
}

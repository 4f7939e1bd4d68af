/*
 * Walks AudioRecordActivity through a whole recording cycle with a fake microphone whose
 * AtomicLong counts the bytes it has delivered. Each recording pass plays one second of 300 Hz
 * tone, so the counter reaching one, two and three times the clip length marks each pass as done.
 * The first pass is thrown away by reset and the next two are split by a pause. Saving under a
 * name must then give a wav that holds exactly two copies of the clip.
 */
package com.ft.texttrans.ui.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;


import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.TransFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

import app.data.transfile.TransFileRepository;

/** Record from the microphone, pause and go on, reset, save a named wav as a TransFile. */
@RunWith(RobolectricTestRunner.class)
public class RecordAudioTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recordsPausesResetsAndSavesANamedWav() throws Exception {
        byte[] voice = TestEnv.pcm(TestEnv.ffmpeg(tmp.newFile("voice.wav"), "-f", "lavfi", "-i", "sine=frequency=300:duration=1",
                "-ar", "16000", "-ac", "1", "-bitexact"));
        AtomicLong heard = TestEnv.microphone(voice);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioRecordActivity screen = Robolectric.buildActivity(AudioRecordActivity.class).setup().get();
        TextView record = screen.findViewById(R.id.record_tv_record);
        TestEnv.click(screen.findViewById(R.id.record_tv_save));
        // Saving before any recording only shows a toast.
        assertEquals("请先录音", ShadowToast.getTextOfLatestToast());

        TestEnv.click(record);
        // Waiting on the byte count rather than on time makes the end of each pass deterministic.
        TestEnv.idleUntil(() -> heard.get() == voice.length);
        TestEnv.click(screen.findViewById(R.id.record_tv_reset));
        assertEquals("开始录音", record.getText().toString());
        // Reset deletes the take's .pcm data, so nothing from the first pass can reach the saved
        // file.
        assertEquals(0, new File(app.util.CommonUtils2.getTransDataDir()).list((d, n) -> n.endsWith(".pcm")).length);

        TestEnv.click(record);
        TestEnv.idleUntil(() -> heard.get() == 2L * voice.length);
        // A tap while recording pauses, and the label changes to the continue-recording text.
        TestEnv.click(record);
        assertEquals("继续录音", record.getText().toString());
        TestEnv.click(record);
        // The counter keeps counting across the discarded take, so the second kept pass ends at
        // three times the clip length.
        TestEnv.idleUntil(() -> heard.get() == 3L * voice.length);
        TestEnv.click(screen.findViewById(R.id.record_tv_save));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.b6);
        name.setText("  ");
        // A name made only of blanks is refused, and the dialog stays open.
        TestEnv.click(dialog.findViewById(R.id.vA));
        assertEquals("文件名不能为空，请重新命名", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        name.setText("会议录音");
        TestEnv.click(dialog.findViewById(R.id.vA));

        TransFile saved = TransFileRepository.getAllFiles().get(0);
        // A plain recording is stored with status 0, unlike the 2 of a live transcript.
        assertEquals(0, saved.getTransStatus());
        byte[] wav = Files.readAllBytes(new File(saved.getMediaPath()).toPath());
        assertEquals("会议录音.wav", new File(saved.getMediaPath()).getName());
        // The expected audio is the clip twice, back to back. For an n-byte clip, bytes 0 to n-1
        // and n to 2n-1 after the 44-byte header both hold it, and the reset take is absent.
        byte[] twice = Arrays.copyOf(voice, 2 * voice.length);
        System.arraycopy(voice, 0, twice, voice.length, voice.length);
        assertArrayEquals(twice, Arrays.copyOfRange(wav, 44, wav.length));
        assertTrue(screen.isFinishing());
    }
}

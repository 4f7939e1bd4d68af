/*
 * Checks that a short recording is turned into a transcription task, and the rules for paying with
 * minutes. A picked audio file is filtered in the list and previewed. ffmpeg turns it into a wav,
 * and the file is uploaded and recorded as a status-1 task. A user's minutes, VIP or a watched
 * reward ad decides whether a task may be submitted. Screens are built from the intents the
 * application records, and the repository and the test backend's device data confirm the outcome.
 */
package com.ft.texttrans.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.ui.vip.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.api.ApiService;
import app.data.transfile.TransFileRepository;
import app.net.NetworkClient;
import app.util.UserManager;

/** An audio file picked from the device goes through ffmpeg and the upload to a transcription task; the minutes gate. */
@RunWith(RobolectricTestRunner.class)
public class AudioToTextTest {

    /**
     * next() reads started intents from the application's shadow, so it sees starts made by any
     * screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** The screen the user starts from (the home or tools tab). */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Makes the parent folders, writes a 500 Hz sine of the given length at 44.1 kHz stereo, and
     * makes the file playable so the preview can read its duration.
     */
    private File audio(String path, double seconds) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        TestEnv.ffmpeg(f, "-f", "lavfi", "-i", "sine=frequency=500:duration=" + seconds, "-ar", "44100", "-ac", "2");
        TestEnv.playable(f);
        return f;
    }

    private static ApiService api() {
        return NetworkClient.createService(ApiService.class);
    }

    /** Opens the screen the last startActivity asked for. */
    private <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Checks the target class before building, so a start of the wrong screen fails here
        // rather than later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static TransFile newest() {
        List<TransFile> files = TransFileRepository.getAllFiles();
        // Returns null when the library is empty; the wait conditions check for null before
        // reading fields.
        return files.isEmpty() ? null : files.get(0);
    }

    @Test
    public void pickedAudioBecomesATranscriptionTask() throws Exception {
        TestEnv.signIn("13800004801");
        // The account's minutes after the reward call are noted to compare once the task is
        // submitted.
        UserManager.setUserInfo(api().adInspire("1").blockingFirst().getData());
        int minutes = UserManager.getVipTime();
        // Granting storage and recording permissions lets the list scan without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        File talk = audio("weixin/talk one.wav", 4), beep = audio("Music/beep.wav", 1.5);

        AudioActivity.start(from, "to_trans");
        AudioActivity list = next(AudioActivity.class).get();
        // The reload control is tapped only when it shows; in both cases the test waits for the
        // scan to finish.
        if (list.tvReload.getVisibility() == View.VISIBLE) TestEnv.click(list.tvReload);
        TestEnv.idleUntil(() -> list.tvScanStatus.getVisibility() == View.GONE);
        ((EditText) list.findViewById(R.id.c1)).setText("BEEP");
        TestEnv.click(row(list, beep.getName()));
        AudioPreviewActivity tooShort = next(AudioPreviewActivity.class).get();
        // A 1.5 s file is refused: the preview closes by itself and shows a toast.
        TestEnv.idleUntil(tooShort::isFinishing);
        assertEquals("音频时长太短！", ShadowToast.getTextOfLatestToast());

        ((EditText) list.findViewById(R.id.c1)).setText("talk");
        TestEnv.click(row(list, talk.getName()));
        AudioPreviewActivity preview = next(AudioPreviewActivity.class).get();
        // Submitting waits for the preview to read a nonzero duration.
        TestEnv.idleUntil(() -> preview.durationMs > 0);
        TestEnv.click(preview.findViewById(R.id.bp));
        TestEnv.click(preview.findViewById(R.id.t1));
        // The wait ends only when the newest task points at this file, not at a leftover one.
        TestEnv.idleUntil(() -> newest() != null && talk.getPath().equals(newest().getMediaPath()));

        TransFile task = newest();
        assertEquals(1, task.getTransStatus());
        assertEquals(2, task.getTaskType());
        assertEquals("talk one.wav", task.getFileName());
        // Submitting this 4 s recording takes exactly one minute from the account.
        assertEquals(minutes - 1, api().getDevice().blockingFirst().getData().getViptime());
        // The copy of the path with its spaces removed does not remain on disk.
        assertFalse(new File(talk.getPath().replace(" ", "")).exists());
        // ffmpeg wrote the 16 kHz mono wav that was uploaded: 4 s of 16-bit samples.
        long wav = new File(preview.wavPath).length();
        // 16000 samples per second × 1 channel × 2 bytes × 4 s is 128000 bytes, plus a 44-byte
        // header makes 128044; up to 200 further bytes are allowed.
        assertTrue(wav >= 128044 && wav < 128044 + 200);
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.o5));
        assertTrue(preview.isFinishing());
    }

    private static View row(AudioActivity list, String name) {
        ViewPager pager = list.findViewById(R.id.C1);
        RecyclerView page = (RecyclerView) pager.getChildAt(0);
        // The page is measured and laid out at exactly 1080x1920 so its rows are bound before they
        // are read; one row is required, so the filter must already have narrowed the list.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        assertEquals(1, page.getChildCount());
        View row = page.getChildAt(0);
        assertEquals(name, ((TextView) row.findViewById(R.id.audio_tv_name)).getText().toString());
        return row;
    }

    @Test
    public void minutesGate() throws Exception {
        File talk = audio("Recordings/talk.wav", 3);
        // A VIP passes the gate with no minutes, and no minutes are taken.
        TestEnv.signIn("13800004802");
        // The VIP purchase is marked paid in the test backend, and the device data is reloaded so
        // UserManager sees the VIP.
        api().buyVip(1, "member_level", 1).blockingFirst();
        TestEnv.backend().markPaid(TestEnv.backend().lastOrderNo());
        UserManager.setUserInfo(api().getDevice().blockingFirst().getData());
        AudioPreviewActivity.startWithPath(from, talk.getPath());
        AudioPreviewActivity vip = next(AudioPreviewActivity.class).get();
        TestEnv.idleUntil(() -> vip.durationMs > 0);
        TestEnv.click(vip.findViewById(R.id.t1));
        TestEnv.idleUntil(() -> newest() != null && newest().getTransStatus() == 1 && talk.getPath().equals(newest().getMediaPath()));
        // A VIP submission leaves the minute count at 0.
        assertEquals(0, api().getDevice().blockingFirst().getData().getViptime());
        // The task is deleted so that the count taken for the next account starts from the files
        // left.
        TransFileRepository.delete(newest());

        // Without VIP and minutes, submitting opens the tips screen with the audio's length.
        TestEnv.signIn("13800004803");
        // Noted to show that a blocked submission adds no task.
        int before = TransFileRepository.getAllFiles().size();
        AudioPreviewActivity.startWithPath(from, talk.getPath());
        ActivityController<AudioPreviewActivity> controller = next(AudioPreviewActivity.class);
        AudioPreviewActivity preview = controller.get();
        TestEnv.idleUntil(() -> preview.durationMs > 0);
        TestEnv.click(preview.findViewById(R.id.t1));
        // The tips screen is started for a result and gets the audio's length in milliseconds,
        // 3000 for the 3 s file.
        Intent tipsIntent = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(3000, tipsIntent.getLongExtra("PARAMS_DURATION", 0));
        assertEquals(before, TransFileRepository.getAllFiles().size());

        // Buying VIP leaves the tips screen with no result.
        TransTipsActivity tips = Robolectric.buildActivity(TransTipsActivity.class, tipsIntent).setup().get();
        assertEquals("00:03", tips.tvDuration.getText().toString());
        // The file shows as 00:03, and the account's 0 minutes show as 0分钟.
        assertEquals("0分钟", tips.tvTime.getText().toString());
        TestEnv.click(tips.findViewById(R.id.uy));
        TestEnv.click(tips.findViewById(R.id.wy));
        assertEquals(VipActivity.class.getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tips.isFinishing());
        // Leaving for VIP finishes the tips screen with RESULT_CANCELED, so the preview does not
        // submit.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tips).getResultCode());

        // A watched reward ad returns OK, and the task goes through without taking minutes.
        controller.pause();
        // A second tips screen is built from the same intent; pausing and resuming it plays a
        // return from the reward ad, after which it finishes with RESULT_OK.
        ActivityController<TransTipsActivity> ad = Robolectric.buildActivity(TransTipsActivity.class, tipsIntent).setup();
        TestEnv.click(ad.get().findViewById(R.id.py));
        TestEnv.click(ad.get().findViewById(R.id.wy));
        ad.pause().resume();
        assertTrue(ad.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ad.get()).getResultCode());
        // The OK result is handed to the preview, which is resumed and then submits; the task is
        // added and the minutes still read 0.
        shadowOf(preview).receiveResult(tipsIntent, Activity.RESULT_OK, null);
        controller.resume();
        TestEnv.idleUntil(() -> TransFileRepository.getAllFiles().size() == before + 1 && newest().getTransStatus() == 1);
        assertEquals(0, api().getDevice().blockingFirst().getData().getViptime());
    }
}

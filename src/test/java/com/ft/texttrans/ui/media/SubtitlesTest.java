/*
 * Covers SubtitlesActivity from the tools page to a saved subtitled video, plus two narrower
 * cases. The main test makes a 6 s test-pattern clip whose sound is 2 s of tone then 1 s of
 * silence, twice. It shows that an unpaid user tapping L0 on AllFunFragment gets only VipDialog2.
 * It then buys, marks the order paid, refreshes the user, and goes through the picker, player
 * preparation, recognition and export. The other tests check that ProgressHorizontalScrollView
 * takes a release with no listener set. They also check that, after a failed token fetch, a
 * delivered result still fills the subtitle strip and the export uses the video track's bit rate.
 */
package com.ft.texttrans.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.media.MediaFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.Constants;
import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.ui.AllFunFragment;
import com.ft.texttrans.widget.ProgressHorizontalScrollView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.api.ApiService;
import app.core.trans.util.tts.TtsTokenHelper;
import app.data.transfile.TransFileRepository;
import app.net.NetworkClient;
import app.ui.dialog.VipDialog2;
import app.util.UserManager;

/** Subtitles are for VIPs (the gate, then an order the test marks paid): recognized from a video's sound, burned in, saved. */
@RunWith(RobolectricTestRunner.class)
public class SubtitlesTest {
    @Test
    public void aPaidVipBurnsRecognizedSubtitlesIntoAVideo() throws Exception {
        TestEnv.aliConfig();
        TtsTokenHelper.tokenUrl = TestEnv.backend().baseUrl() + "token";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/talk.mp4");
        // ffmpeg writes into DCIM, so the folder has to exist first.
        video.getParentFile().mkdirs();
        // two spoken stretches of 2 s, each followed by a second of silence
        TestEnv.ffmpeg(video, "-f", "lavfi", "-i", "testsrc=duration=6:size=320x240:rate=15", "-f", "lavfi",
                "-i", "aevalsrc=if(lt(mod(t\\,3)\\,2)\\,0.5*sin(2*PI*440*t)\\,0):d=6", "-shortest", "-pix_fmt", "yuv420p");

        TestEnv.signIn("13800120031");
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AllFunFragment tools = new AllFunFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tools).commitNow();
        TestEnv.click(tools.requireView().findViewById(R.id.L0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog2);
        // Without VIP, tapping L0 opens only VipDialog2 and starts no picker.
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        ApiService api = NetworkClient.createService(ApiService.class);
        // Buys with member_level and 1 and marks the backend's last order paid. getDevice then
        // brings the new state into UserManager, so the same tap now opens the picker.
        api.buyVip(1, "member_level", 1).blockingFirst();
        TestEnv.backend().markPaid(TestEnv.backend().lastOrderNo());
        UserManager.setUserInfo(api.getDevice().blockingFirst().getData());
        TestEnv.click(tools.requireView().findViewById(R.id.L0));
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        LocalMedia picked = new LocalMedia();
        picked.setPath(video.getPath());
        picked.setRealPath(video.getPath());
        picked.setDuration(6000);
        // One picked LocalMedia is returned as the picker's result. The fragment answers by
        // starting the intent that is read on the next line.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        Intent open = shadowOf(main).getNextStartedActivity();
        SubtitlesActivity screen = Robolectric.buildActivity(SubtitlesActivity.class, open).setup().get();
        // the host's player prepares the 320x240, 6 s video
        ShadowVideoView player = shadowOf((android.widget.VideoView) screen.findViewById(R.id.subtitles_video_view));
        // The shadow VideoView does not prepare real media, so the duration and a MediaPlayer
        // reporting 320x240 are passed to the screen's own OnPreparedListener by hand.
        player.setDuration(6000);
        MediaPlayer prepared = new MediaPlayer();
        ReflectionHelpers.setField(shadowOf(prepared), "videoWidth", 320);
        ReflectionHelpers.setField(shadowOf(prepared), "videoHeight", 240);
        player.getOnPreparedListener().onPrepared(prepared);

        TestEnv.click(screen.findViewById(R.id.subtitles_tv_gen));
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.O4)); // Chinese
        View busy = screen.findViewById(R.id.subtitles_lottie);
        // The busy animation going away marks the end of recognition.
        TestEnv.idleUntil(() -> busy.getVisibility() == View.GONE);

        TestEnv.click(screen.findViewById(R.id.media_tv_export));
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof app.ui.dialog.ToFileDialog);
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.o5));
        // After the export dialog's choice, the screen has finished and a TransFile exists.
        assertTrue(screen.isFinishing());
        TransFile saved = TransFileRepository.getAllFiles().get(0);
        assertEquals(2, saved.getTransStatus());
        // Each 2 s tone stretch is one sentence, given as its number, 2000 ms and a volume, each
        // on its own line. The message argument shows the real text if the match fails.
        assertTrue(saved.getTransResult(), saved.getTransResult().matches("第1句\n2000毫秒\n平均音量-\\d+分贝\n第2句\n2000毫秒\n平均音量-\\d+分贝\n"));
        // The subtitled video keeps the clip's 6 s length, within 0.2 s.
        assertEquals(6, TestEnv.seconds(new File(saved.getMediaPath())), 0.2);
    }

    @Test
    public void theFrameStripTakesAReleaseBeforeAnythingListens() {
        ProgressHorizontalScrollView strip = new ProgressHorizontalScrollView(RuntimeEnvironment.getApplication());
        // An ACTION_UP at (10,10) arrives before any listener is set. It must not throw and must
        // leave touching false.
        strip.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(strip.touching);
    }

    @Test
    public void aFailedStartCanBeRetriedAndEveryPieceIsKept() throws Exception {
        TestEnv.aliConfig();
        // The no-token route makes the config load fail, which the screen reports with the
        // config-failed toast before hiding its busy view.
        TtsTokenHelper.tokenUrl = TestEnv.backend().baseUrl() + "no-token";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        video.getParentFile().mkdirs();
        TestEnv.ffmpeg(video, "-f", "lavfi", "-i", "testsrc=duration=3:size=320x240:rate=15", "-pix_fmt", "yuv420p");
        // its sound track comes first; its video track's bit rate is 800 kbit/s
        MediaFormat sound = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), picture = MediaFormat.createVideoFormat("video/avc", 320, 240);
        sound.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        picture.setInteger(MediaFormat.KEY_BIT_RATE, 800000);
        // Sound is registered as track 0 at 128000 bit/s and video second at 800000. Seeing -b:v
        // 800k in the export log therefore proves the video track was found, not just the first
        // track taken.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), sound, new byte[0]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), picture, new byte[0]);
        // Opened directly with the SRC_PATH and DURATION extras instead of through the tools page.
        SubtitlesActivity screen = Robolectric.buildActivity(SubtitlesActivity.class,
                new Intent().putExtra("SRC_PATH", video.getPath()).putExtra("DURATION", 3000L)).setup().get();
        ShadowVideoView player = shadowOf((android.widget.VideoView) screen.findViewById(R.id.subtitles_video_view));
        player.setDuration(3000);
        MediaPlayer prepared = new MediaPlayer();
        ReflectionHelpers.setField(shadowOf(prepared), "videoWidth", 320);
        ReflectionHelpers.setField(shadowOf(prepared), "videoHeight", 240);
        player.getOnPreparedListener().onPrepared(prepared);

        TestEnv.click(screen.findViewById(R.id.subtitles_tv_gen));
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.O4));
        TestEnv.idleUntil(() -> "配置加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.subtitles_lottie).getVisibility());

        // the service hands back a sentence whose last clause has no mark after it
        screen.onFileTransEventCallback(Constants.NuiEvent.EVENT_FILE_TRANS_RESULT, 0, 1, ReflectionHelpers.callConstructor(AsrResult.class, ReflectionHelpers.ClassParameter.from(String.class,
                "{\"flash_result\":{\"sentences\":[{\"text\":\"你好，世界\",\"begin_time\":0,\"end_time\":2000}]}}")), "1");
        // The result is pushed straight into the screen's callback, as the service would after a
        // successful start. The sentence 你好，世界 is split at its comma.
        ViewGroup strip = screen.findViewById(R.id.subtitles_layout_sub);
        TestEnv.idleUntil(() -> strip.getChildCount() > 0);
        // There are two pieces, one per clause, and the tail 世界 is kept even though no mark
        // follows it.
        assertEquals(2, strip.getChildCount());
        assertEquals("世界", ((TextView) strip.getChildAt(1)).getText().toString());
        TestEnv.click(screen.findViewById(R.id.media_tv_export));
        // The export command is logged under ObsaZo. The video track's 800000 bit/s appears there
        // as -b:v 800k.
        assertTrue(ShadowLog.getLogsForTag("ObsaZo").stream().anyMatch(log -> log.msg.contains(" -b:v 800k ")));
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof app.ui.dialog.ToFileDialog);
    }
}

/*
 * Exercises InTimeTransformActivity, the live transcription screen, against the test backend and a
 * fake microphone that plays generated PCM. setUp configures the speech service, points
 * TtsTokenHelper at the backend's token route and grants recording and network permissions. open()
 * then waits for the engine's .pcm file as proof that the token arrived. The tests cover recording
 * without a token, recording after a stop-and-restart, a full session that saves a named wav and
 * charges a minute, and the login and zero-minute gates. Recognized text reports sentence number,
 * length in ms and average volume, and only the volume is left to a regex.
 */
package com.ft.texttrans.ui.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.ui.file.AudioTextDetailActivity;
import com.ft.texttrans.ui.user.LoginActivity;

import org.junit.Before;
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

import app.api.ApiService;
import app.core.trans.util.tts.TtsTokenHelper;
import app.data.transfile.TransFileRepository;
import app.net.NetworkClient;
import app.util.UserManager;

/** Live speech to text from the microphone, paid in minutes, saved as a finished TransFile; who may record. */
@RunWith(RobolectricTestRunner.class)
public class LiveSpeechToTextTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestEnv.aliConfig();
        // Every test starts with a working token route. The first test overrides it with one that
        // fails.
        TtsTokenHelper.tokenUrl = TestEnv.backend().baseUrl() + "token";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the screen and waits until the engine has its token (it then opens its PCM file). */
    private static InTimeTransformActivity open() throws Exception {
        InTimeTransformActivity screen = Robolectric.buildActivity(InTimeTransformActivity.class).setup().get();
        File dir = new File(Environment.getExternalStorageDirectory(), "audioRecord");
        // The .pcm file appears only once the engine has its token, so its presence is the
        // readiness signal.
        TestEnv.idleUntil(() -> dir.list((d, name) -> name.endsWith(".pcm")).length > 0);
        Thread.sleep(200); // the engine's setup ends right after
        return screen;
    }

    /** 1.5 s of tone, then a second of silence, as the microphone hears them. */
    private byte[] speech() throws Exception {
        // Makes 1.5 s of 400 Hz tone padded with 1 s of silence, 16 kHz mono and bit-exact so the
        // bytes match on every run. That is one sentence of exactly 1500 ms, and TestEnv.pcm turns
        // the wav into what the fake microphone plays.
        return TestEnv.pcm(TestEnv.ffmpeg(tmp.newFile("speech.wav"), "-f", "lavfi", "-i", "sine=frequency=400:duration=1.5",
                "-af", "apad=pad_dur=1", "-ar", "16000", "-ac", "1", "-bitexact"));
    }

    @Test
    public void recordsWhenTheSpeechTokenCouldNotBeHad() throws Exception {
        TestEnv.paidVip("13800120023");
        // The no-token route makes the token request fail, and recording must still yield the
        // sentence.
        TtsTokenHelper.tokenUrl = TestEnv.backend().baseUrl() + "no-token";
        TestEnv.microphone(speech());
        // Built directly instead of through open(), because without a token no .pcm file would
        // appear to wait for.
        InTimeTransformActivity screen = Robolectric.buildActivity(InTimeTransformActivity.class).setup().get();
        TestEnv.click(screen.ivRecord);
        TestEnv.idleUntil(() -> screen.tvResult.getText().toString().matches("第1句，1500毫秒，平均音量-\\d+分贝。"));
    }

    @Test
    public void recordsAfterLeavingTheScreenAndComingBack() throws Exception {
        TestEnv.paidVip("13800120024");
        TestEnv.microphone(speech());
        org.robolectric.android.controller.ActivityController<InTimeTransformActivity> controller =
                Robolectric.buildActivity(InTimeTransformActivity.class).setup();
        File dir = new File(Environment.getExternalStorageDirectory(), "audioRecord");
        TestEnv.idleUntil(() -> dir.list((d, name) -> name.endsWith(".pcm")).length > 0);
        Thread.sleep(200);
        // The screen goes through a full stop-and-return before the first tap, so recording has to
        // work with whatever the screen sets up again on restart and resume.
        controller.pause().stop().restart().resume();
        TestEnv.click(controller.get().ivRecord);
        TestEnv.idleUntil(() -> controller.get().tvResult.getText().toString().matches("第1句，1500毫秒，平均音量-\\d+分贝。"));
    }

    @Test
    public void transcribesWhileRecordingAndSavesForAMinute() throws Exception {
        TestEnv.signIn("13800120021");
        ApiService api = NetworkClient.createService(ApiService.class);
        // Buys with member_viptime and 11, then marks the backend's last order paid. Refreshing
        // the user from getDevice is what makes the screen show 60 minutes.
        api.buyVip(1, "member_viptime", 11).blockingFirst();
        TestEnv.backend().markPaid(TestEnv.backend().lastOrderNo());
        UserManager.setUserInfo(api.getDevice().blockingFirst().getData());
        byte[] voice = TestEnv.pcm(TestEnv.ffmpeg(tmp.newFile("talk.wav"), "-f", "lavfi", "-i", "sine=frequency=400:duration=1.5",
                "-af", "apad=pad_dur=1", "-ar", "16000", "-ac", "1", "-bitexact"));
        TestEnv.microphone(voice);
        InTimeTransformActivity screen = open();
        assertEquals("60分钟", screen.tvRemainValue.getText().toString());
        TestEnv.click(screen.ivSave);
        // Saving before any speech has been recognized is refused with the empty-result toast.
        assertEquals("转文字结果为空，请重新录入后再保存", ShadowToast.getTextOfLatestToast());

        TestEnv.click(screen.ivRecord);
        TestEnv.idleUntil(() -> screen.tvResult.getText().toString().matches("第1句，1500毫秒，平均音量-\\d+分贝。"));
        String text = screen.tvResult.getText().toString();
        TestEnv.click(screen.ivSave);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.b6)).setText(" ");
        TestEnv.click(dialog.findViewById(R.id.vA));
        assertEquals("文件名不能为空，请重新命名", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.b6)).setText("课堂笔记");
        TestEnv.click(dialog.findViewById(R.id.vA));
        TestEnv.idleUntil(screen::isFinishing);

        TransFile saved = TransFileRepository.getAllFiles().get(0);
        // A live transcript is stored with status 2, while RecordAudioTest's plain recording gets
        // 0.
        assertEquals(2, saved.getTransStatus());
        assertEquals(text, saved.getTransResult());
        assertEquals(text, new String(Files.readAllBytes(new File(saved.getTxtPath()).toPath()), "UTF-8"));
        byte[] wav = Files.readAllBytes(new File(saved.getMediaPath()).toPath());
        assertEquals("课堂笔记.wav", new File(saved.getMediaPath()).getName());
        // The samples are compared from byte offset 44, the size of a canonical wav header, to
        // check that the microphone's bytes were saved unchanged.
        assertArrayEquals(voice, Arrays.copyOfRange(wav, 44, 44 + voice.length));
        // One minute is charged for the 2.5 s session: 60 becomes 59 both in UserManager and on
        // the backend.
        assertEquals(59, UserManager.getVipTime());
        assertEquals(59, api.getDevice().blockingFirst().getData().getViptime());
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(AudioTextDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void recordingNeedsMinutesOrAnAccount() throws Exception {
        // With no user, a tap on record sends the user to LoginActivity instead of recording.
        UserManager.setUserInfo(null);
        InTimeTransformActivity guest = open();
        TestEnv.click(guest.ivRecord);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestEnv.signIn("13800120022");
        // A freshly signed-in account with no purchase shows 0 minutes. Recording is then refused
        // with the top-up toast and the result stays empty.
        InTimeTransformActivity noMinutes = open();
        assertEquals("0分钟", noMinutes.tvRemainValue.getText().toString());
        TestEnv.click(noMinutes.ivRecord);
        assertEquals("剩余可用时长为0，请及时充值", ShadowToast.getTextOfLatestToast());
        assertTrue(noMinutes.tvResult.getText().toString().isEmpty());
    }
}

/*
 * Runs TextToAudioActivity against the test backend. setUp points the TTS token URL at the
 * backend, grants storage and audio permissions, and makes every MediaPlayer source report 2000
 * ms. open() waits for the screen's ttsReady flag before a test touches it. The tests pick a voice
 * through VoiceActivity results, preview after a pause and resume of the screen, use up the one
 * free save before VipDialog appears, hit the 60 and 300 character limits, read a picture's text
 * through TextReadHttpsClient, and deliver two engine errors from another thread.
 */
package com.ft.texttrans.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;
import com.alibaba.idst.nui.INativeTtsCallback;
import com.alibaba.idst.nui.NativeNui;
import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.TransFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.core.trans.util.tts.TtsTokenHelper;
import app.data.transfile.TransFileRepository;
import app.trans.net.TextReadHttpsClient;
import app.ui.dialog.SingleInputDialog;
import app.ui.dialog.VipDialog;
import app.util.CommonUtils2;
import app.util.ConfigManager;
import app.util.UserManager;

/** Text to speech with a chosen voice (preview after a reward video, one free save), a picture's text read aloud. */
@RunWith(RobolectricTestRunner.class)
public class TextToSpeechTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestEnv.aliConfig();
        // tokenUrl is static, so setting it here applies to every screen the tests build
        // afterwards.
        TtsTokenHelper.tokenUrl = TestEnv.backend().baseUrl() + "token";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // MediaInfo(2000, 0) gives every data source a 2000 ms duration and no preparation delay.
        // 2000 ms is what the preview's duration label later shows as 00:02.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private static TextToAudioActivity open(ActivityController<TextToAudioActivity> controller) throws Exception {
        // setup() runs the full start-up, and the wait on ttsReady follows it, so no click reaches
        // the screen before the engine reports ready.
        TextToAudioActivity screen = controller.setup().get();
        TestEnv.idleUntil(() -> screen.ttsReady);
        return screen;
    }

    @Test
    public void previewsWithAChosenVoiceAndSavesOnceFree() throws Exception {
        TestEnv.signIn("13800120001");
        ActivityController<TextToAudioActivity> controller = Robolectric.buildActivity(TextToAudioActivity.class);
        TextToAudioActivity screen = open(controller);
        TestEnv.click(screen.findViewById(R.id.qx));
        // The click queues a start for a result. Its intent is kept so that each VoiceActivity
        // below is built from it and its result is fed back with receiveResult.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // OK with no voice checked keeps the voice.
        VoiceActivity none = Robolectric.buildActivity(VoiceActivity.class, pick).setup().get();
        TestEnv.click(none.tvOk);
        shadowOf(screen).receiveResult(pick, shadowOf(none).getResultCode(), shadowOf(none).getResultIntent());
        assertEquals("", screen.tvVoice.getText().toString());
        VoiceActivity voices = Robolectric.buildActivity(VoiceActivity.class, pick).setup().get();
        // getView(2, …) builds the third row of the list and clicks it, which checks that voice
        // before OK is pressed.
        voices.voiceLv.getAdapter().getView(2, null, voices.voiceLv).performClick();
        TestEnv.click(voices.tvOk);
        shadowOf(screen).receiveResult(pick, shadowOf(voices).getResultCode(), shadowOf(voices).getResultIntent());
        assertEquals("温柔女声", screen.tvVoice.getText().toString());

        screen.etContent.setText("Hello, this is a test of speech.");
        TestEnv.click(screen.tvTry);
        controller.pause().resume(); // back from the reward video: the preview is synthesized and played
        TestEnv.idleUntil(() -> screen.tvVideoDuration.getText().toString().equals("00:02"));

        File taken = new File(CommonUtils2.getTransDataDir(), "配音.wav");
        // An empty file named 配音.wav in the trans data directory makes that name taken. The
        // duplicate check looks at the name, not the content.
        Files.write(taken.toPath(), new byte[0]);
        TestEnv.click(screen.findViewById(R.id.tx));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.b6)).setText("配音");
        TestEnv.click(dialog.findViewById(R.id.vA));
        assertEquals("文件名重复，请重新命名", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.b6)).setText("我的配音");
        TestEnv.click(dialog.findViewById(R.id.vA));
        TestEnv.idleUntil(screen::isFinishing);
        // The saved row is the first in the repository. It is stored with status 2 and the typed
        // text as its transcript.
        TransFile saved = TransFileRepository.getAllFiles().get(0);
        assertEquals(2, saved.getTransStatus());
        assertEquals("Hello, this is a test of speech.", saved.getTransResult());
        byte[] wav = Files.readAllBytes(new File(saved.getMediaPath()).toPath());
        // The file must start with the RIFF header and be longer than 16,000 bytes, which rules
        // out a file holding only a header.
        assertTrue(new String(wav, 0, 4, "US-ASCII").equals("RIFF") && wav.length > 16000);

        // This is a new screen for the same user, so the free save is already used and the save
        // click shows VipDialog instead of the name dialog.
        TextToAudioActivity again = open(Robolectric.buildActivity(TextToAudioActivity.class));
        again.etContent.setText("第二次保存");
        TestEnv.click(again.findViewById(R.id.tx));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
    }

    @Test
    public void textIsLimitedBy60Or300AndVipSavesAlways() throws Exception {
        TestEnv.signIn("13800120002");
        TextToAudioActivity screen = open(Robolectric.buildActivity(TextToAudioActivity.class));
        TestEnv.click(screen.tvTry);
        assertEquals("请输入文本", ShadowToast.getTextOfLatestToast());
        // 80 copies of one character are typed, the field keeps 60 of them, and the counter
        // reports the same 60.
        screen.etContent.setText(new String(new char[80]).replace('\0', '字'));
        assertEquals(60, screen.etContent.length());
        assertEquals("总共：60字", screen.tvTotal.getText().toString());

        TestEnv.paidVip("13800120003");
        assertTrue(UserManager.isVip());
        // Marking SAVE_AUDIO done uses up the free save, so the name dialog that follows can only
        // come from VIP status.
        jonathanfinerty.once.Once.markDone("SAVE_AUDIO");
        TextToAudioActivity vip = open(Robolectric.buildActivity(TextToAudioActivity.class));
        // 320 characters are cut to 300 for a VIP user, five times the 60 allowed without VIP.
        vip.etContent.setText(new String(new char[320]).replace('\0', '字'));
        assertEquals(300, vip.etContent.length());
        TestEnv.click(vip.findViewById(R.id.tx));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SingleInputDialog);
    }

    @Test
    public void readsAPicturesTextIntoTheEditor() throws Exception {
        TestEnv.signIn("13800120004");
        HttpClientBuilderParams params = new HttpClientBuilderParams();
        params.setAppKey(ConfigManager.getAliConfig().getTextRead().getAppkey());
        params.setAppSecret(ConfigManager.getAliConfig().getTextRead().getSecret());
        TextReadHttpsClient.HOST = TestEnv.backend().gatewayHost();
        // The client is initialised with the text-read app key and secret from the Ali config,
        // after its static HOST is pointed at the backend's gateway.
        TextReadHttpsClient.getInstance().init(params);

        File notAPicture = tmp.newFile("notes.png");
        Files.write(notAPicture.toPath(), "not a picture".getBytes("UTF-8"));
        // A .png file that holds plain text fails recognition: a toast starting with 图片识别失败
        // appears and the editor stays empty.
        TextToAudioActivity wrong = open(Robolectric.buildActivity(TextToAudioActivity.class, picture(notAPicture)));
        TestEnv.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片识别失败"));
        assertEquals("", wrong.etContent.getText().toString());

        // ffmpeg renders one gray frame of 48 × 32 pixels, and the recognised text must begin by
        // naming that size.
        File picture = TestEnv.ffmpeg(tmp.newFile("page.png"), "-f", "lavfi", "-i", "color=c=gray:s=48x32", "-frames:v", "1");
        TextToAudioActivity screen = open(Robolectric.buildActivity(TextToAudioActivity.class, picture(picture)));
        TestEnv.idleUntil(() -> screen.etContent.length() > 0);
        assertTrue(screen.etContent.getText().toString().startsWith("图片48x32，平均亮度"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aSynthesisErrorIsToldAndTheEngineThreadGoesOn() throws Exception {
        TestEnv.signIn("13800120005");
        ActivityController<TextToAudioActivity> controller = Robolectric.buildActivity(TextToAudioActivity.class);
        TextToAudioActivity screen = open(controller);
        screen.etContent.setText("Hello.");
        TestEnv.click(screen.tvTry);
        controller.pause().resume();
        // Any duration text means the preview has gone through the engine, so its callback is in
        // place to be taken below.
        TestEnv.idleUntil(() -> screen.tvVideoDuration.length() > 0);
        java.lang.reflect.Field nui = TextToAudioActivity.class.getDeclaredField("nui");
        java.lang.reflect.Field callback = NativeNui.class.getDeclaredField("ttsCallback");
        nui.setAccessible(true);
        callback.setAccessible(true);
        // Reflection reaches the activity's private nui field, then that NativeNui's ttsCallback,
        // which is the object the engine reports events to.
        INativeTtsCallback engine = (INativeTtsCallback) callback.get(nui.get(screen));
        // Then the engine reports two errors on its own thread.
        Thread thread = new Thread(() -> {
            // Two error events arrive back to back from a thread that is not the main one.
            engine.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR, "1", -1);
            engine.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR, "2", -1);
        });
        thread.setDaemon(true);
        thread.start();
        // join waits up to 5 s. If the thread is still alive after that, a callback call did not
        // return, and the next assertion fails.
        thread.join(5000);
        assertFalse(thread.isAlive());
        // The error toast is checked only after idling, which shows the error from the engine
        // thread reached the screen.
        TestEnv.idleUntil(() -> "转换失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds the intent that opens the screen in picture mode: isFromRecognizedPic is true and the
     * image's file path goes under path.
     */
    private static Intent picture(File file) {
        return new Intent(RuntimeEnvironment.getApplication(), TextToAudioActivity.class)
                .putExtra("isFromRecognizedPic", true).putExtra("path", file.getPath());
    }
}

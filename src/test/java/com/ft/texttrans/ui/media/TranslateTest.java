/*
 * Drives TranslateActivity against the test backend. Its translations come back as the source text
 * prefixed by [from→to] codes, so each row shows which languages were used. type() fills the text
 * panel and submits it by reporting the keyboard hidden. pick() plays the LanguageChoseActivity
 * the screen started and hands back its result, and rows() reads the adapter's data. The tests
 * cover typed text with a per-row retranslation, speech recognized in LanguageInputVoiceActivity
 * and sent back for translation, and the voice screen starting to listen only after the microphone
 * grant and again after the language chooser returns.
 */
package com.ft.texttrans.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.adapter.TranslateAdapter;
import com.ft.texttrans.model.LanguageBean;
import com.ft.texttrans.model.TranslateBean;
import com.ft.texttrans.widget.TextEditView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.core.trans.util.tts.TtsTokenHelper;

/** Translate typed text into a chosen language, retranslate a row, and translate what was spoken (in a language chosen there). */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void translatesTypedTextAndRetranslatesARow() throws Exception {
        TestEnv.signIn("13800120011");
        TranslateActivity screen = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        TestEnv.click(screen.tvLanguageResult);
        pick(screen, "日语");
        // The label now shows the chosen target language.
        assertEquals("目标语言-日语", screen.tvLanguageResult.getText().toString());

        type(screen, "   "); // only blanks: nothing is sent
        type(screen, "今天天气很好");
        // Only one row appears, because the blank submission added none.
        TestEnv.idleUntil(() -> rows(screen).size() == 1);
        assertEquals("[zh→ja] 今天天气很好", rows(screen).get(0).getResultData());
        assertNull(ShadowToast.getLatestToast()); // the server refuses blank text, but none was sent
        TestEnv.click(screen.tvLanguageOrigin); // a new source language is for new text: the row keeps its own
        pick(screen, "英语");

        RecyclerView list = screen.rvResult;
        // A RecyclerView binds row holders only after measure and layout, so the list is laid out
        // at 1080x1920 by hand before findViewHolderForAdapterPosition(0) can return the first
        // row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TestEnv.click(((TranslateAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0)).ivMoreLanguages);
        pick(screen, "韩语");
        TestEnv.idleUntil(() -> rows(screen).size() == 2);
        // Retranslating appends a second row instead of replacing the first. Its source stays zh
        // even though English was picked as the source after the row was made.
        assertEquals("[zh→ko] 今天天气很好", rows(screen).get(1).getResultData());
        assertEquals("zh", rows(screen).get(1).getOriginCode());

        // the input panel closes on cancel before anything listens to it
        TextEditView panel = (TextEditView) android.view.LayoutInflater.from(screen).inflate(R.layout.layout_text_edit, null);
        // initViews wires the panel's buttons, and cancel must hide the panel even though no
        // listener was set.
        panel.initViews();
        TestEnv.click(panel.findViewById(R.id.tv_cancel));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void translatesWhatWasSpoken() throws Exception {
        TestEnv.signIn("13800120012");
        TestEnv.aliConfig();
        TtsTokenHelper.tokenUrl = TestEnv.backend().baseUrl() + "token";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // spoken twice, 4 s apart: the second time after the language is changed
        byte[] once = TestEnv.pcm(TestEnv.ffmpeg(tmp.newFile("speech.wav"), "-f", "lavfi", "-i", "sine=frequency=500:duration=1.5",
                "-af", "apad=pad_dur=4", "-ar", "16000", "-ac", "1", "-bitexact")), twice = Arrays.copyOf(once, 2 * once.length);
        // twice is once followed by a copy of itself: for an n-byte pass, bytes 0 to n-1 and n to
        // 2n-1 hold the same clip, so one sentence is heard before the language change and one
        // after.
        System.arraycopy(once, 0, twice, once.length, once.length);
        TestEnv.microphone(twice);
        TranslateActivity screen = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        TestEnv.click(screen.ivVoiceInput);
        // The voice button starts LanguageInputVoiceActivity for a result. The test builds it from
        // that very intent, which carries the source language shown as 中文.
        ShadowActivity.IntentForResult voice = shadowOf(screen).getNextStartedActivityForResult();
        LanguageInputVoiceActivity input = Robolectric.buildActivity(LanguageInputVoiceActivity.class, voice.intent).setup().get();
        assertEquals("源语言-中文", input.tvLanguageType.getText().toString());
        // The optional trailing newline lets the pattern accept a sentence the screen has already
        // ended with a line break.
        String sentence = "第1句，1500毫秒，平均音量-\\d+分贝。\n?";
        TestEnv.idleUntil(() -> input.tvResult.getText().toString().matches(sentence));
        TestEnv.click(input.tvLanguageType);
        pick(input, "日语");
        assertEquals("源语言-日语", input.tvLanguageType.getText().toString());
        // Changing the source language clears what was heard, so the second pass has to be
        // recognized from scratch.
        assertEquals("", input.tvResult.getText().toString());
        TestEnv.idleUntil(() -> input.tvResult.getText().toString().matches(sentence)); // heard anew
        String spoken = input.tvResult.getText().toString();
        TestEnv.click(input.ok);
        // Robolectric does not pass results between activities, so the input's result code and
        // intent are delivered to the screen by hand.
        shadowOf(screen).receiveResult(voice.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        TestEnv.idleUntil(() -> rows(screen).size() == 1);
        // The row's source code is the ja picked on the voice screen, and the text is exactly what
        // that screen showed.
        assertEquals("[ja→en] " + spoken, rows(screen).get(0).getResultData());
    }

    @Test
    public void voiceInputHearsOnceTheMicrophoneIsGrantedAndAgainAfterTheChooser() throws Exception {
        TestEnv.signIn("13800120013");
        TestEnv.aliConfig();
        TtsTokenHelper.tokenUrl = TestEnv.backend().baseUrl() + "token";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestEnv.microphone(TestEnv.pcm(TestEnv.ffmpeg(tmp.newFile("speech.wav"), "-f", "lavfi", "-i", "sine=frequency=500:duration=1.5",
                "-af", "apad=pad_dur=1", "-ar", "16000", "-ac", "1", "-bitexact")));
        ActivityController<LanguageInputVoiceActivity> voice = Robolectric.buildActivity(LanguageInputVoiceActivity.class,
                new Intent().putExtra("defaultLanguage", new LanguageBean("中文", "Chinese", "zh"))).setup();
        LanguageInputVoiceActivity input = voice.get();
        // Without RECORD_AUDIO the screen asks for it first. The test waits for that request,
        // grants it, and reports the grant with request code 1001.
        TestEnv.idleUntil(() -> shadowOf(input).getLastRequestedPermission() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        input.onRequestPermissionsResult(1001, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        TestEnv.idleUntil(() -> input.tvResult.getText().toString().matches("第1句，1500毫秒，平均音量-\\d+分贝。"));
        // the chooser covers the screen, which stops, and comes back with the language picked
        TestEnv.click(input.tvLanguageType);
        // Mirrors a real chooser: the screen pauses and stops while the chooser covers it,
        // restarts, gets the result, then resumes. Listening must start again after resume.
        voice.pause().stop();
        ShadowActivity.IntentForResult chooser = shadowOf(input).getNextStartedActivityForResult();
        voice.restart();
        shadowOf(input).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("language", new LanguageBean("英语", "English", "en")));
        voice.resume();
        // (?s) lets .* span the earlier lines. 1\d{3} accepts any sentence from 1000 to 1999 ms
        // instead of exactly 1500.
        TestEnv.idleUntil(() -> input.tvResult.getText().toString().matches("(?s).*第1句，1\\d{3}毫秒，平均音量-\\d+分贝。"));
    }

    /** Types into the text panel and hides the keyboard, which submits it. */
    private static void type(TranslateActivity screen, String text) {
        TestEnv.click(screen.viewTextInput);
        ((EditText) screen.findViewById(R.id.et_content)).setText(text);
        TestEnv.click(screen.findViewById(R.id.tv_confirm));
        screen.onKeyboardHidden(0);
    }

    /** Picks a language on the LanguageChoseActivity that the screen opened, and hands its result back. */
    private static void pick(Activity screen, String name) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        LanguageChoseActivity chooser = Robolectric.buildActivity(LanguageChoseActivity.class, request.intent).setup().get();
        RecyclerView list = chooser.rvLanguage;
        list.measure(0, 0);
        // Laid out 5000 px tall so every language row is bound and can be reached through
        // getChildCount.
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Clicks m3 in the row whose dA text equals name. If nothing matches, the chooser
            // stays open and the assertion below fails.
            if (name.equals(((TextView) row.findViewById(R.id.dA)).getText().toString())) TestEnv.click(row.findViewById(R.id.m3));
        }
        assertTrue(chooser.isFinishing());
        Intent result = shadowOf(chooser).getResultIntent();
        shadowOf(screen).receiveResult(request.intent, shadowOf(chooser).getResultCode(), result);
    }

    @SuppressWarnings("unchecked")
    private static List<TranslateBean> rows(TranslateActivity screen) {
        // Cast through List<?> to read the adapter's data as TranslateBean rows, which is why the
        // unchecked warning is suppressed.
        return (List<TranslateBean>) (List<?>) ((TranslateAdapter) screen.rvResult.getAdapter()).getData();
    }
}

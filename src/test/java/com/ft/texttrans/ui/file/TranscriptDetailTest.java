/*
 * Checks what the transcript detail screens do with stored files in each transcription state. The
 * test stores a TransFile in the repository with media that ffmpeg makes and starts a detail
 * screen from a plain host activity. It then drives the screen's views and checks toasts, the
 * clipboard, started intents and the repository. Status values carry the state: 0 never sent, 1
 * running, 2 done, 3 failed. Every test registers the same share targets before it runs, so the
 * share dialog always has somewhere to send text, video and audio.
 */
package com.ft.texttrans.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.ui.vip.VipActivity;
import com.ft.texttrans.widget.TextTransOperationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.data.transfile.TransFileRepository;
import app.util.UserManager;

/** Read, edit, copy and share an audio or video transcript; what an unfinished one shows. */
@RunWith(RobolectricTestRunner.class)
public class TranscriptDetailTest {

    /**
     * Host for every screen start; its package manager gets the share resolvers, and open() builds
     * whatever it last started.
     */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void device() throws Exception {
        // WeChat and a music player are installed.
        TestEnv.deviceStorage();
        for (String[] app : new String[][]{{"text/*", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"},
                {"video/*", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"}, {"audio/*", "app.local.music", "app.local.music.Play"}}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app[1];
            info.activityInfo.name = app[2];
            // Resolvers are keyed by an ACTION_SEND intent with that exact type, so only share
            // intents of these three types find a target.
            shadowOf(from.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(app[0]), info);
        }
    }

    /** The file as the library stores it (with its id), made with ffmpeg under the storage root. */
    private static TransFile stored(String name, int status, String text, String... ffmpeg) throws Exception {
        // The ffmpeg arguments pass through unchanged and the output takes the given name at the
        // external storage root; making the file playable lets the detail screen's player open it.
        File media = TestEnv.ffmpeg(new File(Environment.getExternalStorageDirectory(), name), ffmpeg);
        TestEnv.playable(media);
        TransFile f = new TransFile();
        f.setFileName(name);
        f.setMediaPath(media.getPath());
        f.setTransStatus(status);
        f.setTransResult(text);
        // Only a failed file (status 3) gets an error code; every other status stores 0, and the
        // failed-screen check below expects this exact number in its message.
        f.setErrCode(status == 3 ? 21050003 : 0);
        f.setCreateDate(System.currentTimeMillis());
        TransFileRepository.insertFiles(f);
        // Index 0 of getAllFiles is taken to be the file just inserted, so the returned object
        // carries the id the repository gave it; later get(0) reads rely on the same order.
        return TransFileRepository.getAllFiles().get(0);
    }

    private <T extends Activity> T open(Class<T> type) {
        // Must follow a start(from, ...) call; the screen is built from the intent the host
        // recorded, so the extras reach it as they would on a device.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Depth-first search of the title bar for the TextView whose text is 保存, descending into
     * nested groups; returns null when no such view exists.
     */
    private static TextView save(ViewGroup titleBar) {
        for (int i = 0; i < titleBar.getChildCount(); i++) {
            View v = titleBar.getChildAt(i);
            if (v instanceof TextView && "保存".contentEquals(((TextView) v).getText())) return (TextView) v;
            if (v instanceof ViewGroup && save((ViewGroup) v) != null) return save((ViewGroup) v);
        }
        return null;
    }

    private static String text(File f) throws Exception {
        // Reads the whole file as UTF-8 so Chinese text compares exactly with the saved
        // transcript.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void audioTranscriptPlaysSavesEditsCopiesAndShares() throws Exception {
        // A finished file (status 2) with 3 s of sine audio and two sentences of text.
        TransFile file = stored("interview.wav", 2, "第一句。第二句。", "-f", "lavfi", "-i", "sine=duration=3");
        AudioTextDetailActivity.start(from, file);
        AudioTextDetailActivity screen = open(AudioTextDetailActivity.class);
        // The test treats a checked media toggle as the point where playback has begun, and waits
        // for it before reading the duration.
        TestEnv.idleUntil(() -> screen.operationView.cbMedia.isChecked());
        assertEquals("00:03", screen.tvVideoDuration.getText().toString());
        // The count includes punctuation: 第一句 and 。 make 4 characters, twice, so the total is 8.
        assertEquals("总共：8字", screen.tvTotal.getText().toString());
        // For a finished file, child 0 of the transcript view is the editable text.
        EditText edit = (EditText) screen.transTextView.getChildAt(0);
        assertEquals("第一句。第二句。", edit.getText().toString());

        // An empty text is refused with a toast; the next save shows the repository changes only
        // when the text is not blank.
        edit.setText("");
        TestEnv.click(save(screen.titlebar));
        assertEquals("文本不能为空白", ShadowToast.getTextOfLatestToast());
        edit.setText("第一句，改过。");
        TestEnv.click(save(screen.titlebar));
        assertEquals("第一句，改过。", TransFileRepository.getAllFiles().get(0).getTransResult());

        // Copy takes the edited, saved text, not the text first loaded.
        TestEnv.click(screen.operationView.ivCopy);
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("第一句，改过。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        TestEnv.click(screen.operationView.ivShare);
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.l5));
        Intent txt = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", txt.getComponent().getClassName());
        assertEquals("第一句，改过。", text(new File(TransFileRepository.getAllFiles().get(0).getTxtPath())));
        TestEnv.click(screen.operationView.ivShare);
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.k5));
        Intent audio = shadowOf(screen).getNextStartedActivity();
        assertEquals("audio/*", audio.getType());
        assertTrue(((Uri) audio.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("interview.wav"));
    }

    @Test
    public void videoTranscriptAndUnfinishedOnes() throws Exception {
        // Two seconds of test pattern at 160x120 and 10 frames per second plus a sine track;
        // -shortest keeps the clip at 2 s and yuv420p gives a widely decodable pixel format.
        TransFile video = stored("clip.mp4", 2, "画面里的话", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=duration=2", "-shortest", "-pix_fmt", "yuv420p");
        VideoTextDetailActivity.start(from, video);
        VideoTextDetailActivity player = open(VideoTextDetailActivity.class);
        // 画面里的话 is 5 characters, with no punctuation.
        assertEquals("总共：5字", player.tvTotal.getText().toString());
        ((EditText) player.transTextView.getChildAt(0)).setText("画面里的话。");
        TestEnv.click(save(player.titlebar));
        assertEquals("画面里的话。", TransFileRepository.getAllFiles().get(0).getTransResult());
        TestEnv.click(player.operationView.ivShare);
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.k5));
        // A video file shares its own mp4 as the stream.
        assertTrue(((Uri) shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("clip.mp4"));
        // The text shared after a further edit and save is the saved one.
        TestEnv.click(player.operationView.ivShare);
        // The first text share writes the txt file before the edit, so the final check shows the
        // file is rewritten after a later save and not reused.
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.l5));
        ((EditText) player.transTextView.getChildAt(0)).setText("画面里的话，改过。");
        TestEnv.click(save(player.titlebar));
        TestEnv.click(player.operationView.ivShare);
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.l5));
        assertEquals("画面里的话，改过。", text(new File(TransFileRepository.getAllFiles().get(0).getTxtPath())));

        // Still running: a loading view, and nothing to copy or share.
        AudioTextDetailActivity.start(from, stored("queued.wav", 1, null, "-f", "lavfi", "-i", "sine=duration=3"));
        AudioTextDetailActivity running = open(AudioTextDetailActivity.class);
        // A running file (status 1) has no error-code view and two children; setting a finished
        // file below brings the count down to one.
        assertTrue(running.transTextView.findViewById(R.id.tv_error_code) == null && running.transTextView.getChildCount() == 2);
        TestEnv.click(running.operationView.ivCopy);
        assertEquals("尚未转写完成,无法复制", ShadowToast.getTextOfLatestToast());
        TestEnv.click(running.operationView.ivShare);
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.l5));
        assertEquals("尚未转写完成,无法分享", ShadowToast.getTextOfLatestToast());
        // once it is done, the loading view gives way to the text
        TransFile done = new TransFile();
        done.setTransStatus(2);
        done.setTransResult("转写好了");
        // setTransFile switches the same view in place, without reopening the screen.
        running.transTextView.setTransFile(done);
        assertEquals(1, running.transTextView.getChildCount());
        // the media toggle before a screen listens to it
        TextTransOperationView row = new TextTransOperationView(from);
        // A freshly made row with no screen attached stays unchecked after a click.
        TestEnv.click(row.cbMedia);
        assertFalse(row.cbMedia.isChecked());

        // Failed: the service's error code.
        AudioTextDetailActivity.start(from, stored("failed.wav", 3, null, "-f", "lavfi", "-i", "sine=duration=3"));
        TextView error = open(AudioTextDetailActivity.class).transTextView.findViewById(R.id.tv_error_code);
        // The message is the fixed prefix followed by the error code that stored() gives every
        // status-3 file.
        assertEquals("转写失败，错误码：21050003", error.getText().toString());

        // Never sent, for a user without VIP: the way to VIP.
        UserManager.setUserInfo(null);
        AudioTextDetailActivity.start(from, stored("draft.wav", 0, null, "-f", "lavfi", "-i", "sine=duration=3"));
        AudioTextDetailActivity draft = open(AudioTextDetailActivity.class);
        TestEnv.click(draft.transTextView.findViewById(R.id.tv_buy_vip));
        assertEquals(VipActivity.class.getName(), shadowOf(draft).getNextStartedActivity().getComponent().getClassName());
        // Leaving for VipActivity also finishes the detail screen.
        assertTrue(draft.isFinishing());
    }

    @Test
    public void aVipSendsANeverTranscribedFileFromItsPage() throws Exception {
        // VIP is set up through the API: buy, mark the order paid in the test backend, then reload
        // the device data so UserManager holds the VIP user.
        TestEnv.signIn("13800004861");
        app.api.ApiService api = app.net.NetworkClient.createService(app.api.ApiService.class);
        api.buyVip(1, "member_level", 1).blockingFirst();
        TestEnv.backend().markPaid(TestEnv.backend().lastOrderNo());
        UserManager.setUserInfo(api.getDevice().blockingFirst().getData());
        AudioTextDetailActivity.start(from, stored("idea.wav", 0, null, "-f", "lavfi", "-i", "sine=duration=3"));
        AudioTextDetailActivity draft = open(AudioTextDetailActivity.class);
        TextView tip = draft.transTextView.findViewById(R.id.tv_tip);
        android.text.Spanned text = (android.text.Spanned) tip.getText();
        // The tip's link is a ClickableSpan; the test calls the first span's onClick with the tip
        // view, as a tap on the link would.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(tip);
        Intent send = shadowOf(draft).getNextStartedActivity();
        assertEquals(com.ft.texttrans.ui.media.AudioPreviewActivity.class.getName(), send.getComponent().getClassName());
        // The preview screen receives the whole TransFile as a serializable extra under
        // TRANS_FILE.
        assertEquals("idea.wav", ((TransFile) send.getSerializableExtra("TRANS_FILE")).getFileName());
        assertTrue(draft.isFinishing());
    }

    @Test
    public void audioStillPreparingWhenTheScreenShowsPlaysOnceReady() throws Exception {
        TransFile file = stored("slow.wav", 2, "慢慢来。", "-f", "lavfi", "-i", "sine=duration=3");
        // The player reports 3000 ms of audio and takes 500 ms to prepare, so the screen is shown
        // before the player is ready.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getMediaPath()), new ShadowMediaPlayer.MediaInfo(3000, 500));
        // As on a device, a call that the player's state does not allow puts it in its error state.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // A one-element array keeps the shadow reachable from the lambda. EMULATE puts the player
        // in its error state after a call its state does not allow, so starting it too early would
        // be seen here.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> (player[0] = shadow).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        AudioTextDetailActivity.start(from, file);
        AudioTextDetailActivity screen = open(AudioTextDetailActivity.class);
        // Idling runs only the tasks that are due, so the 500 ms preparation has not finished yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.PREPARING, player[0].getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second the player is prepared and started; reaching STARTED rather than ERROR
        // shows start was called only after preparation ended.
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        // The 3000 ms from the media info shows as 00:03.
        assertEquals("00:03", screen.tvVideoDuration.getText().toString());
    }
}

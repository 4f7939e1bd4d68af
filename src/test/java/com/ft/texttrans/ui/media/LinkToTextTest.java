/*
 * Drives the link-to-video screen under Robolectric. open() signs in, prepares storage, registers
 * the download provider and grants storage permissions, then builds WaterMarkOnlineActivity from
 * the intent that its Companion.start fires from a bare host activity. The main test slows the
 * RxJava io scheduler and pastes share text that holds a URL. It expects the screen to finish into
 * VideoPreviewActivity with a copy of the demo video saved in the camera directory. The other test
 * checks the no-link toast and the toast for tapping again too quickly. plainIo puts the io
 * scheduler back after every test.
 */
package com.ft.texttrans.ui.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** A pasted share link is parsed, its video downloaded to the album and opened for transcription. */
@RunWith(RobolectricTestRunner.class)
public class LinkToTextTest {

    /**
     * Sign-in and storage come first. The activity is built from the intent that start() really
     * queued, so it gets whatever extras the app sets.
     */
    private WaterMarkOnlineActivity open() throws Exception {
        TestEnv.signIn("13800004831");
        TestEnv.deviceStorage();
        // The system creates the providers of the manifest as the app starts (Robolectric leaves that to the test).
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class, "com.ft.texttrans.com.liulishuo.okdownload");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain Activity serves only as a launcher. getNextStartedActivity on its shadow
        // captures the intent that start() queued instead of launching it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WaterMarkOnlineActivity.Companion.start(home);
        return Robolectric.buildActivity(WaterMarkOnlineActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The latest toast's text, also for those shown with their own view (blankj's ToastUtils). */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((android.widget.TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @After
    public void plainIo() {
        // A null handler restores the default io scheduler, so the 300 ms delay cannot reach later
        // tests.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    @Test
    public void sharedLinkBecomesAVideoToTranscribe() throws Exception {
        // storage as slow as a phone's: the app's io work starts a moment late
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(work -> Schedulers.newThread().scheduleDirect(work, 300, TimeUnit.MILLISECONDS)));
        WaterMarkOnlineActivity screen = open();
        ((EditText) screen.findViewById(R.id.DD)).setText("看看这个 https://v.example.com/s/Ab12Cd/ 复制此链接，打开App观看");
        TestEnv.click(screen.findViewById(R.id.CD));
        // The screen finishing is the signal that the download ended and the preview was started.
        TestEnv.idleUntil(screen::isFinishing);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("linkToText", preview.getStringExtra("where_from"));
        File saved = new File(preview.getStringExtra("VIDEO_PATH"));
        assertEquals(new File(app.util.CommonUtils2.getCameraDir()), saved.getParentFile());
        assertArrayEquals(Files.readAllBytes(new File("src/main/assets/video_demo.mp4").toPath()), Files.readAllBytes(saved.toPath()));
        // The bytes are compared again after the saved-to-album toast, so io work still running
        // after the preview started cannot have changed the file.
        TestEnv.idleUntil(() -> "视频已保存到相册".equals(toast()));
        assertArrayEquals(Files.readAllBytes(new File("src/main/assets/video_demo.mp4").toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void textWithoutALinkAndTapsTooFast() throws Exception {
        WaterMarkOnlineActivity screen = open();
        ((EditText) screen.findViewById(R.id.DD)).setText("复制此链接，打开App观看");
        TestEnv.click(screen.findViewById(R.id.CD));
        // Text without a URL is refused with the no-link toast before any download starts.
        assertEquals("未找到分享链接", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.DD)).setText("https://v.example.com/s/Ab12Cd/");
        TestEnv.click(screen.findViewById(R.id.CD));
        // The second tap follows the first at once. It is answered with the too-fast toast even
        // though the text now holds a link, and the screen stays open.
        assertEquals("操作太快，请稍候再试", toast());
        assertTrue(!screen.isFinishing());
    }
}

/*
 * Checks the tiles of MainActivity's all-tools tab. open() builds the activity, dismisses any
 * launch dialog, finds AllFunFragment's view and grants storage permissions. opened() and picked()
 * then click a tile and read the activity it started. picked() also answers the gallery with a
 * chosen file, so the test sees the screen that follows a pick.
 */
package com.ft.texttrans.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.ui.file.TextToAudioActivity;
import com.ft.texttrans.ui.media.AudioActivity;
import com.ft.texttrans.ui.media.AudioRecordActivity;
import com.ft.texttrans.ui.media.InTimeTransformActivity;
import com.ft.texttrans.ui.media.SplitTypeActivity;
import com.ft.texttrans.ui.media.SubtitlesActivity;
import com.ft.texttrans.ui.media.TranslateActivity;
import com.ft.texttrans.ui.media.VideoPreviewActivity;
import com.ft.texttrans.ui.media.VideoToAudioActivity;
import com.ft.texttrans.ui.media.WaterMarkOnlineActivity;
import com.ft.texttrans.ui.user.LoginActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import app.api.ApiService;
import app.net.NetworkClient;
import app.ui.dialog.VipDialog2;
import app.util.UserManager;

/** Each tile of the all-tools tab opens its screen or downloads its partner app; the sign-in gate, and the VIP gate of subtitles. */
@RunWith(RobolectricTestRunner.class)
public class AllToolsTabTest {

    /**
     * Rebuilt by each open(), and shared by the helpers below.
     */
    private MainActivity main;
    private View tab;

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Launch may show a dialog, which would otherwise be the latest dialog the tests inspect.
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
        // Keeps the root view of the all-tools fragment; the tiles are found inside it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof AllFunFragment) tab = f.getView();
        // Granting both permissions up front lets the gallery open without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private String opened(int tile) {
        TestEnv.click(tab.findViewById(tile));
        // getNextStartedActivity removes the intent it returns, so each call sees only the latest
        // click's screen.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the tile, picks the file in the gallery it opens, and returns the screen that follows. */
    private Intent picked(int tile, String path) throws InterruptedException {
        ShadowActivity shadow = shadowOf(main);
        // Clears earlier starts so the result below belongs to this tap.
        shadow.clearNextStartedActivities();
        // The gallery ignores an opening within 800 ms of the last (a double tap).
        Thread.sleep(900);
        TestEnv.click(tab.findViewById(tile));
        // The gallery is started for a result; its request code is needed to deliver the pick.
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        shadow.clearNextStartedActivities();
        LocalMedia media = new LocalMedia();
        media.setRealPath(path);
        media.setPath(path);
        // The 12000 ms duration is what the subtitles screen later receives as DURATION.
        media.setDuration(12000);
        // Delivers the pick as PictureSelector's own result intent, so the app reads it as it
        // would from the gallery.
        shadow.callOnActivityResult(gallery.requestCode, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        return shadow.getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheirScreensOnceSignedIn() throws Exception {
        TestEnv.backend();
        // Starts signed out, so the first tile should lead to LoginActivity with a toast.
        UserManager.setUserInfo(null);
        open();
        assertEquals(LoginActivity.class.getName(), opened(R.id.C0));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Subtitles asks for VIP, signed in or not.
        TestEnv.click(tab.findViewById(R.id.L0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog2 && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The same tab is reused: a click after sign-in must see the new user without reopening
        // the screen.
        TestEnv.signIn("13800004851");
        // Tiles and screens pair by index.
        int[] tiles = {R.id.F0, R.id.J0, R.id.C0, R.id.E0, R.id.M0, R.id.O0, R.id.D0};
        Class<?>[] screens = {WaterMarkOnlineActivity.class, AudioRecordActivity.class, AudioActivity.class, InTimeTransformActivity.class,
                TextToAudioActivity.class, TranslateActivity.class, SplitTypeActivity.class};
        for (int i = 0; i < tiles.length; i++) assertEquals(screens[i].getName(), opened(tiles[i]));
        Intent video = picked(R.id.Q0, "/storage/DCIM/Camera/a.mp4");
        assertEquals(VideoPreviewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("videoToText", video.getStringExtra("where_from"));
        assertEquals(VideoToAudioActivity.class.getName(), picked(R.id.P0, "/storage/DCIM/Camera/b.mp4").getComponent().getClassName());
        Intent picture = picked(R.id.H0, "/storage/DCIM/Camera/page.jpg");
        assertEquals(TextToAudioActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("/storage/DCIM/Camera/page.jpg", picture.getStringExtra("path"));

        // a partner app not installed: the package the server lists for its tile is downloaded and handed to the installer
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestEnv.deviceStorage();
        shadowOf(main).clearNextStartedActivities();
        TestEnv.click(tab.findViewById(R.id.K0));
        // The download runs in the background, so the looper is driven until the installer intent
        // appears.
        TestEnv.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
        File apk = new File(main.getCacheDir(), "app_scanner.apk");
        // The saved file holds exactly the bytes the backend serves for that package.
        assertEquals("package com.ft.scanner.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void subtitlesOpenForAVip() throws Exception {
        TestEnv.signIn("13800004852");
        ApiService api = NetworkClient.createService(ApiService.class);
        // Same steps as TestEnv.paidVip, inline: order, mark paid on the backend, reload the user.
        api.buyVip(1, "member_level", 1).blockingFirst();
        TestEnv.backend().markPaid(TestEnv.backend().lastOrderNo());
        UserManager.setUserInfo(api.getDevice().blockingFirst().getData());
        // The activity is built only after the VIP user is stored.
        open();
        Intent subtitles = picked(R.id.L0, "/storage/DCIM/Camera/talk.mp4");
        assertEquals(SubtitlesActivity.class.getName(), subtitles.getComponent().getClassName());
        assertEquals("/storage/DCIM/Camera/talk.mp4", subtitles.getStringExtra("SRC_PATH"));
        // 12000 comes from the duration picked() puts on the LocalMedia.
        assertEquals(12000, subtitles.getLongExtra("DURATION", 0));
    }
}

/*
 * Checks MainActivity's home tab. home() builds the activity, dismisses any launch dialog and
 * returns the HomeFragment, keeping the controller so tests can pause and resume it. row() and
 * name() read rows straight from the list's adapter. The tests drive the library through
 * TransFileRepository and check what the tab shows after a resume.
 */
package com.ft.texttrans.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.TransFile;
import com.ft.texttrans.ui.file.AudioTextDetailActivity;
import com.ft.texttrans.ui.file.VideoTextDetailActivity;
import com.ft.texttrans.ui.media.AudioActivity;
import com.ft.texttrans.ui.media.AudioRecordActivity;
import com.ft.texttrans.ui.media.InTimeTransformActivity;
import com.ft.texttrans.ui.media.TranslateActivity;
import com.ft.texttrans.ui.media.VideoPreviewActivity;
import com.ft.texttrans.ui.media.WaterMarkOnlineActivity;
import com.ft.texttrans.ui.user.LoginActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.data.transfile.TransFileRepository;
import app.util.UserManager;

/** The home tab shows the newest transcripts (two demo ones on a new install), opens and manages them, and starts each feature. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Kept as a controller so a test can pause and resume the activity and make the tab reload.
     */
    private ActivityController<MainActivity> main;

    private HomeFragment home() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog popup = ShadowDialog.getLatestDialog();
        if (popup != null) popup.dismiss();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) return (HomeFragment) f;
        throw new AssertionError("no home tab");
    }

    private static View row(HomeFragment home, int i) {
        ListView list = home.lvHomeFile;
        // Builds the row from the adapter directly, so it works whether or not the ListView has
        // laid out its children.
        return list.getAdapter().getView(i, null, list);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.J8)).getText().toString();
    }

    @Test
    public void newestTranscriptsDemoFilesAndTheirMenu() throws Exception {
        // A new install: the library is empty, so the two demo transcripts are added, once.
        TransFileRepository.getDao().deleteAll();
        // With the library empty and DEMO_INIT false, launch behaves like a new install.
        app.tracking.PreferenceStore.getInstance().putBoolean("DEMO_INIT", false);
        TestEnv.signIn("13800004841");
        HomeFragment home = home();
        // The two demo transcripts are the only files, and the empty image is hidden.
        assertEquals(2, home.lvHomeFile.getAdapter().getCount());
        assertEquals(View.GONE, home.ivEmpty.getVisibility());
        TestEnv.click(row(home, 0));
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        TransFile demo = (TransFile) detail.getSerializableExtra("PARAMS_DATA");
        // The detail screen depends on the demo's kind, so the expected class is chosen by the
        // demo's name.
        String expected = demo.getFileName().equals("示例音频") ? AudioTextDetailActivity.class.getName() : VideoTextDetailActivity.class.getName();
        assertEquals(expected, detail.getComponent().getClassName());
        assertTrue(new File(demo.getMediaPath()).length() > 0 && !demo.getTransResult().isEmpty());

        // Twelve files: the ten newest are shown, newest first.
        for (int i = 1; i <= 10; i++) {
            TransFile f = new TransFile();
            f.setFileName("会议" + i + ".wav");
            f.setCreateDate(System.currentTimeMillis());
            TransFileRepository.insertFiles(f);
        }
        // Pausing and resuming makes the tab read the library again.
        main.pause().resume();
        // Twelve files but ten rows: the list is capped at the newest ten.
        assertEquals(10, home.lvHomeFile.getAdapter().getCount());
        assertEquals("会议10.wav", name(row(home, 0)));

        // The row menu renames (not to an empty name) and deletes.
        TestEnv.click(row(home, 0).findViewById(R.id.H8));
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.u4));
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText input = rename.findViewById(R.id.x4);
        // An empty name is refused, and the rename dialog stays open.
        input.setText("");
        TestEnv.click(rename.findViewById(R.id.A4));
        assertTrue(rename.isShowing());
        input.setText("周会");
        TestEnv.click(rename.findViewById(R.id.A4));
        // The name entered replaces the base name and the .wav extension is kept; the library row
        // changes too.
        assertEquals("周会.wav", name(row(home, 0)));
        assertEquals("周会.wav", TransFileRepository.getAllFiles().get(0).getFileName());
        TestEnv.click(row(home, 0).findViewById(R.id.H8));
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.t4));
        TestEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.p4));
        // Twelve files less the deleted one leave eleven.
        assertEquals(11, TransFileRepository.getAllFiles().size());
        assertEquals("会议9.wav", name(row(home, 0)));
    }

    @Test
    public void shortcutsStartTheirFeaturesOnceSignedIn() throws Exception {
        TestEnv.backend();
        // Signed out, so the first shortcut should lead to LoginActivity.
        UserManager.setUserInfo(null);
        HomeFragment home = home();
        ShadowActivity shadow = shadowOf(main.get());
        TestEnv.click(home.getView().findViewById(R.id.p7));
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        TestEnv.signIn("13800004842");
        // Ids and screens pair by index.
        int[] ids = {R.id.p7, R.id.x7, R.id.q7, R.id.w7, R.id.s7};
        Class<?>[] screens = {AudioActivity.class, TranslateActivity.class, InTimeTransformActivity.class, AudioRecordActivity.class,
                WaterMarkOnlineActivity.class};
        for (int i = 0; i < ids.length; i++) {
            TestEnv.click(home.getView().findViewById(ids[i]));
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        TestEnv.click(home.getView().findViewById(R.id.u7));
        // This click switches MainActivity's pager to page 2, and the next one to page 1.
        assertEquals(2, main.get().viewPager.getCurrentItem());
        TestEnv.click(home.tvAllFile);
        assertEquals(1, main.get().viewPager.getCurrentItem());

        // Video to text: the gallery (a screen the app declares), then the picked video's preview.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestEnv.click(home.getView().findViewById(R.id.y7));
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        LocalMedia picked = new LocalMedia();
        picked.setRealPath("/storage/DCIM/Camera/trip.mp4");
        picked.setPath(picked.getRealPath());
        // Delivers the pick as PictureSelector's result intent under the gallery's request code.
        shadow.callOnActivityResult(gallery.requestCode, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        Intent preview = shadow.getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("/storage/DCIM/Camera/trip.mp4", preview.getStringExtra("VIDEO_PATH"));
        assertEquals("videoToText", preview.getStringExtra("where_from"));
    }
}

/*
 * Exercises the recommended-app grid on the hub's third tab in two hub instances. Without VIP, the
 * grid's section stays GONE even after its adapter is set. After paidVip it is VISIBLE with two
 * entries. Robolectric's package manager is given a launcher activity for the first entry's
 * package, so tapping that entry starts the component. Tapping the second entry first fails on
 * storage permission. Once storage is mounted and the permissions are granted, the same tap
 * downloads the package into the cache directory and starts an ACTION_VIEW intent with the
 * package-archive type.
 */
package com.ft.texttrans.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.ft.texttrans.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The all-tools tab's recommended apps open when installed, else their package is downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsTest {

    @Test
    public void installedAppOpensOtherIsDownloadedAndInstalled() throws Exception {
        // While ads show (no VIP) the list stays hidden.
        TestEnv.signIn("13800240001");
        TestEnv.deviceStorage();
        AllFunFragment withAds = allFun(Robolectric.buildActivity(MainActivity.class).setup().get());
        TestEnv.idleUntil(() -> withAds.gvRecommend.getAdapter() != null);
        assertEquals(View.GONE, withAds.layoutRecommend.getVisibility());

        TestEnv.paidVip("13800240001");
        ComponentName recorder = new ComponentName("app.local.recorder", "app.local.recorder.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registering the activity together with a MAIN/LAUNCHER filter makes app.local.recorder
        // resolvable as an installed launcher, and entry 0 then opens it rather than downloading.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(recorder);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(recorder, launcher);
        AllFunFragment tab = allFun(main);
        TestEnv.idleUntil(() -> tab.gvRecommend.getAdapter() != null);
        assertEquals(View.VISIBLE, tab.layoutRecommend.getVisibility());
        assertEquals(2, tab.gvRecommend.getCount());

        tap(tab.gvRecommend, 0);
        assertEquals(recorder, shadowOf(main).getNextStartedActivity().getComponent());

        tap(tab.gvRecommend, 1);
        TestEnv.idleUntil(() -> "没有存储权限，无法安装应用".equals(ShadowToast.getTextOfLatestToast()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(tab.gvRecommend, 1);
        // The download completes off the main thread, so the test waits until some activity start
        // has been queued before it takes it.
        TestEnv.idleUntil(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        Intent installer = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(main.getCacheDir(), "app_扫描仪.apk");
        // The cached file's bytes, read as UTF-8 text, must equal the body the backend serves for
        // the scanner package.
        assertEquals("package app.local.scanner.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Clicks bottom-menu button 2 and returns the AllFunFragment from the fragment manager.
     * findFirst().get() throws if no such fragment has been attached.
     */
    private static AllFunFragment allFun(MainActivity main) {
        TestEnv.click(main.bottomMenu.menuButtons[2]);
        return (AllFunFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(AllFunFragment.class::isInstance).findFirst().get();
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the layout fixes the grid at 1080 × 1000, so the
     * cells exist as children. The item click then fires for the cell at position, with the
     * position also passed as the id, before TestEnv.click is run on the grid.
     */
    private static void tap(GridView grid, int position) {
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1000);
        grid.performItemClick(grid.getChildAt(position), position, position);
        TestEnv.click(grid);
    }
}

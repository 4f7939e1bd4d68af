/*
 * Drives the in-app update. release() publishes a version on the test backend and loads the
 * server's init info into AppInitHolder, and each new MainActivity is then searched for a showing
 * UpdateDialog with update(). In the forced case the dialog hides its cancel view, cannot be
 * cancelled, and refuses without storage permission. Once permission is granted it downloads the
 * package, starts the installer and finishes the hub. The finally block publishes 312 again, so
 * the backend is left at that version even if an assertion fails. The second test calls
 * ApkDownloadTask.doInBackground directly against a local socket that sends a truncated chunked
 * response, and expects null.
 */
package com.ft.texttrans.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.ft.backend.Backend;
import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import app.api.ApiService;
import app.modules.net.dialog.UpdateDialog;
import app.net.NetworkClient;
import app.util.ApkDownloadTask;
import app.util.AppInitHolder;

/** A newer version (code above 312, show_dialog 1) is offered, forced here; confirm downloads it and opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void forcedUpdateDownloadsAndInstalls() throws Exception {
        Backend backend = TestEnv.backend();
        TestEnv.signIn("13800000301");
        TestEnv.deviceStorage();
        try {
            release(backend, 312, false);
            Robolectric.buildActivity(MainActivity.class).setup();
            // Code 312 is not above the current version, so no UpdateDialog is showing on this
            // hub.
            assertEquals(null, update());

            release(backend, 313, true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            UpdateDialog dialog = update();
            assertEquals(View.GONE, dialog.findViewById(R.id.update_tv_cancel).getVisibility());
            // Forced mode leaves no way out: the cancel view is GONE and the dialog is not
            // cancelable, so back presses and outside touches do not dismiss it.
            assertFalse(shadowOf(dialog).isCancelable());
            TestEnv.click(dialog.findViewById(R.id.update_tv_confirm));
            assertEquals("没有存储权限，无法更新", ShadowToast.getTextOfLatestToast());
            // After the permission toast the dialog is still showing, so the same confirm view can
            // be clicked again below.
            assertTrue(dialog.isShowing());

            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            TestEnv.click(dialog.findViewById(R.id.update_tv_confirm));
            // The hub finishing marks the end of the forced flow. Only after it is the installer
            // intent read from the activity's queue.
            TestEnv.idleUntil(main::isFinishing);
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(main.getCacheDir(), "app_313.apk");
            // The saved file name carries version code 313, and its content is the text body the
            // backend serves for that package.
            assertEquals("package app_313.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        } finally {
            release(backend, 312, false);
        }
    }

    @Test
    public void downloadCutShortIsNotInstalled() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 lets the system pick a free port, and a backlog of 1 covers the single connection
        // the download makes.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // the first chunk of the package comes, then the connection drops
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    // The response declares chunked encoding and sends one complete chunk of 7
                    // bytes, the length of "package". The zero-length closing chunk never comes,
                    // so when the socket closes the body is cut short.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n7\r\npackage\r\n".getBytes("UTF-8"));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).start();
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/apps/app_313.apk";
            Activity screen = Robolectric.buildActivity(Activity.class).create().get();
            // doInBackground runs on the test thread, outside any AsyncTask scheduling. The null
            // result shows that the partial body is not handed on for installation.
            assertNull(new ApkDownloadTask(screen, true).doInBackground(url, url, "313"));
        }
    }

    /**
     * After every release the init info is fetched again, so AppInitHolder holds the same version
     * that the backend now serves.
     */
    private static void release(Backend backend, int code, boolean force) {
        backend.releaseVersion(code, force);
        AppInitHolder.setAppInitInfo(NetworkClient.createService(ApiService.class).getInitInfo().blockingFirst().getData());
    }

    /**
     * Returns the last UpdateDialog that is still showing among every dialog shown so far, or null
     * if there is none. Dialogs from earlier hubs that were dismissed are skipped.
     */
    private static UpdateDialog update() {
        UpdateDialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpdateDialog && d.isShowing()) last = (UpdateDialog) d;
        }
        return last;
    }
}

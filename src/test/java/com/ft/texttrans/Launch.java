/*
 * Starts the Backend, points the app's server, gateway and token addresses at it, and builds
 * whatever activity the manifest names as launcher. It prints that activity's visible view tree
 * and any showing dialog. With launch.accept set, it also ticks the consent checkbox, pages the
 * guide to its end and clicks what that page offers. It then waits up to 30 s for the app to start
 * another activity, which it builds and prints the same way.
 */
package com.ft.texttrans;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ft.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.trans.util.tts.TtsTokenHelper;
import app.net.NetworkClient;
import app.trans.net.TextReadHttpsClient;
import app.util.ConfigManager;

/**
 * The start: runs the app as Android would, under Robolectric. It starts the backend stand-in, points
 * the app at it (its server, the API gateway, the speech token service), launches the manifest's launcher activity (the Application is made from the manifest)
 * and prints the screen shown. With -Dlaunch.accept=true it also accepts the privacy consent, pages
 * through the guide and follows the app to the next screen. Not a test (surefire's includes skip it):
 * mvn -B test -Dtest=Launch [-Dlaunch.accept=true]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Backend backend = Backend.start();
        NetworkClient.BASE_URL = backend.baseUrl();
        NetworkClient.init();
        TextReadHttpsClient.HOST = backend.gatewayHost();
        TtsTokenHelper.tokenUrl = backend.baseUrl() + "token";
        ConfigManager.bdTokenUrl = backend.baseUrl() + "oauth/2.0/token";
        Intent launcher = App.appContext.getPackageManager().getLaunchIntentForPackage(App.appContext.getPackageName());
        // asSubclass fails with a ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().visible().get();
        show(activity);
        // Boolean.getBoolean reads the system property; anything other than true stops after the
        // first screen.
        if (!Boolean.getBoolean("launch.accept")) {
            return;
        }
        Dialog consent = ShadowDialog.getLatestDialog();
        ((CheckBox) consent.findViewById(com.ft.ads.R.id.j0)).setChecked(true);
        consent.findViewById(R.id.y0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager guide = activity.findViewById(R.id.Yv);
        if (guide != null && guide.getVisibility() == View.VISIBLE) {
            // Jumps straight to the last page without smooth scrolling, then idles so the pager
            // settles.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
            // Clicks every child that has a click listener; a ViewPager's children are its page
            // views.
            for (int c = 0; c < guide.getChildCount(); c++) {
                if (guide.getChildAt(c).hasOnClickListeners()) {
                    guide.getChildAt(c).performClick();   // the last page goes on
                }
            }
        }
        Intent next = null;
        // Polls every 50 ms, idling the main looper each time so that posted work runs;
        // getNextStartedActivity returns null until the app starts an activity.
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("No next screen within 30 s; still showing:");
            show(activity);
            return;
        }
        Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The next activity is built from the intent the app started it with, so its extras reach
        // it.
        Activity main = Robolectric.buildActivity(nextClass, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        show(main);
    }

    /**
     * Prints the activity's tree and, if the latest dialog Robolectric saw is still showing, that
     * dialog's tree too.
     */
    private static void show(Activity activity) {
        System.out.println("Activity shown: " + activity.getClass().getName());
        dump(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog shown: " + dialog.getClass().getName());
            dump(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static void dump(View v, String indent) {
        // INVISIBLE and GONE views are skipped along with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() == View.NO_ID ? "" : " id=" + idName(v);
        // Any TextView subclass, such as a Button or CheckBox, also prints its text.
        String text = v instanceof TextView ? " text=\"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                dump(((ViewGroup) v).getChildAt(c), indent + "  ");
            }
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException generated) {
            return "#" + v.getId();
        }
    }
}

/*
 * Runs MainActivity under Robolectric against the test backend to check where pop-up and banner
 * clicks lead, then calls AdClickHandler.handleLink directly for the remaining link types. Each
 * check reads the next activity recorded by the shadow, which also consumes it, so the order of
 * the clicks matters.
 */
package app.ad.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ft.backend.Backend;
import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.ui.MainActivity;
import com.ft.texttrans.ui.user.MeFragment;
import com.ft.texttrans.ui.user.ShareActivity;
import com.ft.texttrans.ui.vip.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiService;
import app.net.NetworkClient;
import app.ui.dialog.AdPopupDialog;
import app.util.AdActivityCache;
import app.util.AppInitHolder;

/** The server's banner and home pop-up route in the app (3: route 22 VIP, 23 invite), 5 opens the link, anything else nothing. */
@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest {

    @Test
    public void bannerPopupAndLinks() throws Exception {
        Backend backend = TestEnv.backend();
        TestEnv.signIn("13800000022");
        ApiService api = NetworkClient.createService(ApiService.class);
        // The pop-up is switched on only for the init info that is loaded before MainActivity
        // starts.
        backend.setActivity("act_home_dialog", true);
        // AppInitHolder and AdActivityCache are filled before the activity is built, so
        // MainActivity finds the pop-up activity during setup.
        AppInitHolder.setAppInitInfo(api.getInitInfo().blockingFirst().getData());
        AdActivityCache.updateActivities(AppInitHolder.getAppInitInfo());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cache is refreshed with the pop-up switched off before the dialog is looked up; the
        // dialog opened at start-up is still the latest one found.
        backend.setActivity("act_home_dialog", false);
        AdActivityCache.updateActivities(api.getInitInfo().blockingFirst().getData());
        AdPopupDialog popup = (AdPopupDialog) ShadowDialog.getLatestDialog();
        // A click on the pop-up must start VipActivity, which is the VIP route.
        TestEnv.click(popup.findViewById(R.id.i4));
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // MeFragment is found among the attached fragments by its type after the bottom-menu
        // click, not by its position.
        TestEnv.click(main.bottomMenu.menuButtons[3]);
        MeFragment me = (MeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get();
        // The first banner page must start ShareActivity, which is the invite route.
        TestEnv.click(firstPage(me.banner));
        assertEquals(ShareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Type 5 ignores the route number and opens the link with ACTION_VIEW, with the query
        // string kept intact.
        AdClickHandler.handleLink(5, 0, "https://127.0.0.1/act?id=1", main);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://127.0.0.1/act?id=1", link.getDataString());
        // Route 99 under type 3, and type 1 even with route 22, must start nothing. Because each
        // earlier check consumed the intent it returned, null here means neither call started an
        // activity.
        AdClickHandler.handleLink(3, 99, "", main);
        AdClickHandler.handleLink(1, 22, "", main);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Depth-first search for the first RecyclerView in the banner's tree. It waits until that
     * RecyclerView has laid out a child and returns the first one; if no RecyclerView is found it
     * returns null.
     */
    private static View firstPage(View banner) throws InterruptedException {
        if (banner instanceof RecyclerView) {
            TestEnv.idleUntil(() -> ((RecyclerView) banner).getChildCount() > 0);
            return ((RecyclerView) banner).getChildAt(0);
        }
        for (int i = 0; banner instanceof ViewGroup && i < ((ViewGroup) banner).getChildCount(); i++) {
            View page = firstPage(((ViewGroup) banner).getChildAt(i));
            if (page != null) return page;
        }
        return null;
    }
}

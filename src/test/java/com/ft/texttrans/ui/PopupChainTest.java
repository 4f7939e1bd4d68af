/*
 * Steps the hub through its pop-up chain, one dialog per resume, for a user made eligible for
 * every window: invited, and registered three days before the server's response time. The first
 * start shows ToAllFunDialog, the next two resumes show ShareDialog and then ChoiceListDialog, and
 * a further resume adds nothing. The second half turns on the server's act_home_dialog activity,
 * loads fresh init info into AdActivityCache, and expects AdPopupDialog on the next resume.
 */
package com.ft.texttrans.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ft.backend.Backend;
import com.ft.net.bean.response.AppInitInfo;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiService;
import app.net.NetworkClient;
import app.ui.dialog.AdPopupDialog;
import app.ui.dialog.ChoiceListDialog;
import app.ui.dialog.ShareDialog;
import app.ui.dialog.ToAllFunDialog;
import app.util.AdActivityCache;

/** The hub's pop-up chain and its Once windows: invite guide (20 min), share prompt (3 days, not on the register day), gift (20 min); the server's home pop-up comes at every resume. */
@RunWith(RobolectricTestRunner.class)
public class PopupChainTest {

    @Test
    public void onceWindows() throws Exception {
        Backend backend = TestEnv.backend();
        UserInfo user = TestEnv.signIn("13800000202");
        // an invited user who registered days ago; the session ends on the server, so the hub's refresh keeps this user
        NetworkClient.createService(ApiService.class).logout().blockingFirst();
        user.setIs_share(1);
        // 3 × 86,400,000 ms puts registration exactly three days before the server's response
        // time, so the share prompt is not held back as a register-day prompt.
        user.setRegister_time(user.getResponse_time() - 3 * 86400000L);
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ToAllFunDialog);
        hub.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        hub.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChoiceListDialog);
        // The count of every dialog shown so far is the baseline. If the count is the same after
        // one more resume, no new dialog appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        hub.pause().resume();
        assertEquals("every window is still closed", shown, ShadowDialog.getShownDialogs().size());

        backend.setActivity("act_home_dialog", true);
        AdActivityCache.updateActivities(NetworkClient.createService(ApiService.class).getInitInfo().blockingFirst().getData());
        hub.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdPopupDialog);
        // init info without ad info keeps the activities known
        AdActivityCache.updateActivities(new AppInitInfo());
        assertTrue(AdActivityCache.isHomeDialogEnabled());
        // The flag is switched off and the cache refreshed once more, so AdActivityCache ends with
        // the home pop-up turned off.
        backend.setActivity("act_home_dialog", false);
        AdActivityCache.updateActivities(NetworkClient.createService(ApiService.class).getInitInfo().blockingFirst().getData());
    }
}

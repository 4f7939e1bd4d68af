/*
 * Signs a user in, shows a DurationDialog for 125000 ms on a bare Activity and reads its texts,
 * including the remaining time from UserManager. It then clicks through to VipActivity, and a
 * second dialog checks the formatting past an hour.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ft.texttrans.R;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.ui.vip.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.UserManager;

/** No screen reaches it: the upsell shows the media's length and the minutes left, and leads only to the VIP page. */
@RunWith(RobolectricTestRunner.class)
public class DurationDialogTest {

    @Test
    public void showsLengthAndMinutesThenOpensVip() throws Exception {
        TestEnv.signIn("13800350009");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 125000 ms is 125 s, which is two minutes and five seconds, hence 02:05.
        DurationDialog dialog = new DurationDialog(host, 125000);
        dialog.show();
        assertEquals("当前视频/音频长度为：02:05", ((TextView) dialog.findViewById(R.id.s5)).getText().toString());
        assertEquals("您剩余的转写时长为 ：" + UserManager.getVipTime() + "分钟", ((TextView) dialog.findViewById(R.id.v5)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.q5).getVisibility());
        TestEnv.click(dialog.findViewById(R.id.t5));
        // The click both starts VipActivity and finishes the host activity.
        assertEquals(VipActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());

        // An hour and two minutes keeps its hour.
        DurationDialog longer = new DurationDialog(Robolectric.buildActivity(Activity.class).setup().get(), 3725000);
        // 3725000 ms is 3725 s, or 62 minutes and 5 seconds, so minutes are not folded into hours.
        // This dialog is never shown, so its text is read as the constructor left it.
        assertEquals("当前视频/音频长度为：62:05", ((TextView) longer.findViewById(R.id.s5)).getText().toString());
    }
}

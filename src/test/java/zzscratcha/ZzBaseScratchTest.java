package zzscratcha;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.ft.extraslib.view.WebViewActivity;
import com.ft.texttrans.ui.user.InviteActivity;
import com.ft.texttrans.ui.vip.BuyTipsActivity;
import com.ft.texttrans.ui.vip.SubscribeProtocolActivity;

import app.web.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class ZzBaseScratchTest {
    @Test
    public void screens() {
        InviteActivity a = Robolectric.buildActivity(InviteActivity.class).setup().get();
        assertNotNull(a.findViewById(android.R.id.content));
        a.showLoading();
        ShadowLooper.idleMainLooper();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
        a.hideLoading();
        ShadowLooper.idleMainLooper();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
        BuyTipsActivity b = Robolectric.buildActivity(BuyTipsActivity.class).setup().get();
        assertEquals("购买须知", b.titleBarTvTitle.getText().toString());
        SubscribeProtocolActivity s = Robolectric.buildActivity(SubscribeProtocolActivity.class).setup().get();
        assertNotNull(s.backBtn);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("title", "t").putExtra("url", "http://127.0.0.1:1/x");
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment f = w.getSupportFragmentManager().getFragments().get(0);
        assertTrue(f instanceof WebViewFragment);
        assertNotNull(f.getView());
    }
}

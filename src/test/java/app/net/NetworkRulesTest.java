/*
 * Checks BaseObserver's mapping of responses and errors directly, using Observable.just and
 * Observable.error, then drives NetworkClient's own OkHttpClient against the test backend. The 401
 * test counts TokenExpiredBean posts on EventBus while moving the client's last-expired time by
 * hand, then checks how the app reacts on an open screen. The last test runs the splash screen
 * once so later requests carry the device headers, then checks how url_name rewrites the host.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ft.net.base.BaseResponse;
import com.ft.net.bean.TokenExpiredBean;
import com.ft.texttrans.TestEnv;
import com.ft.texttrans.ui.SplashActivity;
import com.ft.texttrans.ui.user.LoginActivity;
import com.ft.texttrans.ui.user.UserProtocolActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.net.storage.AppLaunchState;
import app.tracking.PreferenceStore;
import app.util.UserManager;
import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** BaseObserver's codes, the 401 throttle and the app's answer to it (sign in again), the url_name rerouting, the device's headers. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    /**
     * Counts TokenExpiredBean posts; EventBus finds only public subscriber methods, so the class
     * and the method are public.
     */
    public static class Posts {
        int count;

        @Subscribe
        public void on(TokenExpiredBean event) {
            count++;
        }
    }

    @Test
    public void baseObserverCodes() {
        String[] out = new String[1];
        BaseObserver<String> observer = new BaseObserver<String>() {
            @Override
            public void onFailure(String msg) {
                out[0] = msg;
            }

            @Override
            public void onSuccess(String s) {
                if (s.isEmpty()) throw new IllegalStateException();
                out[0] = "ok " + s;
            }
        };
        // One response uses the success code 1 and the other uses 402.
        BaseResponse<String> ok = new BaseResponse<>(), refused = new BaseResponse<>();
        ok.setCode(1);
        ok.setData("a");
        refused.setCode(402);
        refused.setMsg("请重新登录");
        Observable.just(ok).subscribe(observer);
        assertEquals("ok a", out[0]);
        // A non-success code such as 402 passes the response's msg to onFailure.
        Observable.just(refused).subscribe(observer);
        assertEquals("请重新登录", out[0]);
        ok.setData("");
        // Data "" ends in onFailure with the no-data message instead of "ok"; onSuccess would
        // throw if it were called with it.
        Observable.just(ok).subscribe(observer);
        assertEquals("暂无数据", out[0]);
        Observable.<BaseResponse<String>>error(new java.io.IOException("timeout")).subscribe(observer);
        // A stream error reaches onFailure with the exception's message.
        assertEquals("timeout", out[0]);
    }

    @Test
    public void unauthorizedPostsOncePerTwoSecondsAndAsksToSignIn() throws Exception {
        TestEnv.signIn("13800003101");
        // An open screen is needed to see where the app sends the user after a 401.
        Activity screen = Robolectric.buildActivity(UserProtocolActivity.class).setup().get();
        Posts posts = new Posts();
        EventBus.getDefault().register(posts);
        // This is the client NetworkClient itself uses, so the app's 401 handling runs even for
        // these raw calls.
        OkHttpClient client = NetworkClient.getInstance().getOkHttpClient();
        // the upload route answers 401 to a post without an upload token
        Request post = new Request.Builder().url(NetworkClient.BASE_URL).post(RequestBody.create(null, new byte[0])).build();
        // A last-expired time of 0 makes the first 401 post at once.
        NetworkClient.setLastTokenExpiredTime(0);
        for (int i = 0; i < 3; i++) {
            try (Response response = client.newCall(post).execute()) {
                assertEquals(401, response.code());
            }
        }
        // Three 401s in quick succession post only once, because the second and third fall within
        // two seconds of the first.
        assertEquals(1, posts.count);
        // Setting the stamp 2001 ms in the past puts it beyond the two-second window, so the next
        // 401 posts again.
        NetworkClient.setLastTokenExpiredTime(System.currentTimeMillis() - 2001);
        client.newCall(post).execute().close();
        EventBus.getDefault().unregister(posts);
        assertEquals(2, posts.count);
        // The test waits until a toast appears; the sign-out and the LoginActivity start are
        // checked only after that.
        TestEnv.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        // The 401 handling clears the signed-in user and starts LoginActivity from the open
        // screen.
        assertNull(UserManager.getUserInfo());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void urlNameReroutesToTheBaseHost() throws Exception {
        TestEnv.backend();
        // a launch past consent and guide gives the requests the device's headers
        AppLaunchState.setPrivacyAgreed();
        PreferenceStore.getInstance().putBoolean("GUIDE_VIEW", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        OkHttpClient client = NetworkClient.getInstance().getOkHttpClient();
        // A dotted name and a plain name must be rerouted the same way.
        for (String name : new String[]{"com.ft.user", "step"}) {
            Request request = new Request.Builder().url("https://api.example/api/initinfo").header("url_name", name).build();
            try (Response response = client.newCall(request).execute()) {
                // The host is replaced with BASE_URL's host while the path is kept, and the
                // url_name header is removed on the way.
                assertEquals(NetworkClient.BASE_URL + "api/initinfo", response.request().url().toString());
                assertNull(response.request().header("url_name"));
                // The version headers appear only because the splash screen ran above.
                assertEquals("312", response.request().header("version-code"));
                assertEquals("3.1.2", response.request().header("version-name"));
                assertEquals(200, response.code());
            }
        }
        // The same server reached under a different host name, with a query string added.
        String elsewhere = NetworkClient.BASE_URL.replace("127.0.0.1", "localhost") + "api/initinfo?x=1";
        Request other = new Request.Builder().url(elsewhere).header("url_name", "other").build();
        try (Response response = client.newCall(other).execute()) {
            // An unknown url_name leaves the URL untouched, query included, but the header is
            // still removed.
            assertEquals(elsewhere, response.request().url().toString());
            assertNull(response.request().header("url_name"));
        }
    }
}

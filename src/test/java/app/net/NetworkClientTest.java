/*
 * Points NetworkClient at a freshly started test backend, builds ApiService through createService,
 * and subscribes small BaseObserver subclasses that record either the data or the failure message.
 * Results are read right after subscribe returns, so these calls must have finished by then.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.api.ApiService;
import com.ft.backend.Backend;
import com.ft.net.bean.response.VipProduct;
import com.ft.texttrans.model.UserInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A call through createService reaches the backend on 127.0.0.1 and comes back through BaseObserver. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    /**
     * A fresh instance is used per call, so on a failure data stays null and on a success failure
     * stays null.
     */
    private static class Result<T> extends BaseObserver<T> {
        T data;
        String failure;

        @Override
        public void onSuccess(T t) {
            data = t;
        }

        @Override
        public void onFailure(String msg) {
            failure = msg;
        }
    }

    @Test
    public void callsComeBackThroughBaseObserver() throws Exception {
        NetworkClient.BASE_URL = Backend.start().baseUrl();
        NetworkClient.init();

        Result<VipProduct> product = new Result<>();
        NetworkClient.createService(ApiService.class).getVipProduct().subscribe(product);
        // The first payment method in the backend's product must have the zhifubao type.
        assertEquals("zhifubao", product.data.getPayWays().get(0).payType);

        Result<String> code = new Result<>();
        NetworkClient.createService(ApiService.class).sendPhoneCode("12").subscribe(code);
        // A malformed number comes back as a failure carrying the server's message, not as a
        // stream error.
        assertEquals("手机号格式错误", code.failure);

        // no token yet: the server answers 402, which UserManager reads from the code
        Result<UserInfo> device = new Result<>();
        NetworkClient.createService(ApiService.class).getDevice().subscribe(device);
        assertEquals("请重新登录", device.failure);
        // blockingFirst bypasses BaseObserver and returns the raw response, so the 402 code itself
        // can be checked.
        assertEquals(402, NetworkClient.createService(ApiService.class).getDevice().blockingFirst().getCode());
    }

    /**
     * An empty interface is enough for the caching check: createService must return the same
     * instance for the same class.
     */
    private interface Probe {
    }

    @Test
    public void everyCallerGetsTheCachedService() throws Exception {
        NetworkClient.BASE_URL = Backend.start().baseUrl();
        NetworkClient.init();
        assertSame(NetworkClient.createService(Probe.class), NetworkClient.createService(Probe.class));
    }
}

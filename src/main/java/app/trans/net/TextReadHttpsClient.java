/*
 * A lazily created singleton over the gateway SDK's OkHttp3 client that posts the same three-field
 * "/textread" form as TextReadHttpClient, but over HTTPS. init forces the HTTPS scheme and HOST.
 * Callers are expected to put the SSL socket factory, trust manager and hostname verifier into the
 * profile before passing it in. Call init before any submit.
 */
package app.trans.net;

import app.net.NetworkClient;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

public class TextReadHttpsClient extends com.alibaba.cloudapi.sdk.client.OkHttp3Client {
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile TextReadHttpsClient instance;
    public static TextReadHttpsClient getInstance() {
        // The first check skips the lock once the instance exists. The second check inside the
        // lock stops two racing threads from each creating one.
        if(instance == null) {
            // The lock is the NetworkClient class object, not this class, so any other code
            // synchronizing on NetworkClient.class contends with this creation.
            synchronized (NetworkClient.class) {
                if(instance == null) {
                    instance = new TextReadHttpsClient();
                }
            }
        }

        return instance;
    }

    // The gateway host: a setting, read by init.
    public static String HOST = "read-api.example";

    @Override
    public void init(HttpClientBuilderParams profile) {
        profile.setScheme(com.alibaba.cloudapi.sdk.enums.Scheme.HTTPS);
        profile.setHost(HOST);
        super.init(profile);
    }

    
    /**
     * Non-blocking; the outcome arrives through the callback.
     */
    public void submitAsync(String src, String type, String url, ApiCallback callback) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/textread");
        // These form fields match TextReadHttpClient exactly. Only the scheme set in init differs.
        request.addParam("src", src, ParamPosition.BODY, false);
        request.addParam("type", type, ParamPosition.BODY, false);
        request.addParam("url", url, ParamPosition.BODY, false);
        sendAsyncRequest(request, callback);
    }

    
    public ApiResponse submitSync(String src, String type, String url) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/textread");
        request.addParam("src", src, ParamPosition.BODY, false);
        request.addParam("type", type, ParamPosition.BODY, false);
        request.addParam("url", url, ParamPosition.BODY, false);
        // Blocks until the response arrives.
        return sendSyncRequest(request);
    }
}

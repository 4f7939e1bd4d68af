/*
 * The HTTPS counterpart of TransHttpClient, with the same "/trans" path, the same q, d and s body
 * fields and the same constant host. Only the scheme forced in init differs. Unlike
 * TextReadHttpsClient, this singleton is created eagerly at class load. Any TLS settings must
 * already be on the profile passed to init.
 */
package app.trans.net;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

public class TransHttpsClient extends com.alibaba.cloudapi.sdk.client.OkHttp3Client {

    /**
     * Eager, so there is no locking in getInstance.
     */
    public static TransHttpsClient instance = new TransHttpsClient();

    public static TransHttpsClient getInstance() {
        return instance;
    }

    public static final String HOST = "translate-api.example";

    @Override
    public void init(HttpClientBuilderParams profile) {
        profile.setScheme(com.alibaba.cloudapi.sdk.enums.Scheme.HTTPS);
        profile.setHost(HOST);
        super.init(profile);
    }

    
    /**
     * Non-blocking; the result arrives through the callback.
     */
    public void submitAsync(String q, String d, String s, ApiCallback callback) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/trans");
        request.addParam("q", q, ParamPosition.BODY, true);
        request.addParam("d", d, ParamPosition.BODY, true);
        request.addParam("s", s, ParamPosition.BODY, true);
        sendAsyncRequest(request, callback);
    }

    
    /**
     * Blocks the caller until the reply arrives.
     */
    public ApiResponse submitSync(String q, String d, String s) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/trans");
        request.addParam("q", q, ParamPosition.BODY, true);
        request.addParam("d", d, ParamPosition.BODY, true);
        request.addParam("s", s, ParamPosition.BODY, true);
        return sendSyncRequest(request);
    }
}

/*
 * An eagerly created singleton wrapping the gateway SDK's OkHttp3 client that posts form requests
 * to the "/textread" path over plain HTTP. Call init once with a profile carrying the app key and
 * secret before either submit method. init forces the scheme to HTTP and the host to HOST, then
 * passes the profile to the SDK. Both submit methods build the same three-field form body: the
 * async one reports through the callback, and the sync one blocks and returns the response.
 */
package app.trans.net;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

public class TextReadHttpClient extends com.alibaba.cloudapi.sdk.client.OkHttp3Client {
    /**
     * Public and non-final, created at class load. getInstance therefore never returns null unless
     * this field is reassigned.
     */
    public static TextReadHttpClient instance = new TextReadHttpClient();

    public static TextReadHttpClient getInstance() {
        return instance;
    }

    // The gateway host: a setting, read by init.
    public static String HOST = "read-api.example";

    @Override
    public void init(HttpClientBuilderParams profile) {
        profile.setScheme(com.alibaba.cloudapi.sdk.enums.Scheme.HTTP);
        // HOST is read only at this point, so a new value must be assigned before init is called.
        profile.setHost(HOST);
        super.init(profile);
    }

    
    /**
     * Returns immediately; the SDK later calls the callback's onResponse or onFailure.
     */
    public void submitAsync(String src, String type, String url, ApiCallback callback) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/textread");
        request.addParam("src", src, ParamPosition.BODY, false);
        request.addParam("type", type, ParamPosition.BODY, false);
        request.addParam("url", url, ParamPosition.BODY, false);
        sendAsyncRequest(request, callback);
    }

    
    /**
     * Blocks the calling thread until the gateway answers.
     */
    public ApiResponse submitSync(String src, String type, String url) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/textread");
        request.addParam("src", src, ParamPosition.BODY, false);
        request.addParam("type", type, ParamPosition.BODY, false);
        request.addParam("url", url, ParamPosition.BODY, false);
        return sendSyncRequest(request);
    }
}

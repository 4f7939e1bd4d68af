/*
 * An eagerly created singleton over the gateway SDK's OkHttp3 client that posts to "/trans" over
 * plain HTTP. The fields q, d and s go in the form body. Unlike the text-read clients, each
 * addParam call passes true as its last argument. init forces HTTP and the constant HOST, so the
 * profile passed in needs only the credentials. Call init before submitting.
 */
package app.trans.net;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

public class TransHttpClient extends com.alibaba.cloudapi.sdk.client.OkHttp3Client {

    /**
     * Created at class load, so getInstance never has to create it.
     */
    public static TransHttpClient instance = new TransHttpClient();

    public static TransHttpClient getInstance() {
        return instance;
    }

    public static final String HOST = "translate-api.example";

    @Override
    public void init(HttpClientBuilderParams profile) {
        profile.setScheme(com.alibaba.cloudapi.sdk.enums.Scheme.HTTP);
        profile.setHost(HOST);
        super.init(profile);
    }

    
    /**
     * Returns at once; the SDK reports through the callback.
     */
    public void submitAsync(String q, String d, String s, ApiCallback callback) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/trans");
        request.addParam("q", q, ParamPosition.BODY, true);
        request.addParam("d", d, ParamPosition.BODY, true);
        request.addParam("s", s, ParamPosition.BODY, true);
        sendAsyncRequest(request, callback);
    }

    
    /**
     * Blocks until the gateway replies and returns its raw response.
     */
    public ApiResponse submitSync(String q, String d, String s) {
        ApiRequest request = new ApiRequest(HttpMethod.POST_FORM, "/trans");
        request.addParam("q", q, ParamPosition.BODY, true);
        request.addParam("d", d, ParamPosition.BODY, true);
        request.addParam("s", s, ParamPosition.BODY, true);
        return sendSyncRequest(request);
    }
}

/*
 * Configures both text-read clients in a static initializer and offers methods that send a sample
 * text-read request and print the reply. The first use of this class runs the initializer once. It
 * gives the HTTP client the app's key and secret. It gives the HTTPS client the same keys plus a
 * socket factory built from the platform's default trust manager and the default hostname
 * verifier. The three test methods send an empty src with "test" as type and url, then print the
 * reply through buildResponseText.
 */
package app.trans.net;

import app.util.ConfigManager;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Request Example
 */
public class TransApiSmokeTest {

    static {
        //Configuration client
        HttpClientBuilderParams profile = new HttpClientBuilderParams();
        // The gateway SDK refuses empty keys: the app's own text-read keys, as SplashActivity sets them
        profile.setAppKey(ConfigManager.getAliConfig().getTextRead().getAppkey());
        profile.setAppSecret(ConfigManager.getAliConfig().getTextRead().getSecret());
        // getInstance on the HTTP client returns its eager instance, so this init configures the
        // object every later submitHttpTest call uses.
        TextReadHttpClient.getInstance().init(profile);

        //Configuration https client
        HttpClientBuilderParams httpsProfile = new HttpClientBuilderParams();
        httpsProfile.setAppKey(ConfigManager.getAliConfig().getTextRead().getAppkey());
        httpsProfile.setAppSecret(ConfigManager.getAliConfig().getTextRead().getSecret());

        // (X.509) trust manager backed by the platform's default trust store
        X509TrustManager xtm = null;
        SSLContext sslContext;
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            // Only the first X509TrustManager returned is kept. If the factory returns none, xtm
            // stays null and that null is passed on to init and setX509TrustManager.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    xtm = (X509TrustManager) trustManager;
                    break;
                }
            }
            // The context starts with no key managers (null first argument), so the client
            // presents no certificate of its own.
            sslContext = SSLContext.getInstance("SSL");
            // The same xtm instance goes into this context and, further down, into the profile
            // through setX509TrustManager.
            sslContext.init(null, new TrustManager[]{xtm}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            // Each checked failure is rethrown unchecked. Thrown from a static initializer, it
            // makes the class fail to initialize, and later uses of the class then fail too.
            throw new RuntimeException(e);
        } catch (KeyManagementException e) {
            throw new RuntimeException(e);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        }

        // Standard host name verification
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        // All three TLS settings must be on the profile before init at the next step, since init
        // hands the profile to the SDK.
        httpsProfile.setSslSocketFactory(sslContext.getSocketFactory());
        httpsProfile.setX509TrustManager(xtm);
        httpsProfile.setHostnameVerifier(hostnameVerifier);
        // This getInstance call is the one that lazily creates the HTTPS singleton if nothing has
        // yet.
        TextReadHttpsClient.getInstance().init(httpsProfile);
    }

    /**
     * Public entry point that only delegates to buildResponseText.
     */
    public static String formatResponse(ApiResponse response) throws IOException {
        return buildResponseText(response);
    }

    /**
     * Builds a fixed text layout. For code 404 it reads: "Response from backend server", a blank
     * line, "ResultCode:", "404", a blank line, "Error description:" with the X-Ca-Error-Message
     * header, a blank line, then "ResultBody:" and the body. The body is decoded with the SDK's
     * own encoding constant.
     */
    private static String buildResponseText(ApiResponse response) throws IOException {
        StringBuilder builder = new StringBuilder();
        builder.append("Response from backend server");
        builder.append("\n");

        builder.append("\n");
        builder.append("ResultCode:");
        builder.append("\n");
        builder.append(response.getCode());
        builder.append("\n");

        builder.append("\n");
        // Only a non-200 code adds the error-description section. A 200 reply goes straight from
        // the code to the body.
        if (200 != response.getCode()) {
            builder.append("Error description:");
            builder.append(response.getHeaders().get("X-Ca-Error-Message"));
            builder.append("\n");
            builder.append("\n");
        }
        builder.append("ResultBody:");
        builder.append("\n");
        builder.append(new String(response.getBody(), com.alibaba.cloudapi.sdk.constant.SdkConstant.CLOUDAPI_ENCODING));

        return builder.toString();
    }

    /**
     * Sends through the HTTP client configured in the static block.
     */
    public static void submitHttpTest() {
        // The callbacks only print. Formatting exceptions are caught inside onResponse, so the callback
        // itself never throws.
        TextReadHttpClient.getInstance().submitAsync("", "test", "test", new ApiCallback() {

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                try {
                    System.out.println(formatResponse(response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiRequest request, Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void submitHttpsTest() {

        // Same request and printing as submitHttpTest, but through the HTTPS client and its TLS
        // settings.
        TextReadHttpsClient.getInstance().submitAsync("", "test", "test", new ApiCallback() {

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                try {
                    System.out.println(formatResponse(response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiRequest request, Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Synchronous variant over HTTPS. The calling thread waits for the reply before printing it.
     */
    public static void submitSyncTest() {

        ApiResponse response = TextReadHttpsClient.getInstance().submitSync("", "test", "test");
        try {
            System.out.println(buildResponseText(response));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Turns TtsTokenHelper's callback into a value through a CompletableFuture so the test can block
 * on it: success completes with the token and failure completes with the marker "failed". The
 * token URL points at the test backend, and the request is made once with the configured key id
 * and once after that id is replaced.
 */
package app.core.trans.util.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ft.texttrans.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.util.ConfigManager;

/** The speech engines' token, made by the token service for the server's key id; an unknown key gets none. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTokenTest {

    @Test
    public void tokenOnlyForTheServersKey() throws Exception {
        TestEnv.aliConfig();
        TtsTokenHelper.tokenUrl = TestEnv.backend().baseUrl() + "token";
        // A good token is 32 lowercase hex characters.
        assertTrue(token().matches("[0-9a-f]{32}"));
        // The id is changed on the shared config object, so the next request sends the new id and
        // must fail.
        ConfigManager.getAliConfig().getFileTransSpeed().setId("unknown-id");
        assertEquals("failed", token());
    }

    private static String token() throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        TtsTokenHelper.requestToken(new TtsTokenHelper.TokenCallback() {
            @Override
            public void onSuccess(String token) {
                result.complete(token);
            }

            @Override
            public void onFailure() {
                result.complete("failed");
            }
        });
        // Waits up to 20 seconds; if neither callback fires, get throws TimeoutException and the
        // test fails.
        return result.get(20, TimeUnit.SECONDS);
    }
}

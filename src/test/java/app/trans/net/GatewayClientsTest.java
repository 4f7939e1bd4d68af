/*
 * Points both text-read clients at the Backend's gateway and runs the three smoke calls with
 * System.out captured, waiting until each has printed the 400 answer. It then restores System.out
 * and sends a generated white picture over HTTPS, expecting a 200 whose body reports the picture's
 * size and brightness.
 */
package app.trans.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.ft.backend.Backend;
import com.ft.texttrans.TestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Base64;

/** The API gateway's /textread clients (HTTP and HTTPS), with TransApiSmokeTest's calls. */
@RunWith(RobolectricTestRunner.class)
public class GatewayClientsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void smokeTestCallsAndAPictureReachTheGateway() throws Exception {
        Backend backend = TestEnv.backend();
        TestEnv.aliConfig();
        TextReadHttpsClient.HOST = backend.gatewayHost();
        TextReadHttpClient.HOST = backend.baseUrl().replaceAll("^http://|/$", "");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            // the smoke test sends no picture: the gateway answers 400 with its reason in a header
            TransApiSmokeTest.submitSyncTest();
            TransApiSmokeTest.submitHttpTest();
            TransApiSmokeTest.submitHttpsTest();
            // Three matches, one per call, split the output into four pieces. Because split drops
            // trailing empty strings, this also needs some output after the last match.
            TestEnv.idleUntil(() -> printed.toString().split("ResultCode:\n400\n\nError description:\\[Invalid Image]").length == 4);
        } finally {
            System.setOut(out);
        }

        // One 40x20 white frame, so every pixel is 255 and the average in the answer is 255.
        byte[] picture = Files.readAllBytes(TestEnv.ffmpeg(tmp.newFile("text.png"), "-f", "lavfi", "-i", "color=c=white:s=40x20",
                "-frames:v", "1").toPath());
        ApiResponse read = TextReadHttpsClient.getInstance().submitSync(Base64.getEncoder().encodeToString(picture), "", "");
        assertEquals(200, read.getCode());
        assertTrue(new String(read.getBody(), "UTF-8").contains("图片40x20，平均亮度255"));
    }
}

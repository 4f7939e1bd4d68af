/*
 * getOaid answers at once, on the calling thread and before returning, by calling onUnsupported;
 * onOaidResult is never called from this code.
 */
package lib.app.common.device;

import android.content.Context;

/**
 * Reads the device's OAID (the advertising id of Chinese Android vendors). It comes only from the
 * MSA identifier SDK, which this build does not bundle, so every device answers unsupported.
 */
public class OaidHelper {

    public interface Callback {
        void onUnsupported();

        void onOaidResult(String oaid);
    }

    public static void getOaid(Context context, Callback callback) {
        callback.onUnsupported();
    }
}

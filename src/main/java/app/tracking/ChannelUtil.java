/*
 * Reads the distribution channel and a finer channel tag from the manifest's application
 * meta-data. Both go through readMetaData, which returns the value as a string or the given
 * default when the key is missing or the lookup fails. The channel falls back to "official", and
 * the finer tag falls back to the channel.
 */
package app.tracking;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ft.texttrans.App;

/**
 * The app's distribution channel, from the manifest's meta-data; the default channel when the
 * manifest names none.
 */
public class ChannelUtil {
    private static final String DEFAULT_CHANNEL = "official";

    public static String getChannel() {
        return readMetaData("UMENG_CHANNEL", DEFAULT_CHANNEL);
    }

    /**
     * The finer channel tag sent beside the channel; the channel itself when none is set.
     */
    public static String getChannelDev() {
        // Example: with no CHANNEL_DEV key and no channel key either, this returns "official".
        return readMetaData("CHANNEL_DEV", getChannel());
    }

    private static String readMetaData(String key, String defaultValue) {
        try {
            ApplicationInfo info = App.appContext.getPackageManager()
                    .getApplicationInfo(App.appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // String.valueOf also covers values the Bundle holds as numbers, such as a channel
            // given as 123.
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            // A failed lookup is logged and falls through to the default rather than reaching the
            // caller.
            e.printStackTrace();
        }
        return defaultValue;
    }
}

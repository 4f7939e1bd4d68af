/*
 * init only selects, in AdConfigRegistry, the configuration stored under the channel name that
 * ChannelUtil reports; nothing else is set up here.
 */
package lib.app.ads;

import android.app.Activity;

import ads.mediation.config.AdConfigRegistry;
import app.tracking.ChannelUtil;

/**
 * Sets up ads after the privacy consent: the ad ids follow the app's channel (the registry's
 * keys are channel names).
 */
public class AdSdkInitializer {

    public static void init(Activity activity) {
        AdConfigRegistry.selectConfig(ChannelUtil.getChannel());
    }
}

/*
 * Builds the RegisterRequest that reports this device and app install: OS, locale, manufacturer,
 * model, app version, channel and device identifiers, plus a random nonce. Each call creates a
 * fresh request with a new nonce, and the oaid is read from the headers held by NetworkClient.
 */
package app.util;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ft.net.bean.request.RegisterRequest;
import com.ft.texttrans.App;

import app.net.NetworkClient;
import app.tracking.ChannelUtil;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * 用户信息上报数据封装类
 */
public class RegisterRequestFactory {

    private static final Random random = new Random();

    public static RegisterRequest buildRegisterRequest() {
        final String versionCode = String.valueOf(CommonUtils2.getVersionCode(App.appContext));
        final String versionName = String.valueOf(CommonUtils2.getVersionName(App.appContext));
        // nextInt(10000000) gives 0 to 9999999, which is sent as a decimal string without padding.
        final String nonce = String.valueOf(random.nextInt(10000000));

        RegisterRequest registerRequest = new RegisterRequest();
        String androidId = Settings.Secure.getString(App.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is empty, a random UUID is used instead. It differs on every call, so
        // two requests from the same device can carry different app_uuid values.
        registerRequest.setApp_uuid(TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId);
        registerRequest.setOs_name("Android");
        registerRequest.setOs_ver(android.os.Build.VERSION.RELEASE);
        registerRequest.setOs_lang(Locale.getDefault().toString());
        registerRequest.setDev_manufacturer(android.os.Build.MANUFACTURER);
        registerRequest.setDev_model(android.os.Build.MODEL);
        registerRequest.setApp_ver_name(CommonUtils2.getVersionName(App.appContext));
        registerRequest.setApp_ver_code(versionCode);
        registerRequest.setApp_channel(ChannelUtil.getChannel());
        registerRequest.setApp_channel_dev(ChannelUtil.getChannelDev());
        registerRequest.setNonce(nonce);
        registerRequest.setMobile("");
        registerRequest.setPassword("");
        registerRequest.setAndroid_id(DeviceUtils.getAndroidId(App.appContext));
        // This is null when no oaid header is set. The stored value must be a String or absent, or
        // the cast fails.
        registerRequest.setOaid((String) NetworkClient.getInstance().getStepHeaders().get("oaid"));
        registerRequest.setImei(DeviceUtils.getImei(App.appContext));
        registerRequest.setMac(DeviceUtils.getMac(App.appContext));

        return registerRequest;
    }
}

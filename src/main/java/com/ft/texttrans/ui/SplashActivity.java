/*
 * Runs the app's launch sequence and then opens MainActivity. initData starts a chain of
 * callbacks: privacy consent, a one-time image guide, third-party SDK setup, a permission request,
 * an optional OAID lookup, the app-init request and user registration, and finally the splash ad
 * alongside token fetches and HTTPS client setup. Each step starts the next from its own callback,
 * so the order is fixed by the code; only the last three finish in any order. Three boolean fields
 * shared by those last steps record completion, and each setter calls tryStartMain, which opens
 * the main screen once all three are set.
 */
package com.ft.texttrans.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.ft.net.bean.request.RegisterRequest;
import com.ft.net.bean.response.AppInitInfo;
import com.ft.texttrans.App;
import com.ft.texttrans.R;
import com.ft.texttrans.model.BDAuthToken;
import com.ft.texttrans.model.QiNiuToken;
import com.ft.texttrans.model.UserInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import lib.app.ads.AdSdkInitializer;
import ads.mediation.PangleSplashAd;
import ads.mediation.config.AdConfigRegistry;
import app.core.base.activity.BaseActivity;
import lib.app.common.device.OaidHelper;
import app.tracking.AnalyticsUtils;
import app.util.CommonUtils2;
import app.tracking.ChannelUtil;
import app.tracking.PreferenceStore;
import app.util.DeviceUtils;
import app.tracking.ToastUtils;
import app.net.BaseObserver;
import app.net.NetworkClient;
import app.core.net.storage.AppLaunchState;
import app.api.ApiService;
import app.ui.dialog.PrivacyDialog;
import app.trans.net.TextReadHttpsClient;
import app.util.AdActivityCache;
import app.util.AdDisplayHelper;
import app.util.AppInitHolder;
import app.util.ConfigManager;
import app.log.Logger;
import app.util.RegisterRequestFactory;
import app.util.UserManager;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import jonathanfinerty.once.Once;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class SplashActivity extends BaseActivity {
    /**
     * Preference key recording that the guide pages were shown; it is written as soon as they are
     * first displayed.
     */
    private static final String guideViewKey = "GUIDE_VIEW";
    /**
     * Created with the activity; every request in the launch chain goes through this one service.
     */
    public ApiService apiService = NetworkClient.createService(ApiService.class);
    /**
     * Assigned by SplashActivity_ViewBinding; the splash ad is drawn into this container.
     */
    @BindView(R.id.Xv)
    public FrameLayout layoutAD;
    /**
     * Set by whichever token request ends first, on success or on failure, so launch waits for one
     * of the two token calls, not both.
     */
    private boolean bdTokenReady;
    /**
     * Set when the ad is dismissed, skipped or fails to show, or at once when ads are turned off.
     */
    private boolean adFinished;
    /**
     * Set after the text-read HTTPS client has been initialised.
     */
    private boolean sdkReady;
    /**
     * Kept so onDestroy can release it; stays null when no ad is shown.
     */
    private PangleSplashAd splashAd;
    /**
     * Total number of app-init attempts before registration goes ahead without init data.
     */
    private final int maxRetries = 3;
    private int retryCount = 0;
    private PrivacyDialog privacyDialog;


    private void markAdDone() {
        adFinished = true;
        tryStartMain();
    }

    /**
     * Reads the launch URI's whole string as a JSON object and returns its n_extras object as
     * text; gives an empty string when there is no URI, when the string isn't JSON, or when
     * n_extras is missing or not an object.
     */
    private String parseUriExtras() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(uri.toString());
            return jsonObject.getJSONObject("n_extras").toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * May return null when the extras bundle lacks the key; callers test with TextUtils.isEmpty,
     * which treats null as empty.
     */
    private String getJPushExtra() {
        String extra = "";
        if (getIntent().getExtras() != null) {
            extra = getIntent().getExtras().getString("cn.jpush.android.EXTRA");
        }
        return extra;
    }

    /**
     * Returns the n_extras object from the JMessageExtra JSON string, or an empty string when
     * there are no extras, the value is empty, or the JSON can't be parsed or lacks n_extras.
     */
    private String getJMessageExtra() {
        String nExtras = "";
        if (getIntent().getExtras() == null) return nExtras;
        String extras = getIntent().getExtras().getString("JMessageExtra");
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject jsonObject = new JSONObject(extras);
                nExtras = jsonObject.getJSONObject("n_extras").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return nExtras;
    }

    /**
     * Picks the first unfinished gate: without consent the dialog is shown and the rest waits for
     * onPrivacyAgree; on a first run the guide is shown and the rest waits for a tap on its last
     * page; otherwise SDK setup starts now.
     */
    private void checkLaunchFlow() {
        if (!AppLaunchState.isPrivacyAgreed()) {
            showPrivacyDialog();
            return;
        }

        if (!PreferenceStore.getInstance().getBoolean(guideViewKey, false)) {
            showGuideViews();
            // Written before the user reaches the last page, so leaving the guide early still
            // skips it on the next launch.
            PreferenceStore.getInstance().putBoolean(guideViewKey, true);
            return;
        }

        initThirdPartySdks();
    }

    /**
     * Registration is reached either on success or once all attempts have failed, so launch never
     * stops here.
     */
    private void fetchAppInit() {
        apiService
                .getInitInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AppInitInfo>() {
                    @Override
                    public void onFailure(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show("初始化异常--" + msg);
                        }
                        // Counts failures: after the first (1) and second (2) the request is
                        // retried; after the third, 3 is not below maxRetries, so registration
                        // goes ahead with at most three requests made.
                        retryCount++;
                        if (retryCount < maxRetries) {
                            fetchAppInit();
                        } else {
                            registerUser();
                        }
                    }

                    @Override
                    public void onSuccess(AppInitInfo data) {
                        // Stored before registerUser because fetchTokens later reads the Baidu and
                        // Ali configs saved here.
                        AppInitHolder.setAppInitInfo(data);
                        AdActivityCache.updateActivities(data);
                        ConfigManager.saveBdConfig(data.getBaidu());
                        ConfigManager.saveAliConfig(data.getAli());
                        registerUser();
                    }
                });
    }

    private void markTokenReady() {
        bdTokenReady = true;
        tryStartMain();
    }

    /**
     * The two token requests answer later on the main thread, while initHttpClient runs to
     * completion here and sets sdkReady before either answer can arrive.
     */
    private void fetchTokens() {
        fetchBaiduToken();
        fetchQiNiuToken();
        initHttpClient();
    }

    // Opens the main screen once the token, ad and SDK steps have all finished; only once, as the
    // second token call also lands here after the splash has finished.
    private void tryStartMain() {
        if (bdTokenReady && adFinished && sdkReady && !isFinishing()) {
            String jMessageExtra = getJMessageExtra();
            // Extras are taken from the JMessageExtra n_extras first, then from the launch URI,
            // then from the raw JPush extra; the first non-empty one is passed on as JExtras.
            String extras = TextUtils.isEmpty(jMessageExtra) ? parseUriExtras() : jMessageExtra;
            extras = TextUtils.isEmpty(extras) ? getJPushExtra() : extras;
            Intent intent = new Intent(this, MainActivity.class);
            if (!TextUtils.isEmpty(extras)) {
                Logger.debug("title----" + extras);
                intent.putExtra("JExtras", extras);
            }
            startActivity(intent);
            // Finishing removes the splash from the back stack and makes isFinishing true, which
            // blocks a second start from a later flag setter.
            finish();
        }
    }

    private void markSdkReady() {
        sdkReady = true;
        tryStartMain();
    }

    /**
     * Needs the Ali config saved by fetchAppInit; any failure while building the TLS setup is
     * rethrown as a RuntimeException, so markSdkReady is then never reached.
     */
    private void initHttpClient() {
        HttpClientBuilderParams clientBuilder = new HttpClientBuilderParams();
        clientBuilder.setAppKey(ConfigManager.getAliConfig().getTextRead().getAppkey());
        clientBuilder.setAppSecret(ConfigManager.getAliConfig().getTextRead().getSecret());
        // Use the platform's default certificate and hostname checks
        final X509TrustManager trustManager;
        final SSLContext sslContext;

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // The first manager is cast to X509TrustManager because the builder takes that type on
            // its own as well as inside the socket factory.
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
            throw new RuntimeException(e);
        }
        final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        clientBuilder.setSslSocketFactory(sslSocketFactory);
        clientBuilder.setX509TrustManager(trustManager);
        clientBuilder.setHostnameVerifier(hostnameVerifier);

        TextReadHttpsClient.getInstance().init(clientBuilder);
        markSdkReady();
    }


    /**
     * Sets the values NetworkClient holds for later requests: channel, version, app key and device
     * ids, with token and user id set to "-1".
     */
    private void initDeviceInfo() {
        NetworkClient.getInstance().setAppChannel(ChannelUtil.getChannel());
        NetworkClient.getInstance().setAppChannelDev(ChannelUtil.getChannelDev());
        NetworkClient.getInstance().setVersionName(CommonUtils2.getVersionName(this) + "");
        NetworkClient.getInstance().setVersionCode(CommonUtils2.getVersionCode(this) + "");
        NetworkClient.getInstance().setAppKey(App.configKey);
        NetworkClient.getInstance().setToken("-1");
        NetworkClient.getInstance().setUserId("-1");
        NetworkClient.getInstance().setAndroidId(DeviceUtils.getAndroidId(this));
        System.getProperty("http.agent");
        NetworkClient.getInstance().setMac(DeviceUtils.getMac(this));
    }

    /**
     * Reached from checkLaunchFlow, onPrivacyAgree and onGuideFinished, each only after consent;
     * the permission request at its end carries the launch chain on.
     */
    private void initThirdPartySdks() {
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JPushInterface.getRegistrationID(this);
        // Runs before fetchAppInit, so the first API request already carries channel, version and
        // device values.
        initDeviceInfo();
        AdSdkInitializer.init(this);
        requestPhonePermission();
    }

    /**
     * The single Boolean from RxPermissions is true only when every requested permission is
     * granted; a refusal records REFUSE_READ_PHONE for the daily check, and both outcomes continue
     * the chain.
     */
    private void onPhonePermissionResult(Boolean granted) throws Exception {
        if (granted) {
            NetworkClient.getInstance().setImei(DeviceUtils.getImei(this));
        } else {
            Once.markDone("REFUSE_READ_PHONE");
        }
        initAfterPermission();
    }

    /**
     * The guide's only exit: hides the pager and starts SDK setup.
     */
    private void onGuideFinished(ViewPager viewPager, View v) {
        viewPager.setVisibility(View.GONE);
        initThirdPartySdks();
    }

    /**
     * Makes the same choice as checkLaunchFlow after consent, so a first run still sees the guide.
     */
    private void onPrivacyAgree(View v) {
        AppLaunchState.setPrivacyAgreed();
        privacyDialog.dismiss();
        if (!PreferenceStore.getInstance().getBoolean(guideViewKey, false)) {
            showGuideViews();
            PreferenceStore.getInstance().putBoolean(guideViewKey, true);
        } else {
            initThirdPartySdks();
        }
    }

    /**
     * Closing here ends the launch; consent stays unrecorded, so the dialog appears again on the
     * next launch.
     */
    private void onPrivacyRefuse(View v) {
        privacyDialog.dismiss();
        finish();
    }

    /**
     * Every path ends in markAdDone: a failed show, a dismissal, a skip, or ads being turned off.
     * onAdShow and onAdClicked leave the flag alone, so the main screen waits while the ad is on
     * screen.
     */
    private void showSplashAd() {
        if (AdDisplayHelper.shouldShowAds()) {
            splashAd = new PangleSplashAd(this, AdConfigRegistry.getRewardId(), layoutAD);
            splashAd.loadSplashAd(new GMSplashAdListener() {
                @Override
                public void onAdShowFail(@NonNull AdError adError) {
                    Log.i("asdadadadaadaas", "adError-----" + adError.message + "   " + adError.code);
                    markAdDone();
                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdDismiss() {
                    markAdDone();
                }

                @Override
                public void onAdSkip() {
                    markAdDone();
                }
            });
        } else {
            markAdDone();
        }
    }

    /**
     * Either path reaches initAfterPermission, so the chain goes on whether or not the dialog is
     * shown.
     */
    private void requestPhonePermission() {
        // 每隔一天询问一次电话权限
        if (!Once.beenDone(TimeUnit.DAYS, 1, "REFUSE_READ_PHONE")) {
            new RxPermissions(this)
                    .request(Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> onPhonePermissionResult(granted));

        } else {
            initAfterPermission();
        }
    }


    /**
     * Requests a client_credentials token with the Baidu key and secret saved by fetchAppInit. On
     * success the access token is stored before the flag is set; on error the flag is still set so
     * launch isn't blocked.
     */
    private void fetchBaiduToken() {
        apiService
                .getBdAuthToken(ConfigManager.bdTokenUrl,
                        "client_credentials",
                        ConfigManager.getBdConfig().getAppkey(),
                        ConfigManager.getBdConfig().getSecretkey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BDAuthToken>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BDAuthToken result) {
                        ConfigManager.setAccessToken(result.getAccess_token());
                        markTokenReady();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        markTokenReady();
                        ToastUtils.show("配置加载失败：BDToken");
                        AnalyticsUtils.onEvent(SplashActivity.this, "net_error", "error", "refreshBDAuthToken");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Both outcomes set the token flag; only success stores the token.
     */
    private void fetchQiNiuToken() {
        apiService.getQiniuToken(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<QiNiuToken>() {
                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(msg);
                        markTokenReady();
                        AnalyticsUtils.onEvent(SplashActivity.this, "net_error", "error", "refreshQiNiuToken：" + msg);
                    }

                    @Override
                    public void onSuccess(QiNiuToken data) {
                        ConfigManager.setQiNiuToken(data);
                        markTokenReady();
                    }
                });

    }

    /**
     * An is_register of 1 and any other value store the user through different UserManager calls.
     * On failure no user is stored, but the ad and fetchTokens still run, so launch goes on.
     */
    private void registerUser() {
        RegisterRequest request = RegisterRequestFactory.buildRegisterRequest();

        apiService
                .registerCenter(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onFailure(String msg) {
                        Logger.debug(msg);
                        showSplashAd();
                        fetchTokens();
                    }

                    @Override
                    public void onSuccess(UserInfo data) {
                        if (data.getIs_register() == 1) {
                            UserManager.setUserInfo(data);
                        } else {
                            UserManager.saveUserCredentials(data);
                        }
                        NetworkClient.getInstance().setAppChannelDev(ChannelUtil.getChannelDev());
                        showSplashAd();
                        fetchTokens();
                    }
                });
    }

    /**
     * Shows four full-screen images in the pager; the views are built once, and the adapter adds
     * and removes these same instances as pages come and go.
     */
    private void showGuideViews() {
        ViewPager viewPager = findViewById(R.id.Yv);
        viewPager.setVisibility(View.VISIBLE);
        final Integer[] drawableIds = new Integer[]{
                R.drawable.ge,
                R.drawable.he,
                R.drawable.ie,
                R.drawable.je};
        final List<View> views = new ArrayList<>();
        for (int i = 0; i < drawableIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(drawableIds[i]);

            // Only the last image takes a click, and that click ends the guide; swiping alone
            // never does.
            if (i == drawableIds.length - 1) {
                imageView.setOnClickListener(v -> {
                    onGuideFinished(viewPager, v);
                });
            }

            views.add(imageView);
        }

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // instantiateItem returns the view itself as the page key, so an identity check is
                // enough.
                return view == o;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(views.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }
        };

        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.Y;
    }

    private void showPrivacyDialog() {
        privacyDialog = new PrivacyDialog(this, this::onPrivacyAgree, this::onPrivacyRefuse, 1);
        privacyDialog.show();
    }

    @Override
    public void initData() {
        checkLaunchFlow();
    }

    /**
     * On Android 10 and later waits for the OAID helper before app init, storing the id when one
     * is returned; older versions go straight to app init. Both helper callbacks continue, so an
     * unsupported device is not held up.
     */
    public void initAfterPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            OaidHelper.getOaid(this, new OaidHelper.Callback() {
                @Override
                public void onUnsupported() {
                    fetchAppInit();
                }

                @Override
                public void onOaidResult(String oaid) {
                    NetworkClient.getInstance().setOaid(oaid);
                    fetchAppInit();
                }
            });
        } else {
            fetchAppInit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only set when an ad was requested, so the null check covers launches without ads.
        if (splashAd != null) {
            splashAd.destroy();
        }
    }
}

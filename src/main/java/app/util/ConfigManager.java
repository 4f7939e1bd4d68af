/*
 * Holds process-wide service settings in static fields and fills them from the backend through
 * ApiService calls run with RxJava. loadAliConfig and loadBdConfig pass every received field
 * through EncodedTextReader and store a new object. refreshBdToken trades the stored BDConfig keys
 * for an access token, and refreshQiNiuToken stores a QiNiuToken. loadBdConfig must have succeeded
 * before refreshBdToken is called, because the token request reads getBdConfig(). Every failure
 * shows a toast, reports a net_error event and calls callback.onFailure().
 */
package app.util;

import android.text.TextUtils;

import com.ft.net.bean.response.AliConfig;
import com.ft.net.bean.response.BDConfig;
import com.ft.texttrans.App;
import com.ft.texttrans.model.BDAuthToken;
import com.ft.texttrans.model.QiNiuToken;

import app.net.BaseObserver;
import app.net.NetworkClient;
import app.callback.ResultCallback;
import app.api.ApiService;
import app.tracking.AnalyticsUtils;
import app.tracking.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ConfigManager {

    /** Where Baidu's access token is asked for (SplashActivity and refreshBdToken). */
    public static String bdTokenUrl = "https://aip.baidubce.com/oauth/2.0/token";
    /**
     * Stays empty until refreshBdToken succeeds or setAccessToken is called; hasAccessToken treats
     * null and "" alike as missing.
     */
    private static String accessToken;
    /**
     * Holds the decoded values built by saveBdConfig, never the response object itself.
     */
    private static BDConfig bdConfig;

    public static boolean hasAccessToken() {
        return !TextUtils.isEmpty(accessToken);
    }

    public static boolean hasBdConfig(){
        return bdConfig != null;
    }

    public static boolean hasQiNiuToken(){
        return qiNiuToken != null;
    }

    public static AliConfig getAliConfig() {
        return aliConfig;
    }

    /**
     * Like bdConfig, a new object holding the decoded values built by saveAliConfig.
     */
    private static AliConfig aliConfig;

    public static String getAccessToken() {
        return accessToken;
    }

    public static BDConfig getBdConfig() {
        return bdConfig;
    }

    public static QiNiuToken getQiNiuToken() {
        return qiNiuToken;
    }

    /**
     * Stored exactly as received from the server, without decoding, unlike the two config objects.
     */
    private static QiNiuToken qiNiuToken;


    /**
     * 加载阿里配置
     */
    public static void loadAliConfig(ResultCallback<AliConfig> callback){
        NetworkClient.createService(ApiService.class)
                .getAliAiKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AliConfig>() {
                    @Override
                    public void onSuccess(AliConfig data) {
                        // The config is stored before the callback runs, so the callback can
                        // already read it through getAliConfig.
                        saveAliConfig(data);
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show("配置加载失败：ALIConfig");
                        callback.onFailure();
                        AnalyticsUtils.report(App.appContext, "net_error", "error", "reloadALIConfig:" + msg);
                    }
                });
    }

    /**
     * 刷新百度的Token
     */
    public static void refreshBdToken(ResultCallback<String> callback) {
        NetworkClient.createService(ApiService.class)
                .getBdAuthToken(bdTokenUrl, "client_credentials", getBdConfig().getAppkey(), getBdConfig().getSecretkey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BDAuthToken>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BDAuthToken bdAuthToken) {
                        // The token is saved first, so getAccessToken already returns it inside
                        // callback.onSuccess.
                        setAccessToken(bdAuthToken.getAccess_token());
                        callback.onSuccess(bdAuthToken.getAccess_token());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtils.show("配置加载失败：BDToken");
                        AnalyticsUtils.report(App.appContext, "net_error", "error", "refreshBDAuthToken");
                        callback.onFailure();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public static void loadBdConfig(ResultCallback<BDConfig> callback){
        NetworkClient.createService(ApiService.class)
                .getBaiduAiKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BDConfig>() {
                    @Override
                    public void onSuccess(BDConfig data) {
                        saveBdConfig(data);
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show("配置加载失败：BDConfig");
                        callback.onFailure();
                        AnalyticsUtils.report(App.appContext, "net_error", "error", "reloadBDConfig:" + msg);
                    }
                });
    }

    /**
     * 刷新七牛的Token
     */
    public static void refreshQiNiuToken(ResultCallback<QiNiuToken> callback){
        int type = 1;
        NetworkClient.createService(ApiService.class)
                .getQiniuToken(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<QiNiuToken>() {
                    @Override
                    public void onSuccess(QiNiuToken data) {
                        // Stored before the callback, as in the other loaders.
                        setQiNiuToken(data);
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Unlike the other loaders, this one shows the server's own message.
                        ToastUtils.show(msg);
                        callback.onFailure();
                        AnalyticsUtils.report(App.appContext, "net_error", "error", "refreshQiNiuToken:"+msg);
                    }
                });
    }

    public static void setAccessToken(String accessToken) {
        ConfigManager.accessToken = accessToken;
    }

    public static void setQiNiuToken(QiNiuToken qiNiuToken) {
        ConfigManager.qiNiuToken = qiNiuToken;
    }

    public static void saveAliConfig(AliConfig data) {
        // A fresh AliConfig is built, so the stored copy holds decoded values; data and its
        // FileTransSpeed, TextRead and SpeedTrans parts must all be non-null.
        aliConfig = new AliConfig();
        AliConfig.FileTransSpeed speed = new AliConfig.FileTransSpeed();
        speed.setAppkey(EncodedTextReader.readDecodedText(data.getFileTransSpeed().getAppkey()));
        speed.setId(EncodedTextReader.readDecodedText(data.getFileTransSpeed().getId()));
        speed.setSecret(EncodedTextReader.readDecodedText(data.getFileTransSpeed().getSecret()));
        aliConfig.setFileTransSpeed(speed);
        AliConfig.TextRead textRead = new AliConfig.TextRead();
        textRead.setAppkey(EncodedTextReader.readDecodedText(data.getTextRead().getAppkey()));
        textRead.setSecret(EncodedTextReader.readDecodedText(data.getTextRead().getSecret()));
        aliConfig.setTextRead(textRead);
        AliConfig.SpeedTrans speedTrans = new AliConfig.SpeedTrans();
        speedTrans.setMandarin(EncodedTextReader.readDecodedText(data.getSpeedTrans().getMandarin()));
        speedTrans.setEnglish(EncodedTextReader.readDecodedText(data.getSpeedTrans().getEnglish()));
        aliConfig.setSpeedTrans(speedTrans);
    }


    public static void saveBdConfig(BDConfig data) {
        // Replaces any earlier config; appid, appkey and secretkey are each passed through
        // EncodedTextReader.readDecodedText.
        bdConfig = new BDConfig();
        bdConfig.setAppid(EncodedTextReader.readDecodedText(data.getAppid()));
        bdConfig.setAppkey(EncodedTextReader.readDecodedText(data.getAppkey()));
        bdConfig.setSecretkey(EncodedTextReader.readDecodedText(data.getSecretkey()));
    }
}

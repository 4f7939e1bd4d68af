/*
 * Declares the app's HTTP endpoints for Retrofit, each returning an RxJava Observable that
 * performs the call when subscribed. Most replies are wrapped in BaseResponse, while the calls
 * that take a @Url argument, and the watermark parse, are read straight into their own model
 * types. The endpoints cover login and device registration, VIP products and payment, badges and
 * sharing, upload tokens, speech-to-text tasks through two services, recommendations and app init
 * info. The interface itself enforces no order between calls.
 */
package app.api;

import com.ft.net.base.BasePageModel;
import com.ft.net.base.BaseResponse;
import com.ft.net.bean.request.RegisterRequest;
import com.ft.net.bean.response.AliConfig;
import com.ft.net.bean.response.AppInitInfo;
import com.ft.net.bean.response.BDConfig;
import com.ft.net.bean.response.VipProduct;
import com.ft.texttrans.model.AliTransTask;
import com.ft.texttrans.model.AliTransTaskCreate;
import com.ft.texttrans.model.AliTranslateResult;
import com.ft.texttrans.model.BDAuthToken;
import com.ft.texttrans.model.BDTransTask;
import com.ft.texttrans.model.BDTransTaskCreate;
import com.ft.texttrans.model.LoginPhoneRequest;
import com.ft.texttrans.model.LoginWXRequest;
import com.ft.texttrans.model.MedalMission;
import com.ft.texttrans.model.OrderStatusRequest;
import com.ft.texttrans.model.PolicyProtocol;
import com.ft.texttrans.model.QiNiuToken;
import com.ft.texttrans.model.RecommendApp;
import com.ft.texttrans.model.RecommendAppResponse;
import com.ft.texttrans.model.ShareAct;
import com.ft.texttrans.model.SignInfo;
import com.ft.texttrans.model.SignStatusBean;
import com.ft.texttrans.model.UserInfo;
import com.ft.texttrans.model.VideoParseResp;
import com.ft.texttrans.model.VipPayResponse;
import com.ft.texttrans.model.VipTimeResult;
import com.ft.texttrans.model.requestbody.AliTranslateRequest;
import com.ft.texttrans.model.requestbody.BDTransQueryRequest;
import com.ft.texttrans.model.requestbody.BDTransTaskRequest;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 网络接口
 */

public interface ApiService {
    @POST("api/voicetotext/loginphone")
    Observable<BaseResponse<UserInfo>> loginPhone(@Body LoginPhoneRequest params);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path part
     * of the base URL; the same holds for sendPhoneCode and getAgreementResult. Headers in the map
     * are added to this request only.
     */
    @FormUrlEncoded
    @POST("/api/pdf/page-sign")
    Observable<BaseResponse<SignInfo>> getPageSign(@HeaderMap Map<String, String> options, @Field("id") int id);

    @GET("api/voicetotext/mybadge")
    Observable<BaseResponse<MedalMission>> getMyBadge();

    @FormUrlEncoded
    @POST("/api/sendphonecode")
    Observable<BaseResponse<String>> sendPhoneCode(@Field("phone") String phone);

    /**
     * The int goes out as a query parameter named overwrite; what each value means is up to the
     * server.
     */
    @GET("api/qiniu/uptoken")
    Observable<BaseResponse<QiNiuToken>> getQiniuToken(@Query("overwrite") int overwrite);

    /**
     * encoded = true tells Retrofit the url value is already form-encoded, so it is sent
     * unchanged; a raw link containing & or = would then be split into extra fields. Unlike most
     * calls here, the reply is VideoParseResp, not BaseResponse.
     */
    @FormUrlEncoded
    @POST("api/market/watermark")
    Observable<VideoParseResp> getWatermark(@Field(value = "url", encoded = true) String url);

    @POST("api/market/translate")
    Observable<BaseResponse<AliTranslateResult>> translate(@Body AliTranslateRequest translateRequest);

    @FormUrlEncoded
    @POST("api/voicetotext/getbadge")
    Observable<BaseResponse<MedalMission.Medal>> getBadge(@Field("id") int id);

    @FormUrlEncoded
    @POST("/api/pdf/agreement-result")
    Observable<BaseResponse<SignStatusBean>> getAgreementResult(@HeaderMap Map<String, String> options, @Field("out_trade_no") String signId);

    @POST("api/voicetotext/cancelmember")
    Observable<BaseResponse<String>> cancelMember();

    /**
     * Posts three form fields together: pay_way_id, buy_type, and the price id under the name id.
     */
    @FormUrlEncoded
    @POST("api/voicetotext/buy")
    Observable<BaseResponse<VipPayResponse>> buyVip(@Field("pay_way_id") int payType, @Field("buy_type") String orderType, @Field("id") int priceId);

    /**
     * Shares its path with getDevice; this one posts an OrderStatusRequest body, while getDevice
     * sends no body of its own.
     */
    @POST("api/voicetotext/device")
    Observable<BaseResponse<UserInfo>> bindDevice(@Body OrderStatusRequest params);

    @POST("api/voicetotext/logout")
    Observable<BaseResponse<String>> logout();

    @GET("api/voicetotext/product")
    Observable<BaseResponse<VipProduct>> getVipProduct();

    @POST("api/voicetotext/loginthird")
    Observable<BaseResponse<UserInfo>> loginThird(@Body LoginWXRequest params);

    @GET("policy/info")
    Observable<BaseResponse<PolicyProtocol>> getPolicyInfo(@Query("type_id") int type);

    @GET("api/voicetotext/share")
    Observable<BaseResponse<ShareAct>> getShareAct();

    /**
     * The annotation has no path: the full address comes from the url argument, so this call can
     * reach a host other than the base URL. The reply is read directly as BDTransTaskCreate,
     * without the BaseResponse wrapper.
     */
    @POST
    Observable<BDTransTaskCreate> createBdTransTask(@Url String url, @Body BDTransTaskRequest taskRequest);

    @POST("api/voicetotext/orderstatus")
    Observable<BaseResponse<String>> getOrderStatus(@Body OrderStatusRequest params);

    @GET("api/voicetotext/baiduaikey")
    Observable<BaseResponse<BDConfig>> getBaiduAiKey();

    @POST("api/voicetotext/gobadgemission")
    Observable<BaseResponse<String>> goBadgeMission();

    /**
     * Results are paged by the page query value and arrive as a BasePageModel of ShareUser
     * entries.
     */
    @GET("api/voicetotext/sharepage")
    Observable<BaseResponse<BasePageModel<ShareAct.ShareUser>>> getSharePage(@Query("page") int page);

    /**
     * Headers for this call come from the caller's map rather than from fixed annotations.
     */
    @GET("api/recommend/list")
    Observable<BaseResponse<List<RecommendApp>>> getRecommendList(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("api/voicetotext/sharedo")
    Observable<BaseResponse<ShareAct.ShareInfo>> shareDo(@Field("log_id") int id);

    @POST("api/voicetotext/center")
    Observable<BaseResponse<UserInfo>> registerCenter(@Body RegisterRequest params);

    /**
     * Posts the grant type, client id and client secret as form fields to the address given in
     * url. The reply is parsed directly as BDAuthToken, without BaseResponse.
     */
    @FormUrlEncoded
    @POST
    Observable<BDAuthToken> getBdAuthToken(@Url String url, @Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("client_secret") String secretKey);

    @GET("api/voicetotext/aliaikey")
    Observable<BaseResponse<AliConfig>> getAliAiKey();

    @FormUrlEncoded
    @POST("api/voicetotext/vipop")
    Observable<BaseResponse<VipTimeResult>> vipOp(@Field("viptime") String time);

    /**
     * Queries one speech-to-text task by its task_id form field.
     */
    @FormUrlEncoded
    @POST("api/market/voicetotexttask")
    Observable<BaseResponse<AliTransTask>> getAliTransTask(@Field("task_id") String taskId);

    @GET("api/recommend/applist")
    Observable<BaseResponse<RecommendAppResponse>> getRecommendAppList(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("api/voicetotext/adinspire")
    Observable<BaseResponse<UserInfo>> adInspire(@Field("is_newdev") String isNewDev);

    /**
     * Starts a transcription from a file link and a language value. The result is wrapped in
     * BaseResponse, unlike createBdTransTask.
     */
    @FormUrlEncoded
    @POST("api/market/voicetotext")
    Observable<BaseResponse<AliTransTaskCreate>> createAliTransTask(@Field("file_link") String fileUrl, @Field("language") String language);

    @FormUrlEncoded
    @POST("api/voicetotext/audiolog")
    Observable<BaseResponse<String>> audioLog(@Field("filename") String filename, @Field("type") int type);

    /**
     * As with createBdTransTask, the address is passed per call and the reply is read unwrapped.
     */
    @POST
    Observable<BDTransTask> queryBdTransTask(@Url String url, @Body BDTransQueryRequest queryRequest);

    /**
     * Has no body and no fields, so the request carries no parameters of its own.
     */
    @POST("api/voicetotext/device")
    Observable<BaseResponse<UserInfo>> getDevice();


    /**
     * 获取初始化信息
     */
    @GET("api/initinfo")
    Observable<BaseResponse<AppInitInfo>> getInitInfo();


}

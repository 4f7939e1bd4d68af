/*
 * Builds and holds one shared OkHttp client and Retrofit instance, and hands out cached, proxied
 * service interfaces. init() must run before createService, because createService reads the static
 * retrofit field that init assigns. Every request passes through a header interceptor that copies
 * each entry of the static headers map onto it. When the request carries a url_name header, that
 * interceptor also swaps the scheme, host and port for BASE_URL. The instance setters write into
 * that same static map, so values set once apply to every later request. A second interceptor
 * posts a TokenExpiredBean on HTTP 401, at most once every two seconds.
 */
package app.net;

import androidx.annotation.NonNull;

import com.ft.net.bean.TokenExpiredBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.net.converter.ResponseConverterFactory;
import app.net.proxy.ServiceProxyFactory;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetworkClient {

    /**
     * Read by init for Retrofit's base URL and again on every rewritten request, so changing it
     * after init only affects requests that carry a url_name header.
     */
    public static String BASE_URL = "https://api.example/";
    public static String BACKUP_BASE_URL = "https://backup.example/";

    private static OkHttpClient okHttpClient;

    private static Retrofit retrofit;

    /**
     * Created lazily by getInstance; it holds no fields of its own, and its setters only change
     * static state.
     */
    private static NetworkClient instance;  //NetWorkClient单例模式

    /**
     * Maps a service interface's class name to its proxy; createService synchronizes on this map
     * around both the lookup and the insert.
     */
    private static Map<String, Object> serviceCache = new HashMap<String, Object>();

    /**
     * Shared by every setter and read by the header interceptor on each request, so a value put
     * here is sent on all later requests.
     */
    private static final Map<String, String> headers = new HashMap<>();

    public static final String HEADER_AD_ID = "ad-id";

    public static final String HEADER_ANDROID_ID = "androidid";

    private static final String HEADER_APP_CHANNEL = "app-channel";

    private static final String HEADER_APP_CHANNEL_DEV = "app-channel-dev";

    private static final String HEADER_APP_KEY = "app-key";

    public static final String HEADER_IMEI = "imei";

    public static final String HEADER_MAC = "mac";

    public static final String HEADER_OAID = "oaid";

    public static final String HEADER_TOKEN = "token";

    public static final String HEADER_USER_ID = "user-id";

    private static final String HEADER_VERSION_CODE = "version-code";

    private static final String HEADER_VERSION_NAME = "version-name";

    private static final String HEADER_AUTH_TOKEN = "X-Auth-Token";

    /**
     * Milliseconds of the last posted token-expired event; it starts at 0, so the first 401 always
     * passes the two-second check.
     */
    private static long lastTokenExpiredTime = 0;

    private static Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes this interceptor log nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;

    }
    /**
     * Runs as a network interceptor; it reads the path segments after the call has gone through
     * and returns the response unchanged.
     */
    private static Interceptor createPathLoggingInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                //可以看到path了
                Response response = chain.proceed(request);
                List<String> paths = request.url().pathSegments();

                return response;
            }
        };

    }
    private static Interceptor createUnauthorizedInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                if (response != null) {
                    if (response.code() == 401) {

                        long nowTime = System.currentTimeMillis();
                        // Debounces repeated 401s: with a post at 10,000 ms, a 401 at 11,500 is
                        // dropped (1,500 is not over 2,000), while a 401 at 12,001 posts again.
                        if ((nowTime - getLastTokenExpiredTime()) > 2000) {

                            NetworkClient.setLastTokenExpiredTime(nowTime);
                            EventBus.getDefault().post(new TokenExpiredBean(false));
                        }
                    }
                }
                return response;
            }
        };

    }

    public static Map getHeaders() {
        return headers;
    }

    public static long getLastTokenExpiredTime() {
        return lastTokenExpiredTime;
    }

    /**
     * Returns the same value it stores.
     */
    public static long setLastTokenExpiredTime(long lastTokenExpiredTime) {
        NetworkClient.lastTokenExpiredTime = lastTokenExpiredTime;
        return lastTokenExpiredTime;
    }

    private static Interceptor createHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request originalRequest = chain.request();
                HttpUrl originalhttpUrl = originalRequest.url();
                // Add your custom headers here
                Request.Builder requestBuilder = originalRequest.newBuilder();
                // addHeader appends rather than replaces, so a header that the request already
                // sets with the same name ends up with two values.
                for (Iterator iterator = NetworkClient.getHeaders().entrySet().iterator();
                     iterator.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    requestBuilder.addHeader((String) entry.getKey(), (String) entry.getValue());
                }

                // 匹配获得Header值
                List<String> headerValues = originalRequest.headers("url_name");

                HttpUrl newBaseUrl = null;
                HttpUrl oldHttpUrl = null;
                // Only the incoming request's own headers are checked, so a url_name entry copied
                // in from the shared map does not trigger the rewrite. The removeHeader call still
                // strips that copied entry along with the original.
                if (headerValues.size() > 0) {
                    //如果有这个header，先将配置的header删除,因为此header仅用作app中替换baseurl，不能让给服务器
                    requestBuilder.removeHeader("url_name");

                    //匹配获得新的BaseUrl
                    String headerValue = headerValues.get(0);
                    if ("com.ft.user".equals(headerValue)) {
                        newBaseUrl = HttpUrl.parse(NetworkClient.BASE_URL);
                        //从request中获取原有的HttpUrl实例oldHttpUrl
                        oldHttpUrl = originalhttpUrl;
                    } else if ("step".equals(headerValue)) {
                        newBaseUrl = HttpUrl.parse(NetworkClient.BASE_URL);
                        //从request中获取原有的HttpUrl实例oldHttpUrl
                        oldHttpUrl = originalhttpUrl;
                    } else {
                        //没配置，使用默认的baseURl
                        newBaseUrl = originalhttpUrl;
                        //从request中获取原有的HttpUrl实例oldHttpUrl
                        oldHttpUrl = originalhttpUrl;
                    }

                    //重建新的HttpUrl，修改需要修改的url部分
                    HttpUrl newFullUrl = oldHttpUrl
                            .newBuilder()
                            .scheme(newBaseUrl.scheme())//更换网络协议
                            .host(newBaseUrl.host())//更换主机名
                            .port(newBaseUrl.port()) //更换端口
                            .build();

                    //重建这个request，通过builder.url(newFullUrl).build()；
                    // 然后返回一个response至此结束修改
                    return chain.proceed(requestBuilder
                            .url(newFullUrl)
                            .build());
                } else {
                    // Without url_name, the request keeps its URL and only gains the shared
                    // headers.
                    return chain.proceed(requestBuilder.build());
                }


            }
        };

    }

    public static NetworkClient getInstance() {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient();
                }
            }
        }
        return instance;
    }

    /**
     * Requires init() to have run. The first call per interface creates the Retrofit
     * implementation and wraps it with ServiceProxyFactory. Later calls return that cached
     * wrapper, even if init has since rebuilt retrofit.
     */
    public static <T> T createService(final Class<T> service) {



        synchronized(serviceCache){

            if(serviceCache.get(service.getName()) == null){
                T source  = retrofit.create(service);
                Object proxy = new ServiceProxyFactory().create(source,service);
                serviceCache.put(service.getName(), proxy);
                return (T) proxy;
            }else{
                return (T)serviceCache.get(service.getName());
            }
        }
    }

    public static void init() {
        // OkHttp runs the application interceptors in the order they are added: headers first,
        // then logging, then the 401 check. The network interceptor runs last, next to the
        // connection. Connect timeout is 10 s and read timeout is 20 s.
        okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(createHeaderInterceptor())
                .addNetworkInterceptor(createPathLoggingInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .addInterceptor(createUnauthorizedInterceptor())
                .build();
        // The base URL is captured here, so a later change to BASE_URL does not alter Retrofit's
        // own base.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BASE_URL)
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Keys are cast to String, and non-String values become their toString text; a null value
     * fails at that toString call.
     */
    private HashMap<String, String> convertToStringMap(Map map) {
        HashMap<String, String> newMap = new HashMap<>(10);

        for (Map.Entry<String, String> entry : (Set<Map.Entry>) map.entrySet()) {
            Object k = entry.getKey();
            Object v = entry.getValue();

            if (v instanceof String) {
                // 如果键值对的值是String类型，直接放入新的Map中
                newMap.put((String) k, (String) v);
            } else {
                // 如果键值对的值不是String类型，则调用toString()方法并放入新的Map中
                newMap.put((String) k, v.toString());
            }
        }

        return newMap;
    }

    /**
     * Adds url_name=step to the shared map, so every later request carries it. It returns the live
     * map, not a copy.
     */
    public Map<String, String> getStepHeaders() {
        NetworkClient.headers.put("url_name", "step");
        return NetworkClient.headers;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Each setter replaces any earlier value under its header name.
     */
    public void setAdId(String adId) {
        headers.put(HEADER_AD_ID, adId);
    }

    public void setAndroidId(String androidId) {
        headers.put(HEADER_ANDROID_ID, androidId);
    }

    public void setAppChannel(String appChannel) {
        headers.put(HEADER_APP_CHANNEL, appChannel);
    }

    public void setAppChannelDev(String appChannelDev) {
        headers.put(HEADER_APP_CHANNEL_DEV, appChannelDev);
    }

    public void setAppKey(String appKey) {
        headers.put(HEADER_APP_KEY, appKey);
    }

    public void setImei(String imei) {
        headers.put(HEADER_IMEI, imei);
    }

    public void setMac(String mac) {
        headers.put(HEADER_MAC, mac);
    }

    public void setOaid(String oaid) {
        headers.put(HEADER_OAID, oaid);
    }

    public void setToken(String token) {
        // A null token is stored as "-1", so the header stays present after a logout-style reset;
        // setUserId below follows the same rule.
        if (token == null) {
            token = "-1";
        }
        headers.put(HEADER_TOKEN, token);
    }

    public void setUserId(String userId) {
        if (userId == null) {
            userId = "-1";
        }
        headers.put(HEADER_USER_ID, userId);
    }

    public void setVersionCode(String versionCode) {
        headers.put(HEADER_VERSION_CODE, versionCode);
    }

    public void setVersionName(String versionName) {
        headers.put(HEADER_VERSION_NAME, versionName);
    }


}

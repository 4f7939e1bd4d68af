/*
 * Lazily creates one shared RequestClient with double-checked locking; volatile on instance makes
 * the fully built client visible to threads that skip the lock.
 */
package app.util;

import app.request.RequestClient;
import app.request.RequestConfig;

public class RequestClientHolder {
    private static volatile RequestClient instance;

    public static RequestClient getInstance() {
        if (instance == null) {
            synchronized (RequestClientHolder.class) {
                if (instance == null) {
                    instance = createInstance();
                }
            }
        }
        return instance;
    }

    /**
     * 创建网络请求处理类
     */
    private static RequestClient createInstance() {
        //生成请求框架参数对象
        RequestConfig config =
                new RequestConfig.RequestConfigBuilder()
                        .connectTimeout(120)
                        .logEnabled(true)
                        .readWriteTimeout(60 * 2)
                        .build();
        // The connect and read/write timeouts are both 120 (60 * 2) in RequestConfig's units, and
        // logging is enabled.
        return new RequestClient(config);
    }
}

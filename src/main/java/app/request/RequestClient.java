/*
 * Uploads files through a Qiniu UploadManager set up once from a RequestConfig. The constructor
 * copies the connect and response timeouts into the manager's configuration and keeps the log
 * flag. put() logs the start, wraps the handler to log the end, and passes every result on to the
 * caller's handler.
 */
package app.request;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.LogUtil;

/**
 * The app's upload client over Qiniu's UploadManager.
 */
public class RequestClient {
    private final UploadManager uploadManager;
    private final boolean logEnabled;

    public RequestClient(RequestConfig config) {
        // The manager is built once per client, so the timeouts cannot change afterwards; both
        // values are in seconds.
        uploadManager = new UploadManager(new Configuration.Builder()
                .connectTimeout(config.getConnectTimeout())
                .responseTimeout(config.getReadWriteTimeout())
                .build());
        logEnabled = config.isLogEnabled();
    }

    /**
     * Uploads the file at filePath under key with the upload token; the handler gets the end.
     */
    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        if (logEnabled) {
            LogUtil.i("upload " + filePath + " as " + key);
        }
        // The wrapper logs before calling the caller's handler, so the log shows each result even
        // if the handler throws; handler must not be null.
        uploadManager.put(filePath, key, token, (upKey, info, response) -> {
            if (logEnabled) {
                // A failed upload logs info.error, for example "upload a.jpg ended: " followed by
                // that error text.
                LogUtil.i("upload " + upKey + " ended: " + (info.isOK() ? "ok" : info.error));
            }
            handler.complete(upKey, info, response);
        }, options);
    }
}

// Stand-in for the Qiniu upload SDK (com.qiniu.android.storage): the end of an upload, on the
// main thread; response is the server's JSON answer (null if none).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}

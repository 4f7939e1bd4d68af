// Stand-in for the Qiniu upload SDK (com.qiniu.android.http.ResponseInfo): how an upload ended.
package com.qiniu.android.http;

public class ResponseInfo {
    /** The HTTP status; below 0 when no answer came (-1 network, -2 cancelled, -4 bad argument). */
    public final int statusCode;
    /** null when the upload succeeded. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}

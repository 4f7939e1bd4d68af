// Stand-in for the Qiniu upload SDK (com.qiniu.android.storage.UploadOptions).
package com.qiniu.android.storage;

import java.util.Map;

public class UploadOptions {
    /** Extra form fields ("x:..."); may be null. */
    final Map<String, String> params;
    /** Content type of the file; null for application/octet-stream. */
    final String mimeType;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    /**
     * checkCrc is ignored in this stub, so no crc32 field is sent, unlike Qiniu, which adds the
     * file's CRC32 when it is true.
     */
    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}

// Stand-in for the Qiniu upload SDK (com.qiniu.android.storage): asked while uploading.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}

// Stand-in for Alibaba NUI (com.alibaba.idst.nui): the file transcription callback.
package com.alibaba.idst.nui;

public interface INativeFileTransCallback {
    void onFileTransEventCallback(Constants.NuiEvent event, int resultCode, int finish, AsrResult asrResult, String taskId);
}

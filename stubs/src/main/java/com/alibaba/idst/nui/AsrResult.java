// Stand-in for Alibaba NUI (com.alibaba.idst.nui): a recognition result, as JSON text.
package com.alibaba.idst.nui;

public class AsrResult {
    public String asrResult;

    AsrResult(String asrResult) {
        this.asrResult = asrResult;
    }
}

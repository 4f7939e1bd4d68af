// Stand-in for Pangle (com.bytedance.sdk.openadsdk.TTAdDislike): the dislike callback type
// (nobody dislikes here, so it is never called).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}

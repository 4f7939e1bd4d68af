// Stand-in for GroMore (com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo): a reward video request.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {
    private GMAdSlotRewardVideo() {
    }

    public static class Builder {
        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo();
        }
    }
}

// Stand-in for GroMore (com.bytedance.msdk.api.reward.RewardItem): the reward a reward ad grants.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
}

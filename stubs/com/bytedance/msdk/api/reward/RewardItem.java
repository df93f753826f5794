// Stand-in for the Bytedance (GroMore) ad SDK, which no registry serves: it answers every ad request with "no ad".
package com.bytedance.msdk.api.reward;

public interface RewardItem {
}

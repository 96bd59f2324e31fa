// Stand-in for the ad SDK's reward-video show listener; no video is ever shown here.
package com.zenlara.sdk.adInterface;

public interface RewardVideoListener {
}

// Stand-in for the ad SDK's reward-video ad object.
package com.zenlara.sdk.adInterface;

import android.app.Activity;

public interface RewardVideoInterface extends AdInterface {
    void initialize(Activity activity, String appName, String appId);

    void loadAd();

    void showAd(RewardVideoListener rewardVideoListener);

    void setAdListener(AdListener adListener);
}

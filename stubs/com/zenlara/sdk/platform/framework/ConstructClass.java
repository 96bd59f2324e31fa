// Stand-in for the ad SDK's factory of ad objects; these ad objects never hold an ad.
package com.zenlara.sdk.platform.framework;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenlara.sdk.adInterface.AdInternaInterface;
import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.adInterface.RewardVideoInterface;
import com.zenlara.sdk.adInterface.RewardVideoListener;
import com.zenlara.sdk.adInterface.SplashAdInterface;
import com.zenlara.sdk.adInterface.SplashAdListener;

public class ConstructClass {

    public ConstructClass(Activity activity) {
    }

    public SplashAdInterface getSplashAd() {
        return new SplashAdInterface() {
            @Override
            public void initialize(Activity activity, ViewGroup adContainer, String appName, String appId,
                    View skipView, SplashAdListener splashAdListener) {
            }

            @Override
            public void setAdInternaInterface(AdInternaInterface adInternaInterface) {
            }
        };
    }

    public RewardVideoInterface getRewardVideoAd() {
        return new RewardVideoInterface() {
            @Override
            public void initialize(Activity activity, String appName, String appId) {
            }

            @Override
            public void setAdInternaInterface(AdInternaInterface adInternaInterface) {
            }

            @Override
            public void loadAd() {
            }

            @Override
            public void showAd(RewardVideoListener rewardVideoListener) {
            }

            @Override
            public void setAdListener(AdListener adListener) {
            }
        };
    }
}

// Stand-in for the ad SDK's splash ad object.
package com.zenlara.sdk.adInterface;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface SplashAdInterface extends AdInterface {
    void initialize(Activity activity, ViewGroup adContainer, String appName, String appId,
            View skipView, SplashAdListener splashAdListener);
}

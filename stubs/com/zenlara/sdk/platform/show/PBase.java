// Stand-in for the ad SDK's base of its ad classes (PSplash, PRewardVideo); no ad network is linked in.
package com.zenlara.sdk.platform.show;

import android.app.Activity;

import com.zenlara.sdk.adInterface.AdInterface;
import com.zenlara.sdk.adInterface.AdInternaInterface;
import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.platform.framework.SDK;
import com.zenlara.sdk.platform.utils.c;

public abstract class PBase implements AdInternaInterface {
    private final Activity activity;
    private AdListener adListener;

    public PBase(Activity activity, String ssp_appName) {
        this.activity = activity;
    }

    protected void setParams(AdInterface adInterface, AdListener adListener) {
        this.adListener = adListener;
    }

    protected Activity getActivity() {
        return activity;
    }

    protected abstract void initRequestTimes();

    protected abstract void gadCreate();

    protected abstract void ttCreate();

    /**
     * Called by the splash's caller, or by a reward video on loadAd:
     * requests an ad from the first linked network. None is linked in, so the listener hears
     * onLoadFail with c.AD_NO_FILL.
     */
    @Override
    public void fetchAd() {
        initRequestTimes();
        if (SDK.a()) {
            gadCreate();
        } else if (SDK.hasTT()) {
            ttCreate();
        } else if (adListener != null) {
            adListener.onLoadFail(c.AD_NO_FILL.a(), c.AD_NO_FILL.b());
        }
    }
}

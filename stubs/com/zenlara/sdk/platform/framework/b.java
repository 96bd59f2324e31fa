// Stand-in for the ad SDK's GDT splash loader; the network is not linked in, so it reports no ad.
package com.zenlara.sdk.platform.framework;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenlara.sdk.adInterface.SplashAdInterface;
import com.zenlara.sdk.adInterface.SplashAdListener;
import com.zenlara.sdk.platform.show.PSplash;
import com.zenlara.sdk.platform.utils.c;

public class b {
    public static b a(Activity activity) {
        return new b();
    }

    /** Resets the GDT request count. */
    public void e() {
        PSplash.initGDTRequestTimes();
    }

    public void a(Activity activity, ViewGroup adContainer, View skipView,
            SplashAdListener splashAdListener, SplashAdInterface splashAdInterface) {
        splashAdListener.onLoadFail(c.AD_NO_FILL.a(), c.AD_NO_FILL.b());
    }
}

// Stand-in for the ad SDK's link from an ad object back to its platform class (PBase).
package com.zenlara.sdk.adInterface;

public interface AdInternaInterface {
    /** Requests an ad; the listener hears the outcome. */
    void fetchAd();
}

// Stand-in for the ad SDK's listener: this build has no ad network, so loading only ever fails.
package com.zenlara.sdk.adInterface;

public interface AdListener {
    /** No ad: code and message from com.zenlara.sdk.platform.utils.c. */
    void onLoadFail(int code, String message);
}

// Stand-in for the ad SDK's common ad-object interface.
package com.zenlara.sdk.adInterface;

public interface AdInterface {
    void setAdInternaInterface(AdInternaInterface adInternaInterface);
}

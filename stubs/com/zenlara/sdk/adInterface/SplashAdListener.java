// Stand-in for the ad SDK's splash listener (hears only that no ad loaded).
package com.zenlara.sdk.adInterface;

public interface SplashAdListener extends AdListener {
}

// Stand-in for the ad SDK's check of which ad networks are linked in: none are in this build.
package com.zenlara.sdk.platform.framework;

public class SDK {
    /** Whether the GDT network is linked in. */
    public static boolean a() {
        return false;
    }

    public static boolean hasTT() {
        return false;
    }
}

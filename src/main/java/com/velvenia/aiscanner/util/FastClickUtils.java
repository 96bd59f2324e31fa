/*
 * Throttles clicks through one static timestamp shared by every caller.
 */
package com.velvenia.aiscanner.util;

public class FastClickUtils {
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;



    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Returns true and records the time only after 1000 ms or more; rejected calls leave
        // lastClickTime unchanged.
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }
}

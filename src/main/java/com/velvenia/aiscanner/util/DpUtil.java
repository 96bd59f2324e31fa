/*
 * Converts between dp and px with the screen density, read once when the class loads.
 */
package com.velvenia.aiscanner.util;

import com.velvenia.aiscanner.MyApplication;

public class DpUtil {
    private static float scale = MyApplication.sInstance.getResources().getDisplayMetrics().density;


    //dp转化为px
    public static int dip2px(int dpValue) {
        // Adding 0.5 rounds before truncation: at density 1.5, 3 dp gives 4.5 + 0.5 = 5.0, so 5
        // px.
        return (int) (dpValue * scale + 0.5F);
    }

    //px转化为dp
    public static int px2dip(int pxValue) {
        return (int) (pxValue / scale + 0.5F);
    }
}

/*
 * Two static screen measurements in pixels, both read from the system on every call with nothing
 * cached.
 */
package com.velvenia.aiscanner.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class UIUtils {

    /**
     * 屏幕的真实高度，包括状态栏和导航栏
     */
    public static int getRealHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics, unlike getMetrics, includes the system bars, which is why the height
        // covers the whole screen.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 状态栏高度，没有时为0
     */
    public static float getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so only a positive id is looked
        // up; getDimension converts the size to pixels.
        if (resourceId > 0) {
            return context.getResources().getDimension(resourceId);
        }
        return 0;
    }
}

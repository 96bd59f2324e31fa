/*
 * Reports whether the device has an active, available network, using the connectivity service
 * reached through the application instance.
 */
package com.velvenia.aiscanner.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvenia.aiscanner.MyApplication;

public class CheckNetWorkUtil {
    //判断网络是否可用
    //需要检查网络权限
    //android.permission.ACCESS_NETWORK_STATE

    public static boolean isHasNetWork() {
        boolean netState = false;
        ConnectivityManager connectManager = (ConnectivityManager) MyApplication.sInstance
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, which leaves netState false. The application
        // instance must already exist when this runs.
        NetworkInfo activeInfo = connectManager.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isAvailable()) {
            netState = true;
        }
        return netState;
    }
}

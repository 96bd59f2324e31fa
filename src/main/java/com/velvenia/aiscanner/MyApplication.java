/*
 * Keeps a static handle to the running Application and a static list of live activities.
 * BaseActivity adds each screen on create and removes it on destroy, so finishAllActivity can
 * close the whole app in one call.
 */
package com.velvenia.aiscanner;

import android.app.Activity;
import android.app.Application;
import android.os.StrictMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存 Application 实例，并记录已启动的 Activity，便于一次全部关闭。
 */
public class MyApplication extends Application {

    public static MyApplication sInstance;

    //已启动的activity
    private static List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        //分享和拍照都用Uri.fromFile把文件交给其他应用
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有已启动的activity
     */
    public static void finishAllActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // After clear, the later removeActivity calls from each screen's onDestroy find nothing
        // left to remove.
        activityList.clear();
    }
}

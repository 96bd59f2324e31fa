/*
 * Sets the start-up order every subclass follows and keeps MyApplication's activity list in step
 * with each screen's lifetime. Subclasses supply the layout, a pre-layout hook, initView and a
 * page name.
 */
package com.velvenia.aiscanner.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velvenia.aiscanner.MyApplication;

/**
 * 所有页面的基类：设置布局前回调 onSetContentViewPre，设置 getLayoutId 的布局，
 * 登记到 MyApplication，再调用 initView。
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSetContentViewPre();
        setContentView(getLayoutId());
        // Registration comes before initView, so a screen that finishes inside initView is still
        // removed in onDestroy.
        MyApplication.addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
    }

    public abstract int getLayoutId();

    //设置布局之前调用
    public abstract void onSetContentViewPre();

    public abstract void initView();

    public abstract String getPageName();
}

/*
 * Lists two rows, the user agreement and the privacy policy. Each opens WebViewActivity with a
 * fixed HttpUrls address and a title from the string resources. The toolbar's back arrow runs the
 * normal back behaviour.
 */
package com.velvenia.aiscanner.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.base.BaseActivity;
import com.velvenia.aiscanner.http.HttpUrls;
import com.velvenia.aiscanner.util.FastClickUtils;

public class MainSettingYhxyYYszcActivity extends BaseActivity implements View.OnClickListener {

    // 顶部的Toolbar
    private Toolbar toolbar;

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.main_setting_fwxyyyszc));
        // The listener's switch handles only these two view IDs; clicks on any other view do
        // nothing.
        findViewById(R.id.rl_main_setting_yhxyyyszc_yhxy).setOnClickListener(this);
        findViewById(R.id.rl_main_setting_yhxyyyszc_yszc).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    public static void forwardMainSettingYhxyYYszcActivity(Context context) {
        context.startActivity(new Intent(context, MainSettingYhxyYYszcActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_main_setting_yhxyyyszc_yhxy://用户协议
                // The page opens only when FastClickUtils.isFastClick() returns true. The title
                // uses the fwxy string, the same one MainSettingActivity uses for this URL.
                if (FastClickUtils.isFastClick()) WebViewActivity.forwardWebActivity(this, HttpUrls.YHXY.getUrl(), getString(R.string.fwxy));
                break;
            case R.id.rl_main_setting_yhxyyyszc_yszc://隐私政策
                if (FastClickUtils.isFastClick()) WebViewActivity.forwardWebActivity(this, HttpUrls.YSZC.getUrl(), getString(R.string.yszc));
                break;
        }
    }



    @Override
    public String getPageName(){
        return MainSettingYhxyYYszcActivity.class.getName();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_main_setting_yhxy_yszc;
    }


    @Override
    public void onSetContentViewPre() {

    }
}

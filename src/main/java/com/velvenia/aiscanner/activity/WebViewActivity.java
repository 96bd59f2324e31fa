/*
 * Shows one web page whose toolbar title and URL both come from the Intent extras set by
 * forwardWebActivity. The back arrow behaves like the system back key.
 */
package com.velvenia.aiscanner.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.base.BaseActivity;

/**
 * 网页（用户协议、隐私政策、续费协议、关于我们），标题和地址由forwardWebActivity传入
 */
public class WebViewActivity extends BaseActivity {

    // 顶部的Toolbar
    private Toolbar toolbar;

    private WebView mWebView;

    public static void forwardWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed is not overridden, so it closes the screen instead of stepping
                // back through the page's history.
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));

        mWebView = findViewById(R.id.web_view);
        // 页面内的链接在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        // The page loads once, when initView runs.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public String getPageName() {
        return WebViewActivity.class.getName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void onSetContentViewPre() {

    }
}

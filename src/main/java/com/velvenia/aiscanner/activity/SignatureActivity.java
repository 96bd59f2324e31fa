/*
 * Shows a screen whose toolbar's back arrow calls onBackPressed and whose title is set from the
 * pdf_detail_signature string.
 */
package com.velvenia.aiscanner.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.base.BaseActivity;

public class SignatureActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    public String getPageName() {
        return SignatureActivity.class.getName();
    }

    @Override
    public void onSetContentViewPre() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signature;
    }

    @Override
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The title view is looked up locally and not kept, because nothing else in the class uses
        // it.
        TextView mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.pdf_detail_signature));
    }
}

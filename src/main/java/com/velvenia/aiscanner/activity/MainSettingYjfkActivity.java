/*
 * Collects feedback text and a contact entry, checks that neither field is empty, and asks for
 * confirmation before closing. On confirm it shows a completion toast and finishes the activity.
 * Cancelling leaves the form open with its contents intact.
 */
package com.velvenia.aiscanner.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.base.BaseActivity;
import com.velvenia.aiscanner.util.DialogUtil;
import com.velvenia.aiscanner.util.ToastUtil;

public class MainSettingYjfkActivity extends BaseActivity {

    // 顶部的Toolbar
    private Toolbar toolbar;

    private EditText yjfkPhone;
    private EditText yjfkMs;
    private TextView yjfkSend;

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.main_setting_yjfk));

        // yjfkMs holds the feedback text and yjfkPhone holds the contact entry; the send handler
        // reads both.
        yjfkMs = findViewById(R.id.yjfk_ms);
        yjfkPhone = findViewById(R.id.yjfk_phone);
        yjfkSend = (TextView) findViewById(R.id.yjfk_send);
        yjfkSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback text is checked first, so when both fields are empty only the
                // feedback prompt appears. The comparison is exact, so text made only of spaces
                // passes.
                if(yjfkMs.getText().toString().equals("")){
                    ToastUtil.toast(MainSettingYjfkActivity.this,getString(R.string.main_setting_yjfk_wt));
                }else if(yjfkPhone.getText().toString().equals("")){
                    ToastUtil.toast(MainSettingYjfkActivity.this,getString(R.string.main_setting_yjfk_lxfs));
                }else {
                    // The dialog callbacks run later on user action; confirm() closes this screen
                    // with finish(), and cancel() leaves the form unchanged.
                    DialogUtil.showCancelConfirm(MainSettingYjfkActivity.this, getString(R.string.main_setting_yjfk_sfqrtj), new DialogUtil.chooseModify() {
                        @Override
                        public void confirm() {
                            ToastUtil.toast(MainSettingYjfkActivity.this,getString(R.string.main_setting_yjfk_tjwc));
                            finish();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public static void forwardMainSettingYjfk(Context context) {
        context.startActivity(new Intent(context, MainSettingYjfkActivity.class));
    }

    @Override
    public String getPageName() {
        return MainSettingYjfkActivity.class.getName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_setting_yjfk;
    }

    @Override
    public void onSetContentViewPre() {

    }
}

/*
 * Shows the text recognized from an image, along with that image, and lets the user copy the text,
 * share it or toggle a scrolling panel. The screen is opened through forwardPdfDetailWbActivity,
 * which first clears any old sticky OcrWbBeanEvent, so the caller must post a fresh one
 * afterwards. initView shows a loading dialog and registers with EventBus. The sticky subscriber
 * then fills in the image and text and dismisses that dialog, and onDestroy unregisters and
 * dismisses the same dialog.
 */
package com.velvenia.aiscanner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.base.BaseActivity;
import com.velvenia.aiscanner.bean.OcrResultBean;
import com.velvenia.aiscanner.event.OcrWbBeanEvent;
import com.velvenia.aiscanner.util.DialogUtil;
import com.velvenia.aiscanner.util.ToastUtil;
import com.velvenia.aiscanner.util.WxShareUtils;
import com.velvenia.aiscanner.util.glide.ImgLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PdfDetailWbActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Toggle state for the rl_pdf_wb_zk click: true while mSvPdfWb is shown with the up icon,
     * false while it is hidden with the down icon.
     */
    private boolean isZk = false;
    private Toolbar toolbar;
    private EditText mEtPdfDetailWbContent;
    private ScrollView mSvPdfWb;
    private RelativeLayout mRlPdfWbZk;
    private ImageView mIvPdfWbZk;
    private ImageView mIvPdfWbYt;
    /**
     * Created with empty text and only dismissed in onResume if it is showing; it is a separate
     * dialog from mLoaingDialog below.
     */
    private Dialog mLoadingDialog;
    /**
     * Shown in initView and dismissed once the OCR event has been handled, or when the activity is
     * destroyed.
     */
    private Dialog mLoaingDialog;
    private Bitmap bitmap;
    private LinearLayout mLlPdfDetailEmpty;
    private OcrResultBean ocrResultBean;

    @Override
    public String getPageName() {
        return PdfDetailWbActivity.class.getName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_detail_wb;
    }

    @Override
    public void onSetContentViewPre() {

    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView title = findViewById(R.id.tv_title);
        title.setText(getString(R.string.pdf_detail_wzsbjg));

        mEtPdfDetailWbContent = findViewById(R.id.et_pdf_detail_wb_content);

        findViewById(R.id.ll_pdf_wb_fz).setOnClickListener(this);
        findViewById(R.id.ll_pdf_wb_fx).setOnClickListener(this);
        mSvPdfWb = findViewById(R.id.sv_pdf_detail_wb);
        mIvPdfWbYt = findViewById(R.id.iv_pdf_wb_yt);

        mLoadingDialog = DialogUtil.loadingDialog(this, "");
        mRlPdfWbZk = findViewById(R.id.rl_pdf_wb_zk);
        mRlPdfWbZk.setOnClickListener(this);
        mIvPdfWbZk = findViewById(R.id.iv_pdf_wb_zk);

        mLoaingDialog = DialogUtil.loadingDialog(this, getString(R.string.jzz));

        // Paired with unregister in onDestroy. The dialog shown first waits for the OCR event.
        mLoaingDialog.show();
        EventBus.getDefault().register(this);

        mLlPdfDetailEmpty = findViewById(R.id.ll_pdf_detail_wb_empty);

    }

    /**
     * Drops any sticky OcrWbBeanEvent left from an earlier result before starting, so the new
     * screen only shows an event posted after this call. When isFinish is true, context must be an
     * Activity or the cast throws.
     */
    public static void forwardPdfDetailWbActivity(Context context, boolean isFinish) {
        Intent intent = new Intent(context, PdfDetailWbActivity.class);
        EventBus.getDefault().removeStickyEvent(OcrWbBeanEvent.class);
        context.startActivity(intent);
        if (isFinish) ((Activity) context).finish();
    }


    /**
     * Because the subscription is sticky, this runs inside register() in initView if the event was
     * already posted, or later when it is posted. The event is removed right away so a later
     * instance of this screen does not replay it.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(OcrWbBeanEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        ocrResultBean = event.getBean();
        bitmap = event.getBitmap();
        ImgLoader.displayBitmap(bitmap, mIvPdfWbYt);
        StringBuffer stringBuffer = new StringBuffer();
        // Concatenates every recognized line with no separator; for example, lines "Hello" and
        // "World" become "HelloWorld".
        for (int i = 0; i < ocrResultBean.getWords_result().size(); i++) {
            stringBuffer.append(ocrResultBean.getWords_result().get(i).getWords());
        }
        // An empty list, or lines that are all empty, give an empty string, so the edit box is
        // hidden and the empty-state layout is shown instead.
        if ((stringBuffer.toString()).length() == 0) {
            mEtPdfDetailWbContent.setVisibility(View.GONE);
            mLlPdfDetailEmpty.setVisibility(View.VISIBLE);
        } else {
            mEtPdfDetailWbContent.setText(stringBuffer.toString());
        }

        // Runs after both branches, so the loading dialog closes whether or not any text was
        // found.
        mLoaingDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismissing here keeps the dialog from outliving the activity's window if the screen
        // closes before the event arrives.
        mLoaingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //复制
            case R.id.ll_pdf_wb_fz:
                // Copies whatever the edit box holds now, including the user's edits, rather than
                // the original OCR text.
                ToastUtil.toast(this, getString(R.string.pdf_wb_fzcg));
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("playerId", mEtPdfDetailWbContent.getText().toString());
                cmb.setPrimaryClip(clip);
                break;
            //分享
            case R.id.ll_pdf_wb_fx:
                // Shares the current edit box text, so any edits made by the user are included.
                WxShareUtils.shareText(this, "YOUR_WECHAT_APP_ID", mEtPdfDetailWbContent.getText().toString());
                break;
            //展开
            case R.id.rl_pdf_wb_zk:
                // Each click flips isZk and the panel visibility, and swaps the arrow icon to
                // match.
                if (!isZk) {
                    isZk = true;
                    mSvPdfWb.setVisibility(View.VISIBLE);
                    mIvPdfWbZk.setBackground(getResources().getDrawable(R.mipmap.pdf_wb_up));
                } else {
                    isZk = false;
                    mSvPdfWb.setVisibility(View.GONE);
                    mIvPdfWbZk.setBackground(getResources().getDrawable(R.mipmap.pdf_wb_down));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only acts if mLoadingDialog is showing; mLoaingDialog is left alone here.
        if (mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }
}

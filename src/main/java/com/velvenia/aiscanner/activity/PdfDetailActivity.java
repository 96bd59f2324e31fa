/*
 * Shows an existing PDF as a grid of page images and rebuilds the PDF after every change. A sticky
 * PdfPostFileEvent names the file. Its pages are rendered to JPGs in the temp folder, and
 * mPageList keeps their paths as the working copy of the document. Edits arrive as events or
 * activity results that change mPageList at selectPosition, and each one calls createPdf.
 * createPdf rewrites the PDF and its cover JPG from those images and refreshes the grid. Text
 * recognition posts the selected page to a server and passes the reply to the result screen
 * through a delayed sticky event.
 */
package com.velvenia.aiscanner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.luck.picture.lib.tools.BitmapUtils;
import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.adapter.PdfDetailBjAdapter;
import com.velvenia.aiscanner.base.BaseActivity;
import com.velvenia.aiscanner.bean.OcrResultBean;
import com.velvenia.aiscanner.event.AddPicFromCameraEvent;
import com.velvenia.aiscanner.event.OcrWbBeanEvent;
import com.velvenia.aiscanner.event.PdfDetailEditGetIntentDataEvent;
import com.velvenia.aiscanner.event.PdfDetailEditIntentDataEvent;
import com.velvenia.aiscanner.event.PdfPostFileEvent;
import com.velvenia.aiscanner.fragment.DialogChangeNameFragment;
import com.velvenia.aiscanner.http.HttpUrls;
import com.velvenia.aiscanner.http.OkHttpUtil;
import com.velvenia.aiscanner.util.DialogUtil;
import com.velvenia.aiscanner.util.PdfToBitmapUtil;
import com.velvenia.aiscanner.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * PDF详情：页面列表，重命名、编辑页面、添加页面、文字识别、分享、签名。
 * 每页存成一张图片，任何改动后用这些图片重写PDF和同名JPG。
 */
public class PdfDetailActivity extends BaseActivity implements View.OnClickListener {
    public TextView mTvPdfDetailName;
    private PdfDetailBjAdapter pdfDetailBjAdapter;
    /**
     * Absolute paths of the page images in page order: index i is page i+1 of the PDF. The adapter
     * is given this same list object.
     */
    private ArrayList<String> mPageList = new ArrayList<>();
    /**
     * Holds at most one entry, the selected page path mapped to itself, which the adapter uses to
     * mark the selection.
     */
    private HashMap<String, String> mSelectMap = new HashMap<>();
    //操作的页面，点击前为第一页
    private int selectPosition = 0;
    //PDF所在文件夹，名字取自mTvPdfDetailName（重命名后也对）
    private String filepath;
    private Dialog mLoadingDialog;
    /**
     * Delivers network replies on the main thread (see MyHandle).
     */
    private Handler mHandle = new MyHandle(this);
    //文字识别的页面图片，带到识别结果页
    private Bitmap ocrBitmap;

    @Override
    public String getPageName() {
        return PdfDetailActivity.class.getName();
    }

    @Override
    public void onSetContentViewPre() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_detail;
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvPdfDetailName = findViewById(R.id.tv_pdf_detail_name);
        mLoadingDialog = DialogUtil.loadingDialog(this, "");

        RecyclerView mRcPdfDetail = findViewById(R.id.rc_pdf_detail);
        // Two pages per row.
        mRcPdfDetail.setLayoutManager(new GridLayoutManager(this, 2));
        pdfDetailBjAdapter = new PdfDetailBjAdapter(this, mPageList);
        mRcPdfDetail.setAdapter(pdfDetailBjAdapter);
        pdfDetailBjAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the old cell is refreshed here; the new selection reaches the adapter
                // through setSelectMap.
                int oldPosition = selectPosition;
                selectPosition = position;
                mSelectMap.clear();
                mSelectMap.put(mPageList.get(position), mPageList.get(position));
                pdfDetailBjAdapter.setSelectMap(mSelectMap, position);
                pdfDetailBjAdapter.notifyItemChanged(oldPosition);
            }
        });

        findViewById(R.id.tv_pdf_detail_cmm).setOnClickListener(this);
        findViewById(R.id.tv_pdf_detail_bj).setOnClickListener(this);
        findViewById(R.id.tv_pdf_detail_tjym).setOnClickListener(this);
        findViewById(R.id.tv_pdf_detail_wzsb).setOnClickListener(this);
        findViewById(R.id.tv_pdf_detail_fx).setOnClickListener(this);
        findViewById(R.id.tv_pdf_detail_qm).setOnClickListener(this);

        // 列表在200ms后发送粘性的PdfPostFileEvent，晚于发送注册也会收到
        EventBus.getDefault().register(this);
    }

    /**
     * When isFinish is true, the context is cast to Activity and finished, so it must be one.
     */
    public static void forwardPdfDetailActivity(Context context, boolean isFinish) {
        Intent intent = new Intent(context, PdfDetailActivity.class);
        // A file sent for a screen that was left before it came is not for this one.
        EventBus.getDefault().removeStickyEvent(PdfPostFileEvent.class);
        context.startActivity(intent);
        if (isFinish) ((Activity) context).finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // 页面图片只是临时文件，内容已在PDF里
        for (String path : mPageList) {
            // Replacement and added page files are in mPageList as well, so they are deleted here
            // too. The PDF and its cover JPG stay.
            new File(path).delete();
        }
    }

    /**
     * Rebuilt from the current title text on every call, never cached. filepath must already be
     * set by the PdfPostFileEvent handler.
     */
    public File getPdfFile() {
        return new File(filepath + "/" + mTvPdfDetailName.getText().toString() + ".pdf");
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(PdfPostFileEvent event) {
        // Removing the sticky event at once keeps it from being delivered again to a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
        File file = event.getFile();
        filepath = file.getParent();
        // Example: report.pdf is shown as report, and this title is then used for every later
        // save.
        mTvPdfDetailName.setText(file.getName().replace(".pdf", ""));
        File tempFile = new File(Constants.CMAERA_PATH_TEMP);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        ArrayList<Bitmap> bitmaps = PdfToBitmapUtil.pdfToBitmap(this, file);
        // One timestamp for the whole batch, so pages are named time_0.jpg, time_1.jpg and so on,
        // in page order.
        long time = System.currentTimeMillis();
        for (int i = 0; i < bitmaps.size(); i++) {
            File pageFile = new File(Constants.CMAERA_PATH_TEMP + "/" + time + "_" + i + ".jpg");
            BitmapUtils.saveBitmapFile(bitmaps.get(i), pageFile);
            // Each bitmap is recycled once written; only its file path stays in memory.
            bitmaps.get(i).recycle();
            mPageList.add(pageFile.getAbsolutePath());
        }
        showPages();
    }

    //编辑页面保存后的图片替换该页
    @Subscribe
    public void onEventMainThread(PdfDetailEditGetIntentDataEvent event) {
        // selectPosition is the page that was selected when the edit screen opened, so the saved
        // image takes exactly that slot.
        mPageList.set(selectPosition, event.getFilepath());
        createPdf();
    }

    //相机添加的图片作为最后一页
    @Subscribe
    public void onEventMainThread(AddPicFromCameraEvent event) {
        mPageList.add(event.getFilepath());
        createPdf();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑页面删除该页时返回action为delete
        if (resultCode == RESULT_OK && "delete".equals(data.getStringExtra("action"))) {
            // After a delete the selection returns to the first page, so it cannot point past the
            // end. An empty list makes createPdf delete the document and close.
            mPageList.remove(selectPosition);
            selectPosition = 0;
            createPdf();
        }
    }

    private void showPages() {
        mSelectMap.clear();
        // An empty list leaves no selection entry. Otherwise selectPosition must be a valid index.
        if (mPageList.size() > 0) {
            mSelectMap.put(mPageList.get(selectPosition), mPageList.get(selectPosition));
        }
        pdfDetailBjAdapter.setSelectMap(mSelectMap, selectPosition);
        pdfDetailBjAdapter.setNewData(mPageList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pdf_detail_cmm://重命名
                DialogChangeNameFragment dialogChangeNameFragment = new DialogChangeNameFragment();
                Bundle bundle = new Bundle();
                bundle.putString("pdfpath", getPdfFile().getAbsolutePath());
                bundle.putString("pdfname", mTvPdfDetailName.getText().toString());
                dialogChangeNameFragment.setArguments(bundle);
                dialogChangeNameFragment.show(getSupportFragmentManager(), "DialogChangeNameFragment");
                break;
            case R.id.tv_pdf_detail_bj://编辑
                Intent intent = new Intent(this, PdfDetailEditActivity.class);
                intent.putExtra("pdfname", mTvPdfDetailName.getText().toString());
                // A leftover sticky image from an earlier edit is dropped before the edit screen
                // starts, so that screen only gets this page.
                EventBus.getDefault().removeStickyEvent(PdfDetailEditIntentDataEvent.class);
                // The result is handled in onActivityResult, which checks only resultCode and the
                // action extra, not this request code.
                startActivityForResult(intent, 1);
                // The image is read at click time, so the page selected now is the one the edit
                // screen receives.
                final Bitmap bitmap = BitmapUtils.openImage(mPageList.get(selectPosition));
                // Posted 200 ms later to give the edit screen time to register. Because it is
                // sticky, it is still delivered if registration comes after the post.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        EventBus.getDefault().postSticky(new PdfDetailEditIntentDataEvent(bitmap));
                    }
                }, 200);
                break;
            case R.id.tv_pdf_detail_tjym://添加页面
                CameraActivity.openCertificateCamera(this, filepath, true, false);
                break;
            case R.id.tv_pdf_detail_wzsb://文字识别
                // Kept in a field so the reply handler can pass the same image to the result
                // screen.
                ocrBitmap = BitmapUtils.openImage(mPageList.get(selectPosition));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ocrBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                HashMap<String, String> form = new HashMap<>();
                // The page goes as a quality-90 JPEG in base64 without line breaks, under the form
                // field "image".
                form.put("image", Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP));
                mLoadingDialog.show();
                // The reply comes back to MyHandle as what = 1, and MyHandle treats a null msg.obj
                // as a failed request.
                OkHttpUtil.doPost(this, HttpUrls.OCR.getUrl1(), form, OcrResultBean.class, mHandle, 1);
                break;
            case R.id.tv_pdf_detail_fx://分享
                DialogUtil.showPdfAndJpgDialog(this, true, new DialogUtil.choosePdfAndJpg() {
                    @Override
                    public void pdf() {
                        share(getPdfFile(), "application/pdf");
                    }

                    @Override
                    public void jpg() {
                        // Sharing as JPG sends only the selected page, not the whole document.
                        share(new File(mPageList.get(selectPosition)), "image/jpeg");
                    }
                });
                break;
            case R.id.tv_pdf_detail_qm://签名
                startActivity(new Intent(this, SignatureActivity.class));
                break;
        }
    }

    private void share(File file, String type) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * Static, holding the screen weakly, so a pending network reply does not keep a closed screen
     * in memory.
     */
    private static class MyHandle extends Handler {

        private WeakReference<Activity> weakReference = null;

        public MyHandle(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PdfDetailActivity activity = (PdfDetailActivity) weakReference.get();
            // A reply that comes after the screen is gone is dropped.
            if (activity == null) return;
            switch (msg.what) {
                case 1:
                    activity.mLoadingDialog.dismiss();
                    if (msg.obj != null) {
                        final OcrResultBean bean = (OcrResultBean) msg.obj;
                        // 200 means success; any other code shows the server's own message.
                        if (bean.getReturn_code() == 200) {
                            // Captured now, because a second recognition could replace the field
                            // before the delayed post runs.
                            final Bitmap bitmap = activity.ocrBitmap;
                            // 结果页在initView注册，200ms后再发送
                            PdfDetailWbActivity.forwardPdfDetailWbActivity(activity, false);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    EventBus.getDefault().postSticky(new OcrWbBeanEvent(bean, bitmap));
                                }
                            }, 200);
                        } else
                            ToastUtil.toast(activity, bean.getReturn_message());
                    } else {
                        ToastUtil.toast(activity, activity.getString(R.string.pdf_detail_sbsb));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 用页面图片重写PDF（A4，居中，白色背景），第一页另存为同名JPG；没有页面时删除文档并关闭。
     */
    public void createPdf() {
        // Both file names come from the current title, so a rename made earlier writes under the
        // new names.
        File pdfFile = getPdfFile();
        File jpgFile = new File(filepath + "/" + mTvPdfDetailName.getText().toString() + ".jpg");
        if (mPageList.size() == 0) {
            pdfFile.delete();
            jpgFile.delete();
            finish();
            return;
        }
        // The first page is written as the cover JPG next to the PDF before the PDF itself is
        // rebuilt.
        BitmapUtils.saveBitmapFile(BitmapUtils.openImage(mPageList.get(0)), jpgFile);
        try {
            // A default Document uses A4 pages, which matches the scaling and centering below.
            Document document = new Document();
            // The page event class is shared with PicEditCompleteActivity.
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile)).setPageEvent(new PicEditCompleteActivity.Background());
            document.open();
            for (int i = 0; i < mPageList.size(); i++) {
                document.newPage();
                com.itextpdf.text.Image image = com.itextpdf.text.Image.getInstance(mPageList.get(i));
                // scaleToFit keeps the aspect ratio. Example: a 1000x2000 image on a 595x842 page
                // is scaled by min(0.595, 0.421) = 0.421, giving 421x842. It is then placed at x =
                // (595 − 421) / 2 = 87, y = 0.
                image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
                image.setAbsolutePosition((PageSize.A4.getWidth() - image.getScaledWidth()) / 2,
                        (PageSize.A4.getHeight() - image.getScaledHeight()) / 2);
                document.add(image);
            }
            document.close();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.toast(this, getString(R.string.scsb));
        } catch (DocumentException e) {
            e.printStackTrace();
            ToastUtil.toast(this, getString(R.string.scsb));
        }
        showPages();
    }
}

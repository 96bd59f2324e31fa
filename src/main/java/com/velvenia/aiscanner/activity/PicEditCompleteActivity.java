/*
 * Shows pages handed over by a sticky EventBus event in a swipeable pager and writes them out as a
 * PDF plus a JPG of the first page. initView shows a loading dialog and registers for the event.
 * The event handler fills the shared page list, takes the output folder and picks a free file
 * name, then dismisses the dialog. Crops made in the pager overwrite the page's image file. The
 * finish button then gathers one path per page and calls createPdf, which relies on the folder and
 * name that the event set.
 */
package com.velvenia.aiscanner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.adapter.ViewPagerAdapter;
import com.velvenia.aiscanner.base.BaseActivity;
import com.velvenia.aiscanner.event.PicEditToPicCompleteDataBean;
import com.velvenia.aiscanner.util.DataUtil;
import com.velvenia.aiscanner.util.DialogUtil;
import com.velvenia.aiscanner.util.FastClickUtils;
import com.velvenia.aiscanner.util.ToastUtil;
import com.velvenia.aiscanner.util.gallery.ZoomOutPageTransformer;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PicEditCompleteActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ViewPager mVpPicEditComplete;
    private TextView mTvPicEditCompleteSize;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * The same list instance goes to the adapter and is refilled in place by the event handler, so
     * the activity and adapter see the same pages.
     */
    private ArrayList<LocalMedia> mediaArrayList = new ArrayList<>();
    /**
     * Rebuilt on every finish click, with one path per page in pager order.
     */
    public ArrayList<String> mImagesUri = new ArrayList<>();
    private Dialog mLoadingDialog;
    private String pdfName;
    /**
     * Added to the count of matching PDFs to form the file number, and raised by setPdfName on
     * each name collision.
     */
    private int pdfNamePosition = 1;
    /**
     * Index of the page on screen, kept by onPageSelected and used by the kz button.
     */
    private int viewPaperPosition = 0;
    /**
     * Output folder from the event; it stays null until an event with at least one page arrives.
     */
    private String filepath;

    @Override
    public String getPageName() {
        return PicEditCompleteActivity.class.getName();
    }

    @Override
    public void onSetContentViewPre() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_edit_complete;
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
        mVpPicEditComplete = (ViewPager) findViewById(R.id.vp_pic_edit_complete);
        mTvPicEditCompleteSize = (TextView) findViewById(R.id.tv_pic_edit_complete_size);
        findViewById(R.id.ll_pic_edit_complete_wc).setOnClickListener(this);
        findViewById(R.id.ll_pic_edit_complete_delete).setOnClickListener(this);
        findViewById(R.id.ll_pic_edit_kz).setOnClickListener(this);
        viewPagerAdapter = new ViewPagerAdapter(this, mediaArrayList);
        mVpPicEditComplete.setAdapter(viewPagerAdapter);
        mVpPicEditComplete.setClipChildren(false);
        mVpPicEditComplete.setPageTransformer(true, new ZoomOutPageTransformer());
        mVpPicEditComplete.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPaperPosition = position;
                // The counter is one-based: position 0 of 3 pages shows "1/3".
                mTvPicEditCompleteSize.setText(position + 1 + "/" + mediaArrayList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPagerAdapter.setOnCropInterface(new ViewPagerAdapter.onCropInterface() {
            @Override
            public void onStart() {

            }

            @Override
            public void onMove() {
                // While a crop drag is in progress the pager must not read it as a swipe; onUp
                // hands touch control back.
                mVpPicEditComplete.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onUp(int position, Bitmap tempBitmap) {
                mVpPicEditComplete.requestDisallowInterceptTouchEvent(false);
                // The crop overwrites the compressed file when one exists, else the real file, the
                // same preference the finish click uses, so the PDF reads the cropped image.
                if (TextUtils.isEmpty(mediaArrayList.get(position).getCompressPath())) {
                    BitmapUtils.saveBitmapFile(tempBitmap, new File(mediaArrayList.get(position).getRealPath()));
                } else {
                    BitmapUtils.saveBitmapFile(tempBitmap, new File(mediaArrayList.get(position).getCompressPath()));
                }
                mediaArrayList.get(position).setTempBitmap(tempBitmap);
            }
        });
        // The dialog stays up until the event handler dismisses it.
        mLoadingDialog = DialogUtil.loadingDialog(this, getString(R.string.jzz));
        mLoadingDialog.show();
        // The subscription is sticky, so an event posted before this point still fills the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pic_edit_complete_wc: {
                // Each button acts only when FastClickUtils.isFastClick returns true.
                if (FastClickUtils.isFastClick()) {
                    mImagesUri.clear();
                    for (int i = 0; i < mediaArrayList.size(); i++) {
                        if (!TextUtils.isEmpty(mediaArrayList.get(i).getCompressPath())) {
                            mImagesUri.add(mediaArrayList.get(i).getCompressPath());
                        } else {
                            mImagesUri.add(mediaArrayList.get(i).getRealPath());
                        }
                    }
                    // With no folder from the event, no PDF is written and the scsb toast is
                    // shown.
                    if (filepath == null) {
                        ToastUtil.toast(this, getString(R.string.scsb));
                    } else {
                        createPdf();
                    }
                }
            }
            break;
            case R.id.ll_pic_edit_complete_delete: {
                if (FastClickUtils.isFastClick()) {
                    // The dialog's confirm callback only finishes the activity.
                    DialogUtil.showDeletePageDialog(this, new DialogUtil.cameraEditCompleteDelete() {
                        @Override
                        public void delete() {
                            finish();
                        }
                    });
                }
            }
            break;
            case R.id.ll_pic_edit_kz: {
                if (FastClickUtils.isFastClick()) {
                    // Asks the adapter to show the current page full screen.
                    viewPagerAdapter.setFullScreenByPosition(viewPaperPosition);
                }
            }
            break;
        }
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(PicEditToPicCompleteDataBean bean) {
        // Removing the sticky event keeps it from being delivered again to a later registration.
        EventBus.getDefault().removeStickyEvent(bean);
        // An empty list leaves the pages and folder unchanged, but a name is still chosen and the
        // dialog still dismissed.
        if (bean.getArrayList().size() > 0) {
            mediaArrayList.clear();
            for (int i = 0; i < bean.getArrayList().size(); i++) {
                mediaArrayList.add(bean.getArrayList().get(i));
            }
            viewPagerAdapter.setData(mediaArrayList);
            // A limit equal to the page count keeps every page's view alive.
            mVpPicEditComplete.setOffscreenPageLimit(mediaArrayList.size());
            mTvPicEditCompleteSize.setText("1/" + mediaArrayList.size());
            filepath = bean.getFilepath();
        }
        setPdfName();
        mLoadingDialog.dismiss();
    }

    public void setPdfName() {
        // Splits the "MM-dd" date, so "03-14" gives ["03", "14"].
        List<String> data = Arrays.asList(DataUtil.timeStampDateMmdd(System.currentTimeMillis(), "MM-dd").split("-"));
        if (data.size() > 1) {
            // The name is the month, the month label, the day, the day label, a comma, the wd
            // label and a number. The number is the count of PDFs in the folder that
            // searchContainQueryPDF matches against the prefix, plus pdfNamePosition, e.g. 2
            // matches and position 1 give 3.
            pdfName = data.get(0) + getString(R.string.camera_edit_month) + data.get(1) + getString(R.string.camera_edit_day) + ",";
            pdfName += getString(R.string.camera_wd) + (com.velvenia.aiscanner.util.fileutil.FileUtils.searchContainQueryPDF(filepath, pdfName).size() + pdfNamePosition);
        }
        // On a clash the offset is raised and the name rebuilt, repeating until no file of that
        // name exists; the raised offset is kept for later calls.
        if (com.velvenia.aiscanner.util.fileutil.FileUtils.isExist(filepath + "/" + pdfName + ".pdf")) {
            pdfNamePosition++;
            setPdfName();
        }
    }


    public void createPdf() {
        // The JPG shares the PDF's base name in the same folder.
        String pdfPath = filepath + "/" + pdfName + ".pdf";
        String pdfJpg = filepath + "/" + pdfName + ".jpg";
        // Copies the first page as the JPG preview, so at least one page path is expected.
        BitmapUtils.saveBitmapFile(BitmapUtils.openImage(mImagesUri.get(0)), new File(pdfJpg));
        try {
            // A Document built with no arguments uses iText's default A4 page, which matches the
            // scaling below.
            Document document = new Document();
            // 创建PdfWriter对象
            PdfWriter.getInstance(document, new FileOutputStream(pdfPath)).setPageEvent(new Background());
            // 打开文档
            document.open();
            for (int i = 0; i < mImagesUri.size(); i++) {
                document.newPage(); // 创建新的页面

                // 设置图片尺寸和位置
                com.itextpdf.text.Image image = com.itextpdf.text.Image.getInstance(mImagesUri.get(i));
                // 设置图片适应A4纸张大小
                image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
                // 计算图片在页面中的位置，使其居中显示
                float absoluteX = (PageSize.A4.getWidth() - image.getScaledWidth()) / 2;
                // Centres the image: scaled to 500 by 842 on A4's 595 by 842 points, it lands at x
                // 47.5, y 0.
                float absoluteY = (PageSize.A4.getHeight() - image.getScaledHeight()) / 2;
                image.setAbsolutePosition(absoluteX, absoluteY);

                // 添加图片到PDF文档
                document.add(image);
            }
            // 关闭文档
            document.close();
            // On success a toast is shown and the screen is closed.
            ToastUtil.toast(this, getString(R.string.sccg));
            onBackPressed();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.toast(this, getString(R.string.scsb));
        } catch (DocumentException e) {
            e.printStackTrace();
            ToastUtil.toast(this, getString(R.string.scsb));
        }
    }

    //PDF设置背景颜色
    public static class Background extends PdfPageEventHelper {
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            // The under-content layer sits beneath the page images, so each page gets a white
            // background behind them.
            PdfContentByte canvas = writer.getDirectContentUnder();
            Rectangle pageSize = document.getPageSize();
            canvas.setColorFill(BaseColor.WHITE);
            canvas.rectangle(pageSize.getLeft(), pageSize.getBottom(), pageSize.getWidth(), pageSize.getHeight());
            canvas.fill();

            // 获取 PdfContentByte 对象
            PdfContentByte canvas2 = writer.getDirectContent();
            // A 15-point white frame drawn on the upper layer covers any image pixels along the
            // page edge.
            Rectangle border = document.getPageSize();
            border.setBorder(Rectangle.BOX);
            border.setBorderWidth(15);
            border.setBorderColor(BaseColor.WHITE); // 设置边框颜色为白色
            border.setUseVariableBorders(true);
            canvas2.rectangle(border);
        }
    }

    public static void forwardPicEditCompleteActivity(Activity activity) {
        // Clears any leftover event first, so the new screen only gets data posted as a sticky
        // event after this call. The caller is then finished.
        EventBus.getDefault().removeStickyEvent(PicEditToPicCompleteDataBean.class);
        activity.startActivity(new Intent(activity, PicEditCompleteActivity.class));
        activity.finish();
    }

}

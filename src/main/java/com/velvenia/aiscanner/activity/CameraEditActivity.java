/*
 * Receives a sticky CameraEditCompleteEvent carrying an output folder, a type code and one or two
 * bitmaps, and shows them either in a crop view (type 1) or sized inside an A4-shaped panel (types
 * 4, 5 and 6). The user can rotate the picture, switch between the detected crop and the whole
 * image, and save. Saving first names the output with setPdfName; a second later createPdf
 * snapshots the panel, greys it and runs LightFilter in processFrontImageTask. Its onPostExecute
 * turns the result black and white and writes a JPEG, then either posts the path in an
 * AddPicFromCameraEvent or ThPicFromCameraEvent, or wraps the JPEG in a one-page A4 PDF drawn with
 * Background, opens PdfDetailActivity and posts a sticky PdfPostFileEvent. These steps pass their
 * state through fields (type, filepath, pdfName, picPath, addPath, lastBitmap), so the event must
 * arrive before save, and each step relies on the one before it.
 */
package com.velvenia.aiscanner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.base.BaseActivity;
import com.velvenia.aiscanner.event.AddPicFromCameraEvent;
import com.velvenia.aiscanner.event.CameraEditCompleteEvent;
import com.velvenia.aiscanner.event.PdfPostFileEvent;
import com.velvenia.aiscanner.event.ThPicFromCameraEvent;
import com.velvenia.aiscanner.util.DataUtil;
import com.velvenia.aiscanner.util.DialogUtil;
import com.velvenia.aiscanner.util.DpUtil;
import com.velvenia.aiscanner.util.FastClickUtils;
import com.velvenia.aiscanner.util.ToastUtil;
import com.velvenia.aiscanner.util.filelvjing.IImageFilter;
import com.velvenia.aiscanner.util.filelvjing.LightFilter;
import com.velvenia.aiscanner.util.filelvjing.LvImage;
import com.velvenia.aiscanner.util.fileutil.FileUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.luck.picture.lib.tools.BitmapUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import me.pqpo.smartcropperlib.view.CropImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 程序界面内拍照编辑页面
 */
public class CameraEditActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private CropImageView cropViewWd;
    /**
     * Crop corners read from the crop view right after an image is set on it; tapping the crop
     * toggle a second time restores them.
     */
    private Point[] mCropFontPoints;
    private TextView mTvCameraTypeName;
    /**
     * Folder taken from the event; setPdfName searches it for existing names, and the
     * non-temporary JPEG and PDF are written into it.
     */
    private String filepath;

    private ImageView mIvCameraEditKz;
    private TextView mTvCamearEditKzCx;

    /**
     * Front (or only) picture from the event; each rotation replaces it with a new rotated copy.
     */
    private Bitmap cropFontBitmap;
    private Bitmap cropBackBitmap;
    /**
     * Stays null until the first rotation of a type 4 or 5 page; from then on it holds a snapshot
     * of the whole A4 panel, which createPdf uses instead of a fresh snapshot.
     */
    private Bitmap idCardBitmap; //身份证结果bitamp
    /**
     * Only 1, 4, 5 and 6 pick a layout; any other value gets only the A4 panel sizing in the
     * layout listener.
     */
    private int type; //点击开始传传递过来的类型
    /**
     * True while the crop view shows the whole-image crop, and also after any rotation; it decides
     * which branch the next crop-toggle tap takes.
     */
    private boolean isKz = false;
    private Dialog mLoadingDialog;
    /**
     * Added to the count of matching files to form the name suffix; it only ever grows, by one for
     * each name that already exists.
     */
    private int pdfNamePosition = 1; //pdf名字位置
    private WindowManager wm;
    private String pdfName = "";
    private RoundedImageView riFontPic;
    private RoundedImageView riBackPic;
    private RoundedImageView riIdCardXz;
    private LinearLayout mLlCameraEditCompleteA4;
    /**
     * width and height are shared scratch values: the layout listener sets them for the first
     * layout, and the type 1 save branch overwrites them when sizing the cropped result.
     */
    private int width = 0;
    private int height = 0;

    /**
     * Set once in the layout listener and never updated, so after rotations they still hold the
     * size of the picture as first shown.
     */
    private int cjZqBitmapWidth; //裁剪图的宽、原始地址m
    private int cjZqBitmapheight;//裁剪图的高，原始地址
    /**
     * isAdd and isTh come from the start bundle; together they choose the output paths in
     * createPdf and the branch taken in onPostExecute.
     */
    private boolean isAdd; //是否有增加位置

    private String addPath;
    private boolean isTh; //是否是图片提取文字
    private String picPath;

    /**
     * Greyscale snapshot handed from createPdf to the background task.
     */
    private Bitmap lastBitmap = null;  //优化后的图片

    @Override
    public void onSetContentViewPre() {

    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        mTvCameraTypeName = findViewById(R.id.tv_camera_edit_type_name);
        mTvCamearEditKzCx = findViewById(R.id.tv_camera_edit_kz_cx);
        findViewById(R.id.ll_camera_edit_select_type).setOnClickListener(this);
        //设置返回按钮
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //设置右面按钮点击事件
        findViewById(R.id.ll_camera_edit_kz).setOnClickListener(this);
        findViewById(R.id.ll_camera_edit_xz).setOnClickListener(this);
        findViewById(R.id.ll_camera_edit_bc).setOnClickListener(this);
        mIvCameraEditKz = findViewById(R.id.iv_camera_edit_kz);
        riFontPic = findViewById(R.id.ri_camera_edit_font);
        riBackPic = findViewById(R.id.ri_camera_edit_back);
        riIdCardXz = findViewById(R.id.ri_camera_edit_id_xz);
        cropViewWd = findViewById(R.id.civ_camera_edit_wd);
        mLlCameraEditCompleteA4 = findViewById(R.id.ll_camera_edit_complete_a4);
        // Created once here; shown when save starts and dismissed in every branch of
        // onPostExecute.
        mLoadingDialog = DialogUtil.loadingDialog(this, "");
        cropViewWd.setOnCropInterface(new CropImageView.onCropInterface() {
            @Override
            public void onStart() {

            }

            @Override
            public void onMove() {

            }

            @Override
            public void onUp() {

            }
        });
        //获取屏幕宽
        wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // The bundle is the one forwardCameraEditActivity puts in; if the activity is started
        // without it, getBoolean is called on null and throws.
        isAdd = getIntent().getBundleExtra("bundle").getBoolean("isadd");
        isTh = getIntent().getBundleExtra("bundle").getBoolean("isth");
        // Registered last and unregistered in onDestroy. The sticky camera event needs the views
        // found above, and may arrive at once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Starts this screen with the two flags and finishes the caller. Any old sticky
     * CameraEditCompleteEvent is removed first, so the CameraEditCompleteEvent this screen shows
     * must be posted after this call.
     */
    public static void forwardCameraEditActivity(Activity activity,boolean isadd,Boolean isth) {
        Intent intent = new Intent(activity, CameraEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isadd",isadd);
        bundle.putBoolean("isth",isth);
        intent.putExtra("bundle",bundle);
        EventBus.getDefault().removeStickyEvent(CameraEditCompleteEvent.class);
        activity.startActivity(intent);
        activity.finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_edit;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_camera_edit_xz) {
            // Rotation is done per type, always by 90 degrees: type 1 rotates the source in the
            // crop view, type 6 the shown picture, types 4 and 5 a snapshot of the whole panel.
            if (type == 1) {
                cropFontBitmap = rotatingImage(cropFontBitmap, 90);
                cropViewWd.setImageToCrop(cropFontBitmap);
                // Points are captured again for the rotated image, so the crop toggle restores
                // corners that match it.
                mCropFontPoints = cropViewWd.getCropPoints();
            } else if (type == 6) {
                cropFontBitmap = rotatingImage(cropFontBitmap, 90);
                riFontPic.setImageBitmap(cropFontBitmap);
            } else if (type == 4 || type == 5) {
                // On the first rotation the panel holding both pictures is captured as one bitmap
                // and swapped for a single view; later taps rotate that snapshot further, and four
                // taps bring it back upright.
                if (idCardBitmap == null) {
                    idCardBitmap = BitmapUtils.getBitmap(mLlCameraEditCompleteA4);
                    mLlCameraEditCompleteA4.setVisibility(View.GONE);
                    riIdCardXz.setVisibility(View.VISIBLE);
                }
                idCardBitmap = rotatingImage(idCardBitmap, 90);
                riIdCardXz.setImageBitmap(idCardBitmap);
            }
            //图片翻转之后不能自动裁剪
            isKz = true;
            mTvCamearEditKzCx.setText(getString(R.string.camera_edit_cx));
            mIvCameraEditKz.setBackground(getResources().getDrawable(R.mipmap.camera_edit_cx));
        } else if (id == R.id.ll_camera_edit_kz) {
            // First tap selects the whole image; the next tap puts back the saved detected
            // corners.
            if (!isKz) {
                isKz = true;
                mTvCamearEditKzCx.setText(getString(R.string.camera_edit_cx));
                mIvCameraEditKz.setBackground(getResources().getDrawable(R.mipmap.camera_edit_cx));
                cropViewWd.setFullImgCrop();

            } else {
                isKz = false;
                mTvCamearEditKzCx.setText(getString(R.string.camera_edit_kz));
                mIvCameraEditKz.setBackground(getResources().getDrawable(R.mipmap.camera_edit_kz));
                cropViewWd.setCropPoints(mCropFontPoints);
            }
        } else if (id == R.id.ll_camera_edit_bc) {
            // Save goes on only when FastClickUtils.isFastClick() returns true.
            if (FastClickUtils.isFastClick()) {
                // Naming runs first so pdfName is ready when createPdf builds the paths.
                setPdfName();
                // For type 1 the crop is applied now, the crop view is hidden, and the cropped
                // bitmap is shown in riFontPic at its share of the crop view's size.
                if (type == 1) {
                    riFontPic.setVisibility(View.VISIBLE);
                    final Bitmap bitmap = cropViewWd.crop();
                    cropViewWd.setVisibility(View.GONE);
                    //设置裁剪后的图片大小
                    final ViewGroup.LayoutParams layoutParams = riFontPic.getLayoutParams();
                    //大于原点说明是竖拍
                    if (cropFontBitmap.getHeight() >= cropFontBitmap.getWidth()) {
                        // Same width and height the layout listener gave the crop view; the layout
                        // is then scaled by the fraction of the original that the crop covers.
                        // Example: 1080 px screen at density 3 gives 840 by 1120 for a 3000x4000
                        // original, and a 1500x2000 crop gets 420 by 560.
                        width = wm.getDefaultDisplay().getWidth() - DpUtil.dip2px(80);
                        // The ints are turned into floats so the ratios are not cut down by
                        // integer division.
                        height = (int) (width / Float.parseFloat(String.valueOf(cjZqBitmapWidth)) * Float.parseFloat(String.valueOf(cjZqBitmapheight)));
                        //根据设计稿设置图片默认为a4宽
                        layoutParams.width = (int) (width * (Float.parseFloat(String.valueOf(bitmap.getWidth())) / Float.parseFloat(String.valueOf(cjZqBitmapWidth))));
                        layoutParams.height = (int) (height * (Float.parseFloat(String.valueOf(bitmap.getHeight())) / Float.parseFloat(String.valueOf(cjZqBitmapheight))));
                    } else {
                        // A landscape picture here means it was rotated (or shot wide), so the
                        // larger side of the crop view becomes the width and the stored original
                        // sides are used swapped.
                        ViewGroup.LayoutParams layoutParams1 = cropViewWd.getLayoutParams();
                        if (layoutParams1.height > layoutParams1.width) {
                            width = layoutParams1.height;
                            height = layoutParams1.width;
                        } else {
                            width = layoutParams1.width;
                            height = layoutParams1.height;
                        }
                        layoutParams.width = (int) (width * (Float.parseFloat(String.valueOf(bitmap.getWidth())) / Float.parseFloat(String.valueOf(cjZqBitmapheight))));
                        layoutParams.height = (int) (height * (Float.parseFloat(String.valueOf(bitmap.getHeight())) / Float.parseFloat(String.valueOf(cjZqBitmapWidth))));
                    }
                    riFontPic.setLayoutParams(layoutParams);
                    riFontPic.setImageBitmap(bitmap);
                }
                // createPdf runs a second later on the main thread, not inline, so the layout pass
                // can apply riFontPic's new size and bitmap before the panel is captured.
                mLoadingDialog.show();
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        createPdf();
                    }
                };
                handler.postDelayed(runnable, 1000);
            }
        }
    }

    /**
     * 接受拍照完成传递过来的地址
     *
     * @param cameraEditEvent
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(CameraEditCompleteEvent cameraEditEvent) {
        // The sticky copy is removed at once so a later registration does not deliver it again.
        EventBus.getDefault().removeStickyEvent(cameraEditEvent);
        filepath = cameraEditEvent.getPath();
        type = cameraEditEvent.getType();
        if (type == 1) {
            cropViewWd.setVisibility(View.VISIBLE);
            cropFontBitmap = cameraEditEvent.getFontBitmap();
            mTvCameraTypeName.setText(getString(R.string.camera_wd));
        } else if (type == 4 || type == 5) {
            riFontPic.setVisibility(View.VISIBLE);
            riBackPic.setVisibility(View.VISIBLE);
            mTvCameraTypeName.setText(getString(R.string.camera_sfz));
            cropFontBitmap = cameraEditEvent.getFontBitmap();
            cropBackBitmap = cameraEditEvent.getBackBitmap();
        } else if (type == 6) {
            riFontPic.setVisibility(View.VISIBLE);
            mTvCameraTypeName.setText(getString(R.string.camera_hz));
            cropFontBitmap = cameraEditEvent.getFontBitmap();
        }
        // Sizing waits for the first layout pass of the panel; the listener removes itself at the
        // end, so it runs once.
        mLlCameraEditCompleteA4.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //设置a4宽高
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlCameraEditCompleteA4.getLayoutParams();
                if (type != 1) {
                    // The panel takes the screen width minus 40 dp and A4 proportions; at 1080 px
                    // and density 3 that is 960 px wide and 960 / A4_WITGH_HEIGHT_BILI high.
                    layoutParams.width = wm.getDefaultDisplay().getWidth() - DpUtil.dip2px(40);
                    layoutParams.height = (int) ((wm.getDefaultDisplay().getWidth() - DpUtil.dip2px(40)) / Constants.A4_WITGH_HEIGHT_BILI);
                    mLlCameraEditCompleteA4.setGravity(Gravity.CENTER);
                    mLlCameraEditCompleteA4.setLayoutParams(layoutParams);
                    mLlCameraEditCompleteA4.setBackgroundColor(getResources().getColor(R.color.white));
                    // Stored so the picture sizes below are derived from the panel width.
                    width = wm.getDefaultDisplay().getWidth() - DpUtil.dip2px(40);
                    mLlCameraEditCompleteA4.setLayoutParams(layoutParams);
                }

                if (type == 1) {
                    // The original size is kept for the proportional sizing done again when
                    // saving.
                    cjZqBitmapWidth = cropFontBitmap.getWidth();
                    cjZqBitmapheight = cropFontBitmap.getHeight();
                    width = wm.getDefaultDisplay().getWidth() - DpUtil.dip2px(80); //裁剪页面的宽度
                    // Height keeps the picture's aspect ratio at the new width: 840 / 3000 × 4000
                    // gives 1120 for a 3000x4000 picture.
                    height = (int) (width / Float.parseFloat(String.valueOf(cjZqBitmapWidth)) * Float.parseFloat(String.valueOf(cjZqBitmapheight)));
                    final ViewGroup.LayoutParams layoutParams1 = cropViewWd.getLayoutParams();
                    layoutParams1.width = width;
                    layoutParams1.height = height;
                    cropViewWd.setLayoutParams(layoutParams1);
                    cropViewWd.setImageToCrop(cropFontBitmap);
                    // Corners are read only after setImageToCrop, so they belong to this image.
                    mCropFontPoints = cropViewWd.getCropPoints();
                } else if (type == 4 || type == 5 || type == 6) {
                    if (type == 4 || type == 5) {
                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) riFontPic.getLayoutParams();
                        //设置图片的宽高
                        layoutParams1.width = (int) (width / Constants.A4_WITGH_ID_BILI);
                        layoutParams1.height = (int) (width / Constants.A4_WITGH_ID_BILI / Constants.ID_WITGH_HEIGHT_BILI);
                        riFontPic.setLayoutParams(layoutParams1);

                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) riBackPic.getLayoutParams();
                        //设置图片的宽高
                        layoutParams2.width = (int) (width / Constants.A4_WITGH_ID_BILI);
                        layoutParams2.height = (int) (width / Constants.A4_WITGH_ID_BILI / Constants.ID_WITGH_HEIGHT_BILI);
                        layoutParams2.setMargins(0, 100, 0, 0);
                        riBackPic.setLayoutParams(layoutParams2);
                        riFontPic.setImageBitmap(cropFontBitmap);
                        riBackPic.setImageBitmap(cropBackBitmap);
                    } else if (type == 6) {
                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) riFontPic.getLayoutParams();
                        //设置图片的宽高
                        layoutParams1.width = (int) (width / Constants.A4_WITGH_HB_BILI);
                        layoutParams1.height = (int) (width / Constants.A4_WITGH_HB_BILI / Constants.HZ_WITGH_HEIGHT_BILI);
                        riFontPic.setLayoutParams(layoutParams1);
                        riFontPic.setImageBitmap(cropFontBitmap);
                    }
                }
                //判断根目录是否存在，如果不存在就创建一个
                File file = new File(Constants.CMAERA_PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
                mLlCameraEditCompleteA4.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 图片翻转左右上下翻转(旋转)
     *
     * @param bitmap       待旋转图片
     * @param orientationDegree 翻转角度，如翻转90度角
     * @return 旋转后图片
     */
    public static Bitmap rotatingImage(Bitmap bitmap, int orientationDegree) {
        //确定旋转大小
        Matrix matrix = new Matrix();
        matrix.setRotate(orientationDegree, (float) bitmap.getWidth() / 2,
                (float) bitmap.getHeight() / 2);

        float targetX, targetY;
        if (orientationDegree == 90) {
            targetX = bitmap.getHeight();
            targetY = 0;
        } else {
            targetX = bitmap.getHeight();
            targetY = bitmap.getWidth();
        }

        final float[] values = new float[9];
        matrix.getValues(values);

        //获取相应的缩略值进行画布的调整
        float x1 = values[Matrix.MTRANS_X];
        float y1 = values[Matrix.MTRANS_Y];

        matrix.postTranslate(targetX - x1, targetY - y1);

        //进行画布的创造
        Bitmap canvasBitmap = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        //矩阵化输出倾斜的图片到画布中
        canvas.drawBitmap(bitmap, matrix, paint);
        return canvasBitmap;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 命名pdf
     */
    public void setPdfName() {
        List<String> dateSplit = Arrays.asList(DataUtil.timeStampDateMmdd(System.currentTimeMillis(), "MM-dd").split("-"));
        if (dateSplit.size() > 1) {
            //执行添加
            String name = "";
            name = dateSplit.get(0) + getString(R.string.camera_edit_month) + dateSplit.get(1) + getString(R.string.camera_edit_day) + ",";
            //搜索该路径下的该类名字
            pdfName = name + getString(R.string.camera_wd) + (FileUtils.searchContainQueryPDF(filepath, name).size() + pdfNamePosition);
        }
        if (FileUtils.isExist(filepath + "/" + pdfName + ".pdf")) {
            pdfNamePosition++;
            setPdfName();
        }
    }

    @Override
    public String getPageName() {
        return CameraEditActivity.class.getName();
    }

    /**
     * 生成pdf
     */
    public void createPdf() {
            //判断是否是图片转文字
        if (isTh && !isAdd){
            picPath = Constants.CMAERA_PATH_TEMP+ "/" + System.currentTimeMillis() + ".jpg";
        }else if (!isTh && isAdd){
            picPath = Constants.CMAERA_PATH_TEMP + "/" + System.currentTimeMillis() + ".jpg";
        }else {
            addPath = filepath + "/" + pdfName + ".pdf";
            picPath = filepath + "/" + pdfName + ".jpg";
        }
        //高清图片获取
        if (type == 4 || type == 5) {
            //如果身份证图片没有旋转那么就用布局中的
            if (idCardBitmap == null) {
                // Types other than 4 and 5 are always captured from the panel as it is currently
                // drawn.
                lastBitmap = BitmapUtils.getBitmap(mLlCameraEditCompleteA4);
            } else {
                //如果身份证图片旋转过之后，那么就用旋转之后图片旋转时候生成的bitmap
                lastBitmap = idCardBitmap;
            }
        } else {
            lastBitmap =  BitmapUtils.getBitmap(mLlCameraEditCompleteA4);
        }
        //黑白化
        lastBitmap = BitmapUtils.toGrayscale(lastBitmap);
        IImageFilter filter = new LightFilter();
        processFrontImageTask frontTask = new processFrontImageTask(this, filter);
        frontTask.execute();
    }

    /**
     * 数据处理异步
     */
    public class processFrontImageTask extends AsyncTask<Void, Void, Bitmap> {

        private IImageFilter filter;
        private Activity activity = null;

        public processFrontImageTask(Activity act, IImageFilter filter) {
            this.filter = filter;
            this.activity = act;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Bitmap doInBackground(Void... arg0) {
            // LightFilter works on an LvImage wrapper; copyPixelsFromBuffer writes the processed
            // pixels into the bitmap that getImage returns.
            LvImage mFrontImage = null;
            try {
                mFrontImage = new LvImage(lastBitmap);
                if (filter != null) {
                    mFrontImage = filter.process(mFrontImage);
                    mFrontImage.copyPixelsFromBuffer();
                }
                return mFrontImage.getImage();
            } catch (Exception e) {
                // On failure the half-built output bitmap is recycled before the null result is
                // returned.
                if (mFrontImage != null && mFrontImage.destImage != null && !mFrontImage.destImage.isRecycled()) {
                    mFrontImage.destImage.recycle();
                    mFrontImage.destImage = null;
                    System.gc();
                }
                // A null result makes onPostExecute skip saving and everything after it, and say
                // the save failed.
                return null;
            } finally {
                if (mFrontImage != null && mFrontImage.image.isRecycled()) {
                    mFrontImage.image.recycle();
                    mFrontImage.image = null;
                    System.gc();
                }
            }
        }

        /**
         * Runs on the main thread. isAdd is checked before isTh, so with both flags set the add
         * event wins.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                Bitmap bitmap = BitmapUtils.convertToBlackWhite(result);
                //保存图片
                BitmapUtils.saveBitmapFile(bitmap, new File(picPath));
                // Add mode: after recycling, only the JPEG path is handed on, and the screen
                // closes.
                if (isAdd){
                    //回收bitmap
                    if (cropFontBitmap != null) {
                        cropFontBitmap.recycle();
                    }
                    if (cropBackBitmap != null) {
                        cropBackBitmap.recycle();
                    }
                    if (idCardBitmap != null) {
                        idCardBitmap.recycle();
                    }
                    if (lastBitmap != null) {
                        lastBitmap.recycle();
                    }
                    mLoadingDialog.dismiss();
                    EventBus.getDefault().post(new AddPicFromCameraEvent(picPath));
                    finish();
                    return;
                }
                // Same clean-up as add mode, but the path goes out in a ThPicFromCameraEvent.
                if (isTh){
                    //回收bitmap
                    if (cropFontBitmap != null) {
                        cropFontBitmap.recycle();
                    }
                    if (cropBackBitmap != null) {
                        cropBackBitmap.recycle();
                    }
                    if (idCardBitmap != null) {
                        idCardBitmap.recycle();
                    }
                    if (lastBitmap != null) {
                        lastBitmap.recycle();
                    }
                    mLoadingDialog.dismiss();
                    EventBus.getDefault().post(new ThPicFromCameraEvent(picPath));
                    finish();
                    return;
                }
                //生成pdf
                try {
                    // A no-argument iText Document uses A4 pages; the image is placed at an
                    // absolute position, so page margins do not affect it.
                    Document document = new Document();
                    PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(addPath));
                    writer.setPageEvent(new Background());
                    document.open();
                    document.newPage();
                    Image image = Image.getInstance(picPath);
                    // scaleToFit keeps the aspect ratio within 595 by 842 points. A 1000x1500
                    // image scales by 842/1500 to about 561 by 842, so it is placed at about (17,
                    // 0), centred across the width.
                    image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
                    // 获取A4纸的宽高
                    float pageWidth = PageSize.A4.getWidth();
                    float pageHeight = PageSize.A4.getHeight();
                    // 获取图片的宽高
                    float imageWidth = image.getScaledWidth();
                    float imageHeight = image.getScaledHeight();
                    // 获取图片中需居中的区域
                    float areaWidth = pageWidth - imageWidth;
                    float areaHeight = pageHeight - imageHeight;
                    // 设置图片居中
                    image.setAbsolutePosition(areaWidth / 2, areaHeight / 2);
                    document.add(image);
                    document.close();
                    mLoadingDialog.dismiss();
                    ToastUtil.toast(CameraEditActivity.this,getString(R.string.sccg));
                    File file = new File(addPath);
                    if (!file.exists()) {
                        finish();
                     }
                    // The detail screen is opened before the event is posted; the event is sticky,
                    // so that screen still receives the file if it registers later.
                    PdfDetailActivity.forwardPdfDetailActivity(CameraEditActivity.this, true);
                    final Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {

                            //回收bitmap
                            if (cropFontBitmap != null) {
                                cropFontBitmap.recycle();
                            }
                            if (cropBackBitmap != null) {
                                cropBackBitmap.recycle();
                            }
                            if (idCardBitmap != null) {
                                idCardBitmap.recycle();
                            }
                            if (lastBitmap != null) {
                                lastBitmap.recycle();
                            }
                            EventBus.getDefault().postSticky(new PdfPostFileEvent(new File(addPath)));
                        }
                    };
                    // The bitmaps are recycled only in this delayed runnable, after the PDF is
                    // written and the next screen has been started.
                    handler.postDelayed(runnable, 200);

                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.toast(CameraEditActivity.this,getString(R.string.scsb));
                    mLoadingDialog.dismiss();
                } catch (DocumentException e) {
                    e.printStackTrace();
                    ToastUtil.toast(CameraEditActivity.this,getString(R.string.scsb));
                    mLoadingDialog.dismiss();
                }

            } else {
                // A null result from doInBackground means the filter failed, so nothing is saved.
                ToastUtil.toast(CameraEditActivity.this,getString(R.string.scsb));
                mLoadingDialog.dismiss();
            }

        }
    }

    /**
     * Page event attached to the writer: each page gets a white fill under its content and a
     * 15-point white border on the layer above.
     */
    public class Background extends PdfPageEventHelper {
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            // The under layer is painted below the content, so the white fill forms the page
            // background without hiding the image.
            PdfContentByte canvas = writer.getDirectContentUnder();
            Rectangle rectangle = document.getPageSize();
            canvas.setColorFill(BaseColor.WHITE);
            canvas.rectangle(rectangle.getLeft(), rectangle.getBottom() , rectangle.getWidth(), rectangle.getHeight());
            canvas.fill();
            PdfContentByte canvas1 = writer.getDirectContent();

            Rectangle rect = document.getPageSize();
            rect.setBorder(Rectangle.RECTANGLE);
            rect.setBorderWidth(15);
            rect.setBorderColor(BaseColor.WHITE);
            rect.setUseVariableBorders(true);
            canvas1.rectangle(rect);
        }
    }
}

/*
 * Shows an image handed over by a sticky EventBus event inside a frame sized from the screen
 * width, and lets the user toggle a crop view, replace the image from the camera or gallery, or
 * ask for the page to be deleted. Saving draws the frame into a bitmap, writes it to a temp file,
 * posts that file's path as a PdfDetailEditGetIntentDataEvent and finishes. The sticky handler
 * must run before saving, because it sets the frame size and the original image size that the save
 * layout uses. Camera and gallery access pass through a reflective runtime-permission check, and
 * isChooseCamera carries the user's choice across the asynchronous permission result.
 */
package com.velvenia.aiscanner.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.base.BaseActivity;
import com.velvenia.aiscanner.event.PdfDetailEditGetIntentDataEvent;
import com.velvenia.aiscanner.event.PdfDetailEditIntentDataEvent;
import com.velvenia.aiscanner.event.ThPicFromCameraEvent;
import com.velvenia.aiscanner.util.DialogUtil;
import com.velvenia.aiscanner.util.DpUtil;
import com.velvenia.aiscanner.util.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.BitmapUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.pqpo.smartcropperlib.view.CropImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PdfDetailEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Gallery styles built by getDefaultStyle() in initView(); forPictureSelect() passes them to
     * PictureSelector, so they are null until initView() has run.
     */
    private PictureWindowAnimationStyle mWindowAnimationStyle;
    private PictureParameterStyle mPictureParameterStyle;
    private PictureCropParameterStyle mCropParameterStyle;

    private LinearLayout mLlPdfDetailEditA4;
    private CropImageView cropImageView;
    private Toolbar toolbar;
    private TextView mTvPdfDetailEditTypeName;
    private Dialog mLoadingDialog;
    /**
     * mRiPdfDetailBj shows the final image inside the frame when saving; mRiPdfDetailCq shows the
     * uncropped preview outside crop mode.
     */
    private RoundedImageView mRiPdfDetailBj, mRiPdfDetailCq;
    private String newFilePath;
    /**
     * True while the crop view is showing; saving only takes cropImageView.crop() when this is
     * true, otherwise cropBitmap is saved as loaded.
     */
    private boolean isCq = false;
    /**
     * Current page image; replaced by the sticky intent event, a camera event, a gallery result,
     * or crop() on save.
     */
    private Bitmap cropBitmap;
    /**
     * Chooses the layout branch in onClick's save case: 1 scales to the crop, 4 and 5 share one
     * size, 6 another; any other value keeps the current layout params.
     */
    private int type = 1;

    /**
     * Frame size in pixels, set by the sticky event handler; both stay 0 until it runs.
     */
    private int width = 0, height = 0;
    /**
     * Size of the image as loaded, before any crop; the type 1 save branch divides by these, so
     * every path that loads a new bitmap resets them.
     */
    private int cjZqBitmapWidth, cjZqBitmapheight;
    /**
     * Remembers whether camera or gallery was chosen, because onRequestPermissionsResult arrives
     * later and needs it to open the right source.
     */
    private boolean isChooseCamera = false;
    protected String[] picPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    protected String[] cameraPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };
    /**
     * Passed unchanged to setRecyclerAnimationMode in forPictureSelect().
     */
    private int animationMode = -1;

    @Override
    public String getPageName() {
        return PdfDetailEditActivity.class.getName();
    }

    @Override
    public void onSetContentViewPre() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_detail_edit;
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        mTvPdfDetailEditTypeName = findViewById(R.id.tv_pdf_detail_edit_type_name);

        // Created once here; shown when saving starts and dismissed in sava().
        mLoadingDialog = DialogUtil.loadingDialog(PdfDetailEditActivity.this, "");
        mLlPdfDetailEditA4 = findViewById(R.id.ll_pdf_detail_edit_a4);
        mTvPdfDetailEditTypeName.setText(getIntent().getStringExtra("pdfname"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cropImageView = findViewById(R.id.civ_pdf_detail_edit_pic);
        mRiPdfDetailBj = findViewById(R.id.ri_pdf_detail_bj);
        mRiPdfDetailCq = findViewById(R.id.ri_pdf_detail_cq);

        // All three crop callbacks are empty, so dragging the crop handles only changes the crop
        // view's own state.
        cropImageView.setOnCropInterface(new CropImageView.onCropInterface() {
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

        // The four buttons all go to onClick(View), which switches on the view id.
        findViewById(R.id.ll_pdf_detail_edit_bc).setOnClickListener(this);
        findViewById(R.id.ll_pdf_detail_edit_select_type).setOnClickListener(this);
        findViewById(R.id.ll_pdf_detail_edit_sc).setOnClickListener(this);
        findViewById(R.id.ll_pdf_detail_edit_cq).setOnClickListener(this);

        // Registration comes after every findViewById, because EventBus delivers a pending sticky
        // event during register(), and that handler uses mLlPdfDetailEditA4, cropImageView and
        // mRiPdfDetailCq.
        EventBus.getDefault().register(this);
        // Must run before forPictureSelect() can be called, since the styles it builds are passed
        // straight to the picker.
        getDefaultStyle();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(PdfDetailEditIntentDataEvent event) {
        // Removing the sticky event stops it being delivered again to a later registration, such
        // as a new instance of this activity.
        EventBus.getDefault().removeStickyEvent(event);
        cropBitmap = event.getBitmap();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLlPdfDetailEditA4.getLayoutParams();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The frame takes the screen width less 40dp; the height is that width divided by
        // Constants.A4_WITGH_HEIGHT_BILI. For example, with a 1080px screen and dip2px(40) = 120,
        // width = 960, and a divisor of 0.75 would give height = 1280.
        width = wm.getDefaultDisplay().getWidth() - DpUtil.dip2px(40);
        height = (int) ((wm.getDefaultDisplay().getWidth() - DpUtil.dip2px(40)) / Constants.A4_WITGH_HEIGHT_BILI);
        lp.width = width;
        lp.height = height;
        // Centres the frame's content before the new size is applied.
        mLlPdfDetailEditA4.setGravity(Gravity.CENTER);
        mLlPdfDetailEditA4.setLayoutParams(lp);
        // Keeps the uncropped size so a later crop can be scaled against it on save.
        cjZqBitmapWidth = cropBitmap.getWidth();
        cjZqBitmapheight = cropBitmap.getHeight();
        //修改图像
        cropImageView.setImageToCrop(cropBitmap);//bitmap类型
        mRiPdfDetailCq.setVisibility(View.VISIBLE);
        mRiPdfDetailCq.setImageBitmap(cropBitmap);
        // Makes sure the camera directory exists before the camera can be opened from the delete
        // dialog; sava() repeats the check.
        File cameraFile = new File(Constants.CMAERA_PATH);
        if (!cameraFile.exists()) {
            cameraFile.mkdirs();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so camera events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pdf_detail_edit_bc://保存
                // The loading dialog stays up through the one-second delay until sava() dismisses
                // it.
                mLoadingDialog.show();

                // Outside crop mode the image is saved without cropping.
                if (isCq) {
                    cropBitmap = cropImageView.crop();
                }
                // Only mRiPdfDetailBj stays visible, so the frame snapshot in sava() shows the
                // final image alone.
                cropImageView.setVisibility(View.GONE);
                mRiPdfDetailBj.setVisibility(View.VISIBLE);
                mRiPdfDetailCq.setVisibility(View.GONE);
                if (type == 4 || type == 5) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRiPdfDetailBj.getLayoutParams();
                    // Width is the frame width divided by Constants.A4_WITGH_ID_BILI; the height
                    // is twice that width divided by Constants.ID_WITGH_HEIGHT_BILI, plus
                    // DpUtil.px2dip(100).
                    lp.width = (int) ((width / Constants.A4_WITGH_ID_BILI));
                    lp.height = (int) (width / Constants.A4_WITGH_ID_BILI / Constants.ID_WITGH_HEIGHT_BILI) * 2 + DpUtil.px2dip(100);

                    mRiPdfDetailBj.setLayoutParams(lp);
                } else if (type == 1) {
                    ViewGroup.LayoutParams lp = mRiPdfDetailBj.getLayoutParams();
                    // Scales the frame by how much the crop shrank the image. Example: width =
                    // 960, original width 1000, cropped width 800 gives 960 * 0.8 = 768.
                    // Converting through float keeps the division from truncating to 0, as int
                    // division would.
                    lp.width = (int) (width * (Float.parseFloat(String.valueOf(cropBitmap.getWidth())) / Float.parseFloat(String.valueOf(cjZqBitmapWidth))));
                    lp.height = (int) (height * (Float.parseFloat(String.valueOf(cropBitmap.getHeight())) / Float.parseFloat(String.valueOf(cjZqBitmapheight))));
                    mRiPdfDetailBj.setLayoutParams(lp);
                    Log.e("WeChat", "---height=" + lp.height + "---width=" + lp.width);
                    mRiPdfDetailBj.setImageBitmap(cropBitmap);
                } else if (type == 6) {

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRiPdfDetailBj.getLayoutParams();
                    // Width is the frame width divided by Constants.A4_WITGH_HB_BILI, and the
                    // height is that width divided by Constants.HZ_WITGH_HEIGHT_BILI.
                    lp.width = (int) ((width / Constants.A4_WITGH_HB_BILI));
                    lp.height = (int) (width / Constants.A4_WITGH_HB_BILI / Constants.HZ_WITGH_HEIGHT_BILI);
                    mRiPdfDetailBj.setLayoutParams(lp);
                }

                // A white frame background makes the margins around the image white in the saved
                // snapshot.
                mLlPdfDetailEditA4.setBackgroundColor(getResources().getColor(R.color.white));
                mRiPdfDetailBj.setImageBitmap(cropBitmap);
                // The one-second delay lets the new layout params and image be laid out before
                // sava() draws the frame into a bitmap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sava();
                    }
                }, 1000);


                break;

            case R.id.ll_pdf_detail_edit_cq://重新裁切
                // Each press toggles crop mode: on shows only cropImageView, off shows only the
                // preview. mRiPdfDetailBj is hidden in both states.
                if (isCq) {
                    cropImageView.setVisibility(View.GONE);
                    mRiPdfDetailCq.setVisibility(View.VISIBLE);
                    mRiPdfDetailBj.setVisibility(View.GONE);
                    isCq = false;
                } else {
                    cropImageView.setVisibility(View.VISIBLE);
                    mRiPdfDetailCq.setVisibility(View.GONE);
                    mRiPdfDetailBj.setVisibility(View.GONE);
                    isCq = true;
                }
                break;
            case R.id.ll_pdf_detail_edit_sc://删除

                // The dialog offers three actions: retake with the camera, pick from the gallery,
                // or delete the page after a second confirmation.
                DialogUtil.showDeletePageCameraAndPicDialog(this, new DialogUtil.pdfEditCompleteDeleteCameraPic() {
                    @Override
                    public void camera() {
                        isChooseCamera = true;
                        //跳转相机
                        checkPermissions(cameraPermissions);
                    }

                    @Override
                    public void pic() {
                        isChooseCamera = false;
                        checkPermissions(picPermissions);
                    }

                    @Override
                    public void sc() {
                        DialogUtil.showCancelConfirm(PdfDetailEditActivity.this, getString(R.string.pdf_edit_sfqdscbt), new DialogUtil.chooseModify() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void confirm() {
                                // Returns the intent this activity was started with, plus
                                // action=delete, so the caller receives the delete request as an
                                // OK result.
                                Intent data = getIntent();
                                data.putExtra("action", "delete");
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Requests permissions only on API 23+ with a target SDK of 23+. Otherwise, or if nothing
     * needs requesting, it opens the camera or the gallery straight away.
     */
    private void checkPermissions(String... permissions) {
        try {
            // Below API 23, or with a target below 23, permissions come from install time, so the
            // camera or gallery opens at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                if (isChooseCamera) {
                    CameraActivity.openCertificateCamera(PdfDetailEditActivity.this, "", false, true);
                } else {
                    forPictureSelect();
                }
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    // This list is null only when findDeniedPermissions() threw; an empty list
                    // means everything is granted, so the chosen source opens at once.
                    List<String> needRequestPermissionList = findDeniedPermissions(permissions);
                    if (needRequestPermissionList != null
                            && needRequestPermissionList.size() > 0) {
                        try {
                            String[] array = needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]);
                            // requestPermissions is called by reflection with request code 0; the
                            // outcome arrives in onRequestPermissionsResult. If the call throws,
                            // nothing is requested and nothing opens.
                            Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class,
                                    int.class});

                            method.invoke(this, array, 0);
                        } catch (Throwable e) {

                        }
                    } else {
                        if (isChooseCamera) {
                            CameraActivity.openCertificateCamera(PdfDetailEditActivity.this, "", false, true);
                        } else {
                            forPictureSelect();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // requestCode is not checked, so any permission result opens the chosen source when all
        // entries are granted, and shows the settings dialog otherwise.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (verifyPermissions(grantResults)) {
                    if (isChooseCamera) {
                        CameraActivity.openCertificateCamera(PdfDetailEditActivity.this, "", false, true);
                    } else {
                        forPictureSelect();
                    }
                } else {
                    showMissingPermissionDialog();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty result array, from an interrupted request, counts as not granted.
     */
    private boolean verifyPermissions(int[] grantResults) {
        try {
            // Returns false as soon as one entry is not granted.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return grantResults.length > 0;
    }

    /**
     * Explains that permissions are missing and offers the app's settings page; the dialog can't
     * be cancelled, so it closes only through one of its two buttons.
     */
    private void showMissingPermissionDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.main_perssion_ts));
            builder.setMessage(getString(R.string.main_perssion_dqyyqsbyqx));
            builder.setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.setPositiveButton(getString(R.string.main_perssion_sz),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                startAppSettings();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
            builder.setCancelable(false);
            builder.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void startAppSettings() {
        try {
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI points the settings screen at this app's own details page.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists every permission that is not granted or for which the platform advises showing a
     * rationale. On older platforms or targets the list is empty, and null is returned only on an
     * exception.
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        try {
            List<String> needRequestPermissionList = new ArrayList<String>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    for (String perm : permissions) {
                        if (checkMySelfPermission(perm) != PackageManager.PERMISSION_GRANTED ||
                                shouldShowMyRequestPermissionRationale(perm)) {
                            needRequestPermissionList.add(perm);
                        }
                    }

                }
            }
            return needRequestPermissionList;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns PackageManager.PERMISSION_DENIED when the reflective call fails, so a failure
     * counts as denied.
     */
    private int checkMySelfPermission(String perm) {
        try {
            // getMethod finds public methods including inherited ones, so this reaches the
            // Activity's checkSelfPermission on this instance.
            Method method = getClass().getMethod("checkSelfPermission", new Class[]{String.class});

            return (Integer) method.invoke(this, perm);
        } catch (Throwable e) {

        }
        return PackageManager.PERMISSION_DENIED;
    }

    /**
     * Asks the platform, by reflection, whether a rationale should be shown; any failure returns
     * false, so the permission is not added to the request list on that ground.
     */
    private boolean shouldShowMyRequestPermissionRationale(String perm) {
        try {

            Method method = getClass().getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});

            return (Boolean) method.invoke(this, perm);
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * Draws the frame into a bitmap, falling back to cropBitmap when that gives null. It writes
     * the bitmap to a temp file, recycles it, dismisses the loading dialog, posts the file path
     * and finishes.
     */
    public void sava() {
        File cameraFile = new File(Constants.CMAERA_PATH);
        if (!cameraFile.exists()) {
            cameraFile.mkdirs();
        }
        Bitmap bitmap = null;
        if (BitmapUtils.getBitmap(mLlPdfDetailEditA4) == null) {
            bitmap = cropBitmap;
        } else {
            bitmap = BitmapUtils.getBitmap(mLlPdfDetailEditA4);
        }
        newFilePath = BitmapUtils.saveTempBitmap(bitmap).getAbsolutePath();
        // Recycling comes only after saveTempBitmap has written the bitmap, so the file has its
        // pixels.
        bitmap.recycle();
        mLoadingDialog.dismiss();

        // Posted before finish() so the receiver gets the new file path while this activity is
        // still in place.
        EventBus.getDefault().post(new PdfDetailEditGetIntentDataEvent(newFilePath));
        finish();
    }

    /**
     * Not sticky, so a camera result arrives only while this activity is registered, between
     * initView() and onDestroy().
     */
    @Subscribe
    public void onEventMainThread(ThPicFromCameraEvent event) {
        cropBitmap = BitmapUtils.openImage(event.getFilepath());
        // Resets the original size so a type 1 save scales against the new photo, not the first
        // image.
        cjZqBitmapWidth = cropBitmap.getWidth();
        cjZqBitmapheight = cropBitmap.getHeight();

        //修改图像
        cropImageView.setImageToCrop(cropBitmap);//bitmap类型
        // Updates both the crop view and the preview, so the new photo shows whichever mode is
        // active.
        mRiPdfDetailCq.setImageBitmap(cropBitmap);
    }


    /**
     * Opens the gallery for exactly one image (min and max are both 1), compressed and uncropped,
     * using the styles from getDefaultStyle(); the selection comes back through MyResultCallback.
     */
    public void forPictureSelect() {

        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .theme(R.style.picture_white_style)// 主题样式设置
                .isWeChatStyle(false)// 设置是否使用微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setLanguage(-1)// 设置语言
                .isPageStrategy(true)// 是否开启分页策略
                .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                .setPictureWindowAnimationStyle(mWindowAnimationStyle)// 设置相册窗口动画风格
                .setRecyclerAnimationMode(animationMode)// 列表动画效果
                .isWithVideoImage(true)// 图片和视频是否可以同选
                .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1) // 视频最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .selectionMode(PictureConfig.MULTIPLE)// 选择模式
                .isSingleDirectReturn(false)// 单选模式下是否直接返回
                .isPreviewImage(false)// 是否可预览图片
                .isPreviewVideo(false)// 是否可预览视频
                .isEnablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(false)// 是否裁剪
                .isCompress(true)// 是否压缩
                .compressQuality(100)// 图片压缩后输出质量
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(3, 4)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .isOpenClickSound(false)// 是否开启点击声音
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .videoQuality(1)// 视频录制质量 0 or 1
                .forResult(new MyResultCallback());
    }

    /**
     * Prefers each item's compressed path and falls back to its real path when the compressed path
     * is empty.
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {

        public MyResultCallback() {
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            ArrayList<String> picList = new ArrayList<>();
            for (int j = 0; j < result.size(); j++) {//返回图片集合
                if (!TextUtils.isEmpty(result.get(j).getCompressPath())) {//判断是否压缩
                    picList.add(result.get(j).getCompressPath());
                } else {//未压缩则返回原图
                    picList.add(result.get(j).getRealPath());
                }
            }
            // Only the first path is used; an empty result leaves the current image and sizes
            // unchanged.
            if (picList.size() > 0) {
                cropBitmap = BitmapUtils.openImage(picList.get(0));
                // Resets the original size so a type 1 save scales against the gallery image.
                cjZqBitmapWidth = cropBitmap.getWidth();
                cjZqBitmapheight = cropBitmap.getHeight();
                //修改图像
                cropImageView.setImageToCrop(cropBitmap);//bitmap类型
                mRiPdfDetailCq.setImageBitmap(cropBitmap);
            }

        }

        @Override
        public void onCancel() {
            // Cancelling only logs; the current image stays.
            Log.i("WeChat", "PictureSelector Cancel");
        }
    }

    /**
     * Builds the gallery and crop styles with white bars and black text; the crop style reuses the
     * status-bar font colour flag so both screens match.
     */
    private void getDefaultStyle() {
        mPictureParameterStyle = new PictureParameterStyle();
        mPictureParameterStyle.isChangeStatusBarFontColor = true;
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#FFFFFF");
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        mPictureParameterStyle.pictureTitleUpResId = R.mipmap.ic_black_arrow_up;
        mPictureParameterStyle.pictureTitleDownResId = R.mipmap.ic_black_arrow_down;
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        mPictureParameterStyle.pictureLeftBackIcon = R.mipmap.left_back;
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.black);
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.black);
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_fa);
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.colorPrimary);
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.colorPrimary);
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_white);
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.app_color_53575e);
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        mCropParameterStyle = new PictureCropParameterStyle
                (ContextCompat.getColor(this, R.color.white),
                        ContextCompat.getColor(this, R.color.white),
                        ContextCompat.getColor(this, R.color.black),
                        mPictureParameterStyle.isChangeStatusBarFontColor);
    }
}

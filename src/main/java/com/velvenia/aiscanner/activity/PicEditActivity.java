/*
 * Lets the user review a batch of selected images before finishing: the large view shows the item
 * at mPosition, and a horizontal thumbnail strip picks which item that is. The list and a file
 * path arrive in the Intent bundle written by forwardPicEditActivity, and the rotate, add and
 * continue clicks all work on that same mediaArrayList. Rotating caches the turned image on the
 * LocalMedia and may rewrite its file, while adding reopens the picture selector, whose result
 * replaces the list. Continuing opens PicEditCompleteActivity, then posts the list and path as a
 * sticky event half a second later.
 */
package com.velvenia.aiscanner.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.adapter.PicEditAdapter;
import com.velvenia.aiscanner.base.BaseActivity;
import com.velvenia.aiscanner.event.PicEditToPicCompleteDataBean;
import com.velvenia.aiscanner.util.FastClickUtils;
import com.velvenia.aiscanner.util.GlideEngine;
import com.velvenia.aiscanner.util.glide.ImgLoader;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 图片编辑界面
 */
public class PicEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by reference with picEditAdapter, so after initView it is changed in place rather
     * than reassigned; mPosition indexes into it.
     */
    private ArrayList<LocalMedia> mediaArrayList = new ArrayList<>();
    private ImageView mIvPicEditBg;
    private TextView mTvPicEditSize;

    private PicEditAdapter picEditAdapter;
    private RecyclerView mRcPicEdit;

    private String filepath;

    /**
     * Holds the last rotated result; each rotation also stores it on the current LocalMedia as its
     * temp bitmap.
     */
    private Bitmap bitmap;
    private LocalMedia localMedia;

    private PictureParameterStyle mPictureParameterStyle;
    private PictureWindowAnimationStyle mWindowAnimationStyle;
    private PictureCropParameterStyle mCropParameterStyle;

    /**
     * Index of the item shown large. It is set by thumbnail clicks and reset to 0 when a new
     * selection arrives, so it must stay below mediaArrayList.size().
     */
    private int mPosition = 0;
    /**
     * Passed to the selector as its recycler animation mode; nothing here changes it from -1.
     */
    private int animationMode = -1;

    @Override
    public void initView() {

        mIvPicEditBg = findViewById(R.id.iv_pic_edit_bg);
        mTvPicEditSize = findViewById(R.id.tv_pic_edit_size);
        // Needs the "bundle" extra holding "piclist" and "filepath", as written by
        // forwardPicEditActivity. Without it, getBundleExtra returns null and this line throws.
        mediaArrayList = getIntent().getBundleExtra("bundle").getParcelableArrayList("piclist");
        filepath = getIntent().getBundleExtra("bundle").getString("filepath");
        findViewById(R.id.iv_pic_edit_fz).setOnClickListener(this);
        findViewById(R.id.iv_pic_edit_close).setOnClickListener(this);
        findViewById(R.id.iv_pic_edit_add).setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);


        getDefaultStyle();

        // Shows the item count and loads item 0, so the list must not be empty at this point.
        mTvPicEditSize.setText(String.valueOf(mediaArrayList.size()));
        loadLocalImg();
        mRcPicEdit = findViewById(R.id.rc_pic_edit);
        mRcPicEdit.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives the same list object, which is why MyResultCallback clears and
        // refills the list rather than replacing it.
        picEditAdapter = new PicEditAdapter(this, mediaArrayList);
        mRcPicEdit.setAdapter(picEditAdapter);

        picEditAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Updates the large view for the tapped thumbnail and scrolls that thumbnail to
                // the left edge with no offset.
                mPosition = position;
                loadLocalImg();
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRcPicEdit.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });


    }

    /**
     * 初始化样式
     */
    private void getDefaultStyle() {
        // Builds the white-themed picker and crop styles once, before any selector can be opened
        // from the add button.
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

        // Reuses the picker style's status bar font flag so the crop screen matches the picker.
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, R.color.black),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }


    @Override
    public String getPageName() {
        return PicEditActivity.class.getName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_edit;
    }

    @Override
    public void onSetContentViewPre() {
        // On Lollipop and later, the layout extends under a transparent status bar; on KitKat only
        // a translucent status bar is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //旋转
            case R.id.iv_pic_edit_fz:
                // Covers three cases. An item already rotated once has its cached bitmap turned
                // again without touching disk. Otherwise the image is read from the compressed
                // path if one exists, or else from the real path, then turned and written back
                // over that same file. Each click adds 90 degrees, so four clicks bring the image
                // back to where it started.
                localMedia = mediaArrayList.get(mPosition);
                if (mediaArrayList.get(mPosition).getTempBitmap() != null) {
                    bitmap = rotatingImage(mediaArrayList.get(mPosition).getTempBitmap(), 90);
                } else if (TextUtils.isEmpty(mediaArrayList.get(mPosition).getCompressPath())) {
                    bitmap = rotatingImage(BitmapUtils.openImage(mediaArrayList.get(mPosition).getRealPath()), 90);
                    BitmapUtils.saveBitmapFile(bitmap, new File(mediaArrayList.get(mPosition).getRealPath()));
                } else {
                    bitmap = rotatingImage(BitmapUtils.openImage(mediaArrayList.get(mPosition).getCompressPath()), 90);
                    BitmapUtils.saveBitmapFile(bitmap, new File(mediaArrayList.get(mPosition).getCompressPath()));
                }
                // Stores the result so that the next rotation and loadLocalImg use the turned
                // bitmap instead of reloading the file.
                localMedia.setTempBitmap(bitmap);
                // Passing the item as a payload lets the adapter refresh just that thumbnail.
                picEditAdapter.notifyItemChanged(mPosition, mediaArrayList.get(mPosition));
                loadLocalImg();
                break;
            //关闭
            case R.id.iv_pic_edit_close:
                if (FastClickUtils.isFastClick()) onBackPressed();
                break;
            case R.id.iv_pic_edit_add:
                // The selector opens with the current list preselected, allows up to five images
                // and compresses them. Its result goes to MyResultCallback, which replaces the
                // whole list.
                if (FastClickUtils.isFastClick()) {
                    //选择图片
                    PictureSelector.create(PicEditActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .theme(R.style.picture_white_style)
                            .isWeChatStyle(false)
                            .isUseCustomCamera(false)
                            .setLanguage(-1)
                            .isPageStrategy(true)
                            .setPictureStyle(mPictureParameterStyle)
                            .setPictureCropStyle(mCropParameterStyle)
                            .setPictureWindowAnimationStyle(mWindowAnimationStyle)
                            .setRecyclerAnimationMode(animationMode)
                            .isWithVideoImage(true)
                            .isMaxSelectEnabledMask(true)
                            .maxSelectNum(5)
                            .minSelectNum(1)
                            .maxVideoSelectNum(1)
                            .imageSpanCount(4)
                            .isReturnEmpty(false)
                            .closeAndroidQChangeWH(true)
                            .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .isOriginalImageControl(false)
                            .selectionMode(PictureConfig.MULTIPLE)//多选

                            .isSingleDirectReturn(false)
                            .isPreviewImage(false)
                            .isPreviewVideo(false)//是否可预览视频
                            .isEnablePreviewAudio(false) //是否可播放音频
                            .isCamera(false)//是否显示拍照按钮
                            .isZoomAnim(true)
                            .isEnableCrop(false)//是否裁剪
                            .isCompress(true)
                            .compressQuality(100)
                            .synOrAsy(true)
                            .withAspectRatio(3, 4)//裁剪比例
                            .hideBottomControls(true)
                            .isGif(false)//gif
                            .freeStyleCropEnabled(true)//是否显示拖动框
                            .circleDimmedLayer(false)//是否圆形裁剪
                            .selectionData(mediaArrayList)//传入已选择图片
                            .showCropFrame(true)
                            .showCropGrid(true)
                            .isOpenClickSound(false)//点击时是否有声音
                            .cutOutQuality(90)
                            .minimumCompressSize(100)
                            .videoQuality(1)
                            .forResult(new MyResultCallback());
                }
                break;

            case R.id.ll_right:
                if (FastClickUtils.isFastClick()) {
                    //进入编辑完成页面
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Sticky, so a next screen that registers after the post still
                            // gets it.
                            EventBus.getDefault().postSticky(new PicEditToPicCompleteDataBean(mediaArrayList, filepath));
                        }
                    };
                    // The new screen starts at once, and the event follows 500 ms later, giving
                    // that screen time to start first.
                    handler.postDelayed(runnable, 500);
                    PicEditCompleteActivity.forwardPicEditCompleteActivity(PicEditActivity.this);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The angle is in degrees. createBitmap sizes the output to the turned bounds, so a 300x400
     * bitmap rotated 90 degrees comes back as 400x300. The filter flag smooths the resampled
     * pixels.
     */
    public static Bitmap rotatingImage(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the keys that initView reads; the list must hold at least one item, since initView
     * loads index 0.
     */
    public static void forwardPicEditActivity(Activity activity, ArrayList<LocalMedia> mediaArrayList, String filepath) {
        Intent intent = new Intent(activity, PicEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("piclist", mediaArrayList);
        bundle.putString("filepath", filepath);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * 加载图片
     */
    public void loadLocalImg() {

        // A rotated item is shown from its cached bitmap; otherwise the image is loaded from its
        // real path, even when a compressed path exists.
        if (mediaArrayList.get(mPosition).getTempBitmap() != null) {
            mIvPicEditBg.setImageBitmap(mediaArrayList.get(mPosition).getTempBitmap());
        } else {
            ImgLoader.display(mediaArrayList.get(mPosition).getRealPath(), mIvPicEditBg);
        }
    }

    /**
     * Receives the picker's selection and replaces the list being edited with it.
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {

        public MyResultCallback() {
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            // An empty result leaves the current list, position and view as they were.
            if (result.size() > 0) {
                // Clearing and re-adding keeps the same list object the adapter holds.
                mediaArrayList.clear();
                for (int i = 0; i < result.size(); i++) {
                    mediaArrayList.add(result.get(i));
                }
                picEditAdapter.setNewData(mediaArrayList);
                mTvPicEditSize.setText(String.valueOf(mediaArrayList.size()));
                // Reset because the new list may be shorter than the old index; for example,
                // position 4 with a two-item result would be out of range.
                mPosition = 0;
                loadLocalImg();
            }
        }

        @Override
        public void onCancel() {
            // Cancelling only logs; the current list stays unchanged.
            Log.i("WeChat", "PictureSelector Cancel");
        }
    }
}

// Stand-in for the image picker library (PictureSelector): the builder the app configures; forResult opens
// PickerActivity, which lists the device's images. Calls that only style screens or concern video, camera,
// crop or preview (none of which the stand-in has) are kept as setters that do nothing.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    final Activity activity;
    ImageEngine imageEngine;
    int theme;
    PictureParameterStyle pictureStyle;
    int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    int maxSelectNum = 9;
    int minSelectNum = 0;
    int imageSpanCount = 4;
    int compressQuality = 80;
    int minimumCompressSize;
    List<LocalMedia> selectionData = new ArrayList<>();
    OnResultCallbackListener<LocalMedia> listener;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** 只有图片一种：chooseMode 只被保留 */
    public PictureSelector openGallery(int chooseMode) {
        return this;
    }

    public PictureSelector imageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelector theme(int themeStyleId) {
        this.theme = themeStyleId;
        return this;
    }

    public PictureSelector setPictureStyle(PictureParameterStyle style) {
        this.pictureStyle = style;
        return this;
    }

    public PictureSelector setRequestedOrientation(int requestedOrientation) {
        this.requestedOrientation = requestedOrientation;
        return this;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelector minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelector imageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
        return this;
    }

    /** gif 不列出：调用方都传 false */
    public PictureSelector isGif(boolean isGif) {
        return this;
    }

    /** 总是压缩：调用方都传 true */
    public PictureSelector isCompress(boolean isCompress) {
        return this;
    }

    public PictureSelector compressQuality(int compressQuality) {
        this.compressQuality = compressQuality;
        return this;
    }

    /** 小于 size KB 的图片不压缩 */
    public PictureSelector minimumCompressSize(int size) {
        this.minimumCompressSize = size;
        return this;
    }

    /** 打开时已选中的图片 */
    public PictureSelector selectionData(List<LocalMedia> selectionData) {
        this.selectionData = new ArrayList<>(selectionData);
        return this;
    }

    /** 打开选择页面，完成时 listener.onResult，取消时 listener.onCancel */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        this.listener = listener;
        PickerActivity.request = this;
        activity.startActivity(new Intent(activity, PickerActivity.class));
    }

    // 以下只被保留：样式、视频、拍照、裁剪、预览，替身没有这些

    public PictureSelector isWeChatStyle(boolean isWeChatStyle) {
        return this;
    }

    public PictureSelector isUseCustomCamera(boolean isUseCustomCamera) {
        return this;
    }

    public PictureSelector setLanguage(int language) {
        return this;
    }

    public PictureSelector isPageStrategy(boolean isPageStrategy) {
        return this;
    }

    public PictureSelector setPictureCropStyle(PictureCropParameterStyle style) {
        return this;
    }

    public PictureSelector setPictureWindowAnimationStyle(PictureWindowAnimationStyle style) {
        return this;
    }

    public PictureSelector setRecyclerAnimationMode(int animationMode) {
        return this;
    }

    public PictureSelector isWithVideoImage(boolean isWithVideoImage) {
        return this;
    }

    public PictureSelector isMaxSelectEnabledMask(boolean isMaxSelectEnabledMask) {
        return this;
    }

    public PictureSelector maxVideoSelectNum(int maxVideoSelectNum) {
        return this;
    }

    public PictureSelector isReturnEmpty(boolean isReturnEmpty) {
        return this;
    }

    public PictureSelector closeAndroidQChangeWH(boolean change) {
        return this;
    }

    public PictureSelector closeAndroidQChangeVideoWH(boolean change) {
        return this;
    }

    public PictureSelector isOriginalImageControl(boolean isOriginalImageControl) {
        return this;
    }

    /**
     * The mode is ignored and the stub always allows several picks up to maxSelectNum, whereas
     * PictureSelector with PictureConfig.SINGLE lets only one image be picked.
     */
    public PictureSelector selectionMode(int selectionMode) {
        return this;
    }

    public PictureSelector isSingleDirectReturn(boolean isSingleDirectReturn) {
        return this;
    }

    public PictureSelector isPreviewImage(boolean isPreviewImage) {
        return this;
    }

    public PictureSelector isPreviewVideo(boolean isPreviewVideo) {
        return this;
    }

    public PictureSelector isEnablePreviewAudio(boolean isEnablePreviewAudio) {
        return this;
    }

    /**
     * The flag is ignored and no camera tile is added to the grid, whereas PictureSelector puts
     * one first when this is true.
     */
    public PictureSelector isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelector isZoomAnim(boolean isZoomAnim) {
        return this;
    }

    /**
     * The flag is ignored and no crop screen runs, so results never carry a cropped path, unlike
     * PictureSelector with crop enabled.
     */
    public PictureSelector isEnableCrop(boolean isEnableCrop) {
        return this;
    }

    public PictureSelector synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelector withAspectRatio(int aspectRatioX, int aspectRatioY) {
        return this;
    }

    public PictureSelector hideBottomControls(boolean hideBottomControls) {
        return this;
    }

    public PictureSelector freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    public PictureSelector circleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    public PictureSelector showCropFrame(boolean showCropFrame) {
        return this;
    }

    public PictureSelector showCropGrid(boolean showCropGrid) {
        return this;
    }

    public PictureSelector isOpenClickSound(boolean isOpenClickSound) {
        return this;
    }

    public PictureSelector cutOutQuality(int cutOutQuality) {
        return this;
    }

    public PictureSelector videoQuality(int videoQuality) {
        return this;
    }
}

/*
 * Lists the files that FileUtils.searchPDF returns for a folder path passed in the launch intent,
 * in either a one-column or a three-column grid, and lets the user open, select, delete, share,
 * sort or search them. Both grids are fed from the same pdfFiles list and the same mSelectMap, so
 * switching layouts needs no reload and keeps the selection. Tapping an item either opens the
 * detail screen and hands it the file through a sticky EventBus event, or, in selection mode,
 * toggles the file's path in the map. Adding pages goes through a runtime permission check done by
 * reflection, then opens either the camera screen or a PictureSelector gallery. onResume reloads
 * the list each time the screen comes back.
 */
package com.velvenia.aiscanner.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.adapter.FileFolderDetailOneAdapter;
import com.velvenia.aiscanner.adapter.FileFolderDetailThreeAdapter;
import com.velvenia.aiscanner.base.BaseActivity;
import com.velvenia.aiscanner.event.PdfPostFileEvent;
import com.velvenia.aiscanner.fragment.DialogFolderMoveFragment;
import com.velvenia.aiscanner.fragment.DialogSearchPdfFragment;
import com.velvenia.aiscanner.util.DialogUtil;
import com.velvenia.aiscanner.util.FastClickUtils;
import com.velvenia.aiscanner.util.GlideEngine;
import com.velvenia.aiscanner.util.SharedPreferencesUtil;
import com.velvenia.aiscanner.util.ToastUtil;
import com.velvenia.aiscanner.util.fileutil.FileUtils;
import com.velvenia.aiscanner.util.fileutil.SortType;
import com.velvenia.aiscanner.util.glide.ImgLoader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FolderDetailActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRcFolderDetailFilesOne;
    private RecyclerView mRcFolderDetailFilesThree;
    private String filename;
    private String filepath;
    private Toolbar toolbar;
    private ImageView mIvFolderAdd;
    private ImageView mIvFolderHs;
    private LinearLayout mLlBottom;
    private TextView mTvSelectName;
    private FileFolderDetailOneAdapter fileFolderDetailOneAdapter;
    private FileFolderDetailThreeAdapter fileFolderDetailThreeAdapter;
    /**
     * Read from preferences when the activity is constructed; initFile writes it back on every
     * reload, so the last order chosen is used the next time the screen opens.
     */
    private String sortType = SharedPreferencesUtil.getInstance().getFolderDetailSortType();
    /**
     * One list shared by both adapters; initFile clears and refills it in place, and the click
     * handlers look up the tapped file in it by adapter position.
     */
    private ArrayList<File> pdfFiles = new ArrayList<>();
    /**
     * True means the three-column grid is the visible one; stored in preferences each time the
     * layout is switched.
     */
    private boolean isHorizontal = SharedPreferencesUtil.getInstance().getFolderDetailHorizontal();
    private GridLayoutManager gridLayoutManagerOne;
    private GridLayoutManager gridLayoutManagerThree;
    private RelativeLayout mRlVipLayout;
    /**
     * Set before the permission check and read afterwards in forwardCameraOrPicActivity, so the
     * right screen opens even when the choice has to wait for the permission dialog.
     */
    private boolean isChooseCamera = false;
    private View emptyOneView = null;
    private View emptyThreeView = null;
    private int animationMode = -1;
    /**
     * Selection mode flag; while it is set, most toolbar actions only leave selection mode instead
     * of doing their usual work.
     */
    private boolean isFolderSelect = false;
    /**
     * Used as a set of selected absolute paths, with key and value always equal; both adapters
     * receive this same map to draw the checked state.
     */
    public HashMap<String, String> mSelectMap = new HashMap<>();
    private PictureCropParameterStyle mCropParameterStyle;
    private PictureParameterStyle mPictureParameterStyle;
    private PictureWindowAnimationStyle mWindowAnimationStyle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_folder_detail;
    }

    @Override
    public void onSetContentViewPre() {
    }

    /**
     * Wires the toolbar, the action buttons and both grids, and restores the saved layout; the
     * file list itself is loaded later by initFile from onResume.
     */
    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.mRlVipLayout = (RelativeLayout) findViewById(R.id.rl_vip_layout);
        // The folder path read here drives the file scan, the search dialog, the camera screen and
        // the picture edit screen.
        filepath = getIntent().getStringExtra("filepath");
        filename = getIntent().getStringExtra("filename");
        mLlBottom = findViewById(R.id.ll_folder_bottom);
        mIvFolderAdd = findViewById(R.id.iv_folder_detail_add);
        mTvSelectName = findViewById(R.id.tv_folder_select);
        findViewById(R.id.rl_right).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(filename);
        RelativeLayout rlRight = findViewById(R.id.rl_right);
        rlRight.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_folder_suo).setOnClickListener(this);
        findViewById(R.id.ll_folder_hs).setOnClickListener(this);
        findViewById(R.id.ll_folder_sort).setOnClickListener(this);
        findViewById(R.id.ll_folder_search).setOnClickListener(this);
        findViewById(R.id.ll_folder_fx).setOnClickListener(this);
        findViewById(R.id.ll_folder_yd).setOnClickListener(this);
        findViewById(R.id.ll_folder_hb).setOnClickListener(this);
        findViewById(R.id.ll_folder_sc).setOnClickListener(this);
        findViewById(R.id.tv_folder_ljsy).setOnClickListener(this);
        mTvSelectName.setOnClickListener(this);
        mIvFolderAdd.setOnClickListener(this);
        // Each adapter gets its own empty view because an Android view can only have one parent,
        // so one inflated view cannot serve both lists.
        emptyOneView = View.inflate(this, R.layout.main_empty, null);
        emptyThreeView = View.inflate(this, R.layout.main_empty, null);
        mIvFolderHs = findViewById(R.id.iv_folder_hs);
        mRcFolderDetailFilesThree = findViewById(R.id.rc_folder_files_three);
        // Both lists are always built; changing the layout only swaps their visibility.
        gridLayoutManagerThree = new GridLayoutManager(this, 3);
        mRcFolderDetailFilesThree.setLayoutManager(gridLayoutManagerThree);
        fileFolderDetailThreeAdapter = new FileFolderDetailThreeAdapter(this, pdfFiles);
        fileFolderDetailThreeAdapter.setEmptyView(emptyThreeView);
        mRcFolderDetailFilesThree.setAdapter(fileFolderDetailThreeAdapter);
        mRcFolderDetailFilesOne = findViewById(R.id.rc_folder_files_one);
        gridLayoutManagerOne = new GridLayoutManager(this, 1);
        mRcFolderDetailFilesOne.setLayoutManager(gridLayoutManagerOne);
        fileFolderDetailOneAdapter = new FileFolderDetailOneAdapter(this, pdfFiles);
        fileFolderDetailOneAdapter.setEmptyView(emptyOneView);
        mRcFolderDetailFilesOne.setAdapter(fileFolderDetailOneAdapter);
        // Restores the layout stored in preferences, showing one grid and hiding the other and
        // setting the matching toggle icon.
        if (isHorizontal) {
            mRcFolderDetailFilesOne.setVisibility(View.GONE);
            mRcFolderDetailFilesThree.setVisibility(View.VISIBLE);
            mIvFolderHs.setBackground(getResources().getDrawable(R.mipmap.main_hs_three));
        } else {
            mRcFolderDetailFilesOne.setVisibility(View.VISIBLE);
            mRcFolderDetailFilesThree.setVisibility(View.GONE);
            mIvFolderHs.setBackground(getResources().getDrawable(R.mipmap.main_hs_one));
        }
        // Outside selection mode a tap, if FastClickUtils allows it, starts the detail screen and
        // posts the file 200 ms later as a sticky event; being sticky, the event still reaches a
        // subscriber that registers after it was posted.
        fileFolderDetailOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (!isFolderSelect) {
                    if (FastClickUtils.isFastClick()) {
                        PdfDetailActivity.forwardPdfDetailActivity(FolderDetailActivity.this, false);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                EventBus.getDefault().postSticky(new PdfPostFileEvent(pdfFiles.get(position)));
                            }
                        }, 200);
                    }
                } else {
                    // Toggles the tapped file's path: a first tap adds it, a second tap removes
                    // it. Both adapters get the map so the hidden grid shows the same selection
                    // when the layout is switched.
                    if (mSelectMap.containsKey(pdfFiles.get(position).getAbsolutePath())) {
                        mSelectMap.remove(pdfFiles.get(position).getAbsolutePath());
                    } else {
                        mSelectMap.put(pdfFiles.get(position).getAbsolutePath(), pdfFiles.get(position).getAbsolutePath());
                    }
                    fileFolderDetailOneAdapter.setSelectMap(mSelectMap);
                    fileFolderDetailThreeAdapter.setSelectMap(mSelectMap);
                }
            }
        });
        // Same behaviour as the one-column listener, so selection and opening act alike in either
        // layout.
        fileFolderDetailThreeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (!isFolderSelect) {
                    if (FastClickUtils.isFastClick()) {
                        PdfDetailActivity.forwardPdfDetailActivity(FolderDetailActivity.this, false);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                EventBus.getDefault().postSticky(new PdfPostFileEvent(pdfFiles.get(position)));
                            }
                        }, 200);
                    }
                } else {
                    if (mSelectMap.containsKey(pdfFiles.get(position).getAbsolutePath())) {
                        mSelectMap.remove(pdfFiles.get(position).getAbsolutePath());
                    } else {
                        mSelectMap.put(pdfFiles.get(position).getAbsolutePath(), pdfFiles.get(position).getAbsolutePath());
                    }
                    fileFolderDetailOneAdapter.setSelectMap(mSelectMap);
                    fileFolderDetailThreeAdapter.setSelectMap(mSelectMap);
                }
            }
        });
        // The picker styles must exist before the gallery is opened in forwardCameraOrPicActivity.
        getDefaultStyle();
    }

    /**
     * Clears Glide's memory and disk image caches, refills pdfFiles from FileUtils.searchPDF for
     * the current folder, then stores the sort type and hands each adapter the list sorted by it.
     */
    public void initFile() {
        ImgLoader.clearImageMemoryCache(this);
        ImgLoader.clearImageDiskCache(this);
        pdfFiles.clear();
        for (int i = 0; i < FileUtils.searchPDF(filepath, null).size(); i++) {
            pdfFiles.add(FileUtils.searchPDF(filepath, null).get(i));
        }

        // Saving here means any path that changes sortType and then calls initFile also persists
        // it.
        SharedPreferencesUtil.getInstance().savaFolderDetailSortType(sortType);
        fileFolderDetailThreeAdapter.setNewData(SortType.sortFile(this, pdfFiles, sortType));
        fileFolderDetailOneAdapter.setNewData(SortType.sortFile(this, pdfFiles, sortType));
    }

    /**
     * Builds the PictureSelector look (white status and title bars, black title and cancel text,
     * custom checkbox and count drawables) and a crop style whose status bar font setting follows
     * the picture style.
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
        mCropParameterStyle = new PictureCropParameterStyle(ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, R.color.black),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }

    /**
     * Launch helper; "filename" becomes the toolbar title and "filepath" is the folder that gets
     * scanned.
     */
    public static void forwardFolderDetailActivity(Context context, String filename, String filepath) {
        Intent intent = new Intent(context, FolderDetailActivity.class);
        intent.putExtra("filename", filename);
        intent.putExtra("filepath", filepath);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In selection mode the first tap on sort only leaves that mode. Each choice in the
            // dialog sets sortType and calls initFile, which both re-sorts and saves it.
            case R.id.ll_folder_sort:
                if (isFolderSelect) {
                    returnNoSelect();
                    return;
                }
                DialogUtil.showFolderSortDialog(this, new DialogUtil.chooseSortType() {
                    @Override
                    public void sortByName() {
                        sortType = SortType.SORTBYNAME;
                        initFile();
                    }

                    @Override
                    public void sortByData() {
                        sortType = SortType.SORTBYDATA;
                        initFile();
                    }

                    @Override
                    public void sortByDx() {
                        sortType = SortType.SORTBYDX;
                        initFile();
                    }
                });
                break;
            // Outside selection mode this only shows the zzkfz string as a toast.
            case R.id.ll_folder_suo:
                if (isFolderSelect) {
                    returnNoSelect();
                    return;
                }
                ToastUtil.toast(this, getString(R.string.zzkfz));
                break;
            // The delete must run before returnNoSelect, because returnNoSelect clears mSelectMap;
            // initFile then rescans so the deleted files disappear. This branch runs whether or
            // not selection mode is on.
            case R.id.ll_folder_sc:
                FileUtils.deleteMapFiles(mSelectMap);
                returnNoSelect();
                initFile();
                break;
            // This button only does anything in selection mode, where it leaves that mode.
            case R.id.rl_right:
                if (isFolderSelect) {
                    returnNoSelect();
                    return;
                }
                break;
            // Toggles selection mode: entering it shows the bottom action bar, hides the add
            // button and swaps the label to the main_wc string; leaving goes through
            // returnNoSelect.
            case R.id.tv_folder_select:
                if (isFolderSelect) {
                    returnNoSelect();
                } else {
                    mLlBottom.setVisibility(View.VISIBLE);
                    mIvFolderAdd.setVisibility(View.GONE);
                    isFolderSelect = true;
                    mTvSelectName.setText(getString(R.string.main_wc));
                }
                break;
            case R.id.ll_folder_search:
                if (isFolderSelect) {
                    returnNoSelect();
                    return;
                }
                // The dialog gets the folder path and the current layout so its search covers the
                // same folder and can show results in the same layout.
                DialogSearchPdfFragment fragment = new DialogSearchPdfFragment();
                Bundle bundle = new Bundle();
                bundle.putString("path", filepath);
                bundle.putBoolean("isHorizontal", isHorizontal);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "show");
                break;
            // Guarded by FastClickUtils only, not by selection mode.
            case R.id.tv_folder_ljsy:
                if (FastClickUtils.isFastClick()) {
                    SjdgjzhActivity.forwardSjdgjzhActivity(this);
                }
                break;
            case R.id.ll_folder_yd:
                if (FastClickUtils.isFastClick()) {
                    // The move dialog is created without arguments, so it receives neither the
                    // folder path nor the selection from here.
                    DialogFolderMoveFragment fragmentMove = new DialogFolderMoveFragment();
                    fragmentMove.show(getSupportFragmentManager(), "show");
                }
                break;
            // Flips the layout flag, swaps which grid is visible and the toggle icon, then saves
            // the flag; no reload is needed because both adapters already hold the same data.
            case R.id.ll_folder_hs:
                if (isHorizontal) {
                    isHorizontal = false;
                    mRcFolderDetailFilesOne.setVisibility(View.VISIBLE);
                    mRcFolderDetailFilesThree.setVisibility(View.GONE);
                    mIvFolderHs.setBackground(getResources().getDrawable(R.mipmap.main_hs_one));
                } else {
                    isHorizontal = true;
                    mRcFolderDetailFilesOne.setVisibility(View.GONE);
                    mRcFolderDetailFilesThree.setVisibility(View.VISIBLE);
                    mIvFolderHs.setBackground(getResources().getDrawable(R.mipmap.main_hs_three));
                }
                SharedPreferencesUtil.getInstance().savaFolderDetailHorizontal(isHorizontal);
                break;
            // Shares whatever is in mSelectMap; with nothing selected the share intent carries an
            // empty stream list.
            case R.id.ll_folder_fx:
                if (FastClickUtils.isFastClick()) {
                    share(mSelectMap);
                }
                break;
            // The camera and gallery options request different permission sets; isChooseCamera is
            // set first because the path after the permission grant reads it.
            case R.id.iv_folder_detail_add:
                if (isFolderSelect) {
                    returnNoSelect();
                    return;
                }
                DialogUtil.showPicOrCameraDialog(FolderDetailActivity.this, new DialogUtil.chooseCameraOrPicInterface() {
                    @Override
                    public void pic() {
                        isChooseCamera = false;
                        checkPermissions(picPermissions);
                    }

                    @Override
                    public void camera() {
                        isChooseCamera = true;
                        checkPermissions(cameraPermissions);
                    }
                });
                break;
        }
    }

    /**
     * Leaves selection mode: hides the bottom bar, shows the add button, restores the main_xz
     * label and clears the map, then pushes the empty map to both adapters so no item stays
     * checked.
     */
    public void returnNoSelect() {
        mLlBottom.setVisibility(View.GONE);
        mIvFolderAdd.setVisibility(View.VISIBLE);
        isFolderSelect = false;
        mTvSelectName.setText(getString(R.string.main_xz));
        mSelectMap.clear();
        fileFolderDetailThreeAdapter.setSelectMap(mSelectMap);
        fileFolderDetailOneAdapter.setSelectMap(mSelectMap);
    }

    /**
     * The camera path needs the CAMERA permission on top of the two storage permissions; the
     * gallery path needs storage only.
     */
    protected String[] cameraPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    protected String[] picPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * When some permissions are missing they are requested under PERMISSON_REQUESTCODE and the
     * flow continues in onRequestPermissionsResult; otherwise the camera or gallery opens straight
     * away.
     */
    private void checkPermissions(String... permissions) {
        try {
            // Below API 23, or when the target SDK is below 23, permissions come from install
            // time, so the camera or gallery opens at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                List<String> needRequestPermissonList = findDeniedPermissions(permissions);
                // A null list, which findDeniedPermissions returns only when it throws, fails this
                // test and falls to the else branch, which opens the camera or gallery directly.
                if (null != needRequestPermissonList
                        && needRequestPermissonList.size() > 0) {
                    try {
                        String[] array = needRequestPermissonList.toArray(new
                                String[needRequestPermissonList.size()]);
                        // requestPermissions(String[], int) is looked up and called through
                        // reflection; if that throws, the error is dropped and nothing opens.
                        Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class,
                                int.class});

                        method.invoke(this, array, PERMISSON_REQUESTCODE);
                    } catch (Throwable e) {
                    }
                } else {
                    forwardCameraOrPicActivity();
                }
            } else {
                forwardCameraOrPicActivity();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The camera branch opens CameraActivity on the current folder. The gallery branch opens
     * PictureSelector for images with multiple selection of 1 to 5 items, crop and preview turned
     * off and compression on at quality 100, and sends the picked items to MyResultCallback.
     */
    public void forwardCameraOrPicActivity() {
        if (isChooseCamera) {
            CameraActivity.openCertificateCamera(this, filepath, false, false);
        } else {
            PictureSelector.create(FolderDetailActivity.this)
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
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isSingleDirectReturn(false)
                    .isPreviewImage(false)
                    .isPreviewVideo(false)
                    .isEnablePreviewAudio(false)
                    .isCamera(false)
                    .isZoomAnim(true)
                    .isEnableCrop(false)
                    .isCompress(true)
                    .compressQuality(100)
                    .synOrAsy(true)
                    .withAspectRatio(3, 4)
                    .hideBottomControls(true)
                    .isGif(false)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .isOpenClickSound(false)
                    .cutOutQuality(90)
                    .minimumCompressSize(100)
                    .videoQuality(1)
                    .forResult(new MyResultCallback());
        }
    }

    /**
     * One code is used both when asking and when matching the answer in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSON_REQUESTCODE = 0;

    /**
     * Reloading on every resume means files added or removed by screens opened from here are shown
     * on return. The vip layout is visible only when the stored value equals "0"; any other value,
     * null included, hides it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initFile();
        if (!"0".equals(SharedPreferencesUtil.getInstance().getVip())) {
            mRlVipLayout.setVisibility(View.GONE);
        } else {
            mRlVipLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Collects each permission that is not granted or for which a rationale should be shown; for
     * example, with camera granted but storage denied, the camera set yields the two storage
     * permissions. Below API 23 or target 23 the list is empty, and null is returned only when
     * something throws.
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        try {
            List<String> needRequestPermissonList = new ArrayList<String>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                for (String perm : permissions) {
                    if (checkMySelfPermission(perm) != PackageManager.PERMISSION_GRANTED
                            || shouldShowMyRequestPermissionRationale(perm)) {
                        needRequestPermissonList.add(perm);
                    }
                }
            }
            return needRequestPermissonList;

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reflectively calls checkSelfPermission and returns its int result.
     */
    private int checkMySelfPermission(String perm) {
        try {
            Method method = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
            return (Integer) method.invoke(this, perm);
        } catch (Throwable e) {
        }
        // A failed reflective check counts as denied.
        return PackageManager.PERMISSION_DENIED;
    }

    /**
     * Reflectively calls shouldShowRequestPermissionRationale; any failure counts as no rationale
     * needed.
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
     * True only when the array is non-empty and every entry is granted: [GRANTED, GRANTED] gives
     * true, [GRANTED, DENIED] gives false, and an empty array, as when the request is cancelled,
     * also gives false.
     */
    private boolean verifyPermissions(int[] grantResults) {
        try {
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
     * Only answers to this screen's request code are handled: any denial shows the settings
     * dialog, and a full grant opens the screen chosen earlier through isChooseCamera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (requestCode == PERMISSON_REQUESTCODE) {
                    if (!verifyPermissions(grantResults)) {
                        showMissingPermissionDialog();
                    } else {
                        forwardCameraOrPicActivity();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The dialog cannot be dismissed by tapping outside; cancel just closes it, and the settings
     * button opens this app's details page.
     */
    private void showMissingPermissionDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.main_perssion_ts));
            builder.setMessage(getString(R.string.main_perssion_dqyyqsbyqx));

            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.setPositiveButton(getString(R.string.main_perssion_sz), new DialogInterface.OnClickListener() {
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
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI scheme points the details screen at this application.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getPageName() {
        return FolderDetailActivity.class.getName();
    }


    /**
     * Receives the gallery result; the cast requires the list to be an ArrayList at runtime, and
     * the items go with the folder path to PicEditActivity.
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        @Override
        public void onResult(List<LocalMedia> result) {
            PicEditActivity.forwardPicEditActivity(FolderDetailActivity.this, (ArrayList<LocalMedia>) result, filepath);
        }

        @Override
        public void onCancel() {
            Log.i("WeChat", "PictureSelector Cancel");
        }
    }

    public void share(HashMap<String, String> selectMap) {
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (String key : selectMap.keySet()) {
            if (new File(key).isDirectory()) {
                if (FileUtils.getPdfsFromPdfFolder(new File(key).listFiles()).size() > 0) {
                    for (int i = 0; i < FileUtils.getPdfsFromPdfFolder(new File(key).listFiles()).size(); i++) {
                        imageUris.add(Uri.fromFile(new File(FileUtils.getPdfsFromPdfFolder(new File(key).listFiles()).get(i).getAbsolutePath())));
                    }
                }
            } else {
                imageUris.add(Uri.fromFile(new File(key)));
            }
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("*/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

}

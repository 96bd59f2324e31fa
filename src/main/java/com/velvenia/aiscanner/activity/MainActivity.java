/*
 * Shows the scanner's home screen, which lists the files and folders under Constants.PATH and lets
 * the user open, select, share, move, delete, sort, search and add items. Two RecyclerViews, one
 * with one column and one with three, are built over the same mTotalFileList, and only one is
 * visible at a time according to isHorizontal. initFile reloads and sorts that list and runs on
 * every onResume, after sorting, after deletion and after a folder is created. Adding content
 * first sets isCreateFolder and isChooseCamera, then goes through checkPermissions, which either
 * acts at once or waits for onRequestPermissionsResult to read those flags and continue. A banner
 * ad and a VIP layout are shown or hidden from stored VIP and ad-switch values, and EventBus stays
 * registered from initView until onDestroy.
 */
package com.velvenia.aiscanner.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.adapter.FileOneAdapter;
import com.velvenia.aiscanner.adapter.FileThreeAdapter;
import com.velvenia.aiscanner.base.BaseActivity;
import com.velvenia.aiscanner.event.GoumaiVipEvent;
import com.velvenia.aiscanner.event.PdfPostFileEvent;
import com.velvenia.aiscanner.fragment.DialogMainMoveFragment;
import com.velvenia.aiscanner.fragment.DialogSearchPdfFragment;
import com.velvenia.aiscanner.util.DialogUtil;
import com.velvenia.aiscanner.util.FastClickUtils;
import com.velvenia.aiscanner.util.GlideEngine;
import com.velvenia.aiscanner.util.SharedPreferencesUtil;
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
import com.qw.curtain.lib.Curtain;
import com.qw.curtain.lib.IGuide;
import com.qw.curtain.lib.shape.RoundShape;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sdk.adv.execute.AdvExecute;

/**
 * @Description: 首页
 */

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to the reflective requestPermissions call; onRequestPermissionsResult
     * only acts on results carrying this code.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    private ImageView mIvMainHs;//横竖切换
    private ImageView mIvMainAdd;//加号
    private TextView mTvSelectNum;//已选中多少个
    private TextView mTvSelectName;//选择或者完成
    private TextView mTvMainLjsy;//立即使用
    private LinearLayout mLlBottom;
    private RecyclerView mRcMainFilesOne;//显示文件单列
    private RecyclerView mRcMainFilesThree;//显示文件3列
    private GridLayoutManager gridLayoutManagerOne;//一列的布局管理器
    private GridLayoutManager gridLayoutManagerThree;//三列的布局管理器
    private RelativeLayout mRlVipLayout;

    private FrameLayout mFlMainAd;

    /**
     * The one list that both adapters are built on, so clearing or refilling it changes both
     * grids; item click positions index straight into it.
     */
    private ArrayList<File> mTotalFileList = new ArrayList<>();//总共的文件

    /**
     * Holds the raw listing of Constants.PATH before sorting; initFile clears it on each reload,
     * so entries never pile up across reloads.
     */
    private ArrayList<File> mAddFileList = new ArrayList<>();//读取到的未排序文件列表
    /**
     * Read from preferences when the activity object is created; true means the three-column grid
     * is the visible one, and every toggle writes the new value back.
     */
    private boolean isHorizontal = SharedPreferencesUtil.getInstance().getMainHorizontal();//是否是横向显示
    /**
     * Key handed to SortType.sortFile; initFile saves it to preferences on each reload, so the
     * last chosen order is used on the next launch.
     */
    private String sortType = SharedPreferencesUtil.getInstance().getMainSortType();//排序的方式
    /**
     * Set just before the permission check so that the later, asynchronous permission result can
     * tell whether to open the camera or the gallery.
     */
    private boolean isChooseCamera = false;//是否是选择的拍照
    /**
     * Set to false by the plus icon and to true by the new-folder button, so both the direct path
     * and onRequestPermissionsResult know which action to continue after permissions.
     */
    private boolean isCreateFolder = false;//是否要创建文件夹
    private FileOneAdapter fileOneAdapter;
    private FileThreeAdapter fileThreeAdapter;
    private View emptyOneView = null;
    private View emptyThreeView = null;
    /**
     * Holds the absolute paths of the selected items, each stored as both key and value; it is
     * passed to both adapters so that either layout draws the same selection.
     */
    public HashMap<String, String> mSelectMap = new HashMap<>();//选中的文件
    private int deletePosition = 0;//要删除文件的下标

    // 权限
    protected String[] cameraPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    // 权限
    protected String[] picPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    // 创建文件夹所需权限
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private PictureParameterStyle mPictureParameterStyle;
    private PictureCropParameterStyle mCropParameterStyle;
    private PictureWindowAnimationStyle mWindowAnimationStyle;
    private SharedPreferences sp;
    /**
     * Loaded from the "sp" preferences file in initView; it defaults to true when nothing has been
     * written yet, and the first run writes false.
     */
    private boolean isFirst;//是否是第一次安装打开app
    /**
     * Passed unchanged to the gallery builder's setRecyclerAnimationMode.
     */
    private int animationMode = -1;
    /**
     * While true, item taps toggle selection instead of opening, and the plus, sort, search,
     * settings and new-folder actions only leave selection mode.
     */
    private boolean isMainSelect = false;//是否处于选择的状态

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onSetContentViewPre() {

    }

    @Override
    public void initView() {
        // Looks up the views, wires every toolbar and bottom-bar button to onClick, and reads the
        // first-run flag before the lists are built.
        mIvMainHs = findViewById(R.id.iv_main_hs);
        mTvSelectNum = findViewById(R.id.tv_main_select_num);
        mTvSelectName = findViewById(R.id.tv_main_select);
        mTvMainLjsy = findViewById(R.id.tv_main_ljsy);
        mFlMainAd = findViewById(R.id.fl_main_ad);
        mTvMainLjsy.setOnClickListener(this);
        findViewById(R.id.ll_main_add).setOnClickListener(this);
        findViewById(R.id.ll_main_hs).setOnClickListener(this);
        findViewById(R.id.ll_main_sort).setOnClickListener(this);
        findViewById(R.id.ll_main_search).setOnClickListener(this);
        mIvMainAdd = findViewById(R.id.iv_main_add);
        mIvMainAdd.setOnClickListener(this);
        findViewById(R.id.iv_main_setting).setOnClickListener(this);
        mTvSelectName.setOnClickListener(this);
        findViewById(R.id.ll_main_fx).setOnClickListener(this);
        findViewById(R.id.ll_main_yd).setOnClickListener(this);
        findViewById(R.id.ll_main_hb).setOnClickListener(this);
        findViewById(R.id.ll_main_sc).setOnClickListener(this);
        // Each adapter gets its own empty view, because an Android View can be attached to only
        // one parent at a time.
        emptyOneView = View.inflate(this, R.layout.main_empty, null);
        emptyThreeView = View.inflate(this, R.layout.main_empty, null);
        mLlBottom = findViewById(R.id.ll_main_bottom);
        mRlVipLayout=findViewById(R.id.rl_vip_layout);
        // A private preferences file named "sp" that, in this class, only stores the first-run
        // flag.
        sp = getSharedPreferences("sp", MODE_PRIVATE);
//取得相应的值，如果没有该值，说明还未写入，用true作为默认值
         isFirst = sp.getBoolean("isFirst", true);
        //3列的
        mRcMainFilesThree = findViewById(R.id.rc_mian_files_three);
        // The three-column grid; its adapter receives mTotalFileList itself, not a copy made here.
        gridLayoutManagerThree = new GridLayoutManager(this, 3);
        mRcMainFilesThree.setLayoutManager(gridLayoutManagerThree);
        fileThreeAdapter = new FileThreeAdapter(this, mTotalFileList);
        fileThreeAdapter.setEmptyView(emptyThreeView);
        mRcMainFilesThree.setAdapter(fileThreeAdapter);

        //1列的
        mRcMainFilesOne = findViewById(R.id.rc_mian_files_one);
        gridLayoutManagerOne = new GridLayoutManager(this, 1);
        mRcMainFilesOne.setLayoutManager(gridLayoutManagerOne);
        fileOneAdapter = new FileOneAdapter(this, mTotalFileList);
        fileOneAdapter.setEmptyView(emptyOneView);
        mRcMainFilesOne.setAdapter(fileOneAdapter);

        // Restores the saved layout: the three-column list and its icon when isHorizontal is true,
        // otherwise the single-column list.
        if (isHorizontal) {
            mRcMainFilesOne.setVisibility(View.GONE);
            mRcMainFilesThree.setVisibility(View.VISIBLE);
            mIvMainHs.setBackground(getResources().getDrawable(R.mipmap.main_hs_three));
        } else {
            mRcMainFilesOne.setVisibility(View.VISIBLE);
            mRcMainFilesThree.setVisibility(View.GONE);
            mIvMainHs.setBackground(getResources().getDrawable(R.mipmap.main_hs_one));
        }

        // Outside selection mode, a throttled tap opens a PDF in the detail screen or a folder in
        // the folder screen; in selection mode it toggles the item's absolute path in mSelectMap.
        fileThreeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                        if (!isMainSelect) {//没有选择
                                                            if (FastClickUtils.isFastClick()) {
                                                                if (FileUtils.isPDFAndNotDirectory(mTotalFileList.get(position))) {//是文件
                                                                    // The detail screen is started first and the file is
                                                                    // posted as a sticky event 200 ms later, so it is
                                                                    // still held for a subscriber that registers after
                                                                    // the post; the item is read from the list when the
                                                                    // delayed task runs.
                                                                    PdfDetailActivity.forwardPdfDetailActivity(MainActivity.this, false);

                                                                    //延迟200毫秒发送
                                                                    new Handler().postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            EventBus.getDefault().postSticky(new PdfPostFileEvent(mTotalFileList.get(position)));
                                                                        }
                                                                    }, 200);


                                                                } else {//是个文件夹
                                                                    // Anything that is not a PDF file, including a
                                                                    // folder, is passed on by name and path.
                                                                    FolderDetailActivity.forwardFolderDetailActivity(MainActivity.this,
                                                                            mTotalFileList.get(position).getName(), mTotalFileList.get(position).getPath());
                                                                }
                                                            }
                                                        } else {//选择的状态
                                                            if (mSelectMap.containsKey(mTotalFileList.get(position).getAbsolutePath())) {
                                                                //包含了,进行删除
                                                                mSelectMap.remove(mTotalFileList.get(position).getAbsolutePath());
                                                            } else {
                                                                mSelectMap.put(mTotalFileList.get(position).getAbsolutePath(), mTotalFileList.get(position).getAbsolutePath());
                                                            }
                                                            // Both adapters get the map so that switching
                                                            // layouts keeps the marks; the label then shows the
                                                            // yxz string followed by the count, for example the
                                                            // string plus 3 after three taps on different items.
                                                            fileThreeAdapter.setSelectMap(mSelectMap);
                                                            fileOneAdapter.setSelectMap(mSelectMap);
                                                            mTvSelectNum.setText(getString(R.string.yxz) + mSelectMap.size());
                                                        }
                                                    }
                                                }
        );
        // Same behaviour as the three-column listener, so tapping in either layout gives identical
        // results.
        fileOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                                  @Override
                                                  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                      if (!isMainSelect) {//没有选择
                                                          if (FastClickUtils.isFastClick()) {

                                                              if (FileUtils.isPDFAndNotDirectory(mTotalFileList.get(position))) {//是文件

                                                                  PdfDetailActivity.forwardPdfDetailActivity(MainActivity.this, false);
                                                                  //延迟200毫秒发送
                                                                  new Handler().postDelayed(new Runnable() {
                                                                      @Override
                                                                      public void run() {
                                                                          EventBus.getDefault().postSticky(new PdfPostFileEvent(mTotalFileList.get(position)));
                                                                      }
                                                                  }, 200);

                                                              } else {//是个文件夹
                                                                  FolderDetailActivity.forwardFolderDetailActivity(MainActivity.this,
                                                                          mTotalFileList.get(position).getName(), mTotalFileList.get(position).getPath());
                                                              }
                                                          }
                                                      } else {//选择的状态
                                                          if (mSelectMap.containsKey(mTotalFileList.get(position).getAbsolutePath())) {
                                                              //包含了,进行删除
                                                              mSelectMap.remove(mTotalFileList.get(position).getAbsolutePath());
                                                          } else {
                                                              //不包含添加
                                                              mSelectMap.put(mTotalFileList.get(position).getAbsolutePath(), mTotalFileList.get(position).getAbsolutePath());
                                                          }
                                                          fileThreeAdapter.setSelectMap(mSelectMap);
                                                          fileOneAdapter.setSelectMap(mSelectMap);
                                                          mTvSelectNum.setText(getString(R.string.yxz) + mSelectMap.size());
                                                      }
                                                  }
                                              }
        );

        // The gallery styles must exist before forwardCameraOrPicActivity hands them to
        // PictureSelector.
        getDefaultStyle();

        // The guide keeps appearing on each creation until the user taps its overlay, which stores
        // the flag.
        if (!SharedPreferencesUtil.getInstance().getGuidePdfMain()) {
            showCameraGuide();
        }
        // On a first run the banner stays hidden and the flag is set to false. On later runs a VIP
        // value of "0" with an ad switch not equal to "0" loads the banner; VIP "0" with switch
        // "0", or any other VIP value, hides it.
        if (!isFirst){
            //非第一次启动，显示或隐藏banner
            if ("0".equals(SharedPreferencesUtil.getInstance().getVip())) {//非vip用户
                if ("0".equals(SharedPreferencesUtil.getInstance().getAD_ON_OFF())) {
                    mFlMainAd.setVisibility(View.GONE);
                } else {
                    loadBanner();
                }
            } else {
                mFlMainAd.setVisibility(View.GONE);
            }
        }else {
            //是第一次启动，当前启动不显示banner，并将isFirst变量存储为false
            mFlMainAd.setVisibility(View.GONE);
            // commit writes synchronously, so the flag is stored before initView returns.
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isFirst", false);
            editor.commit();
        }

        // Needed so that GoumaiVipEvent reaches onEventMainThread; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }
    /**
     * Receives the images picked in the gallery and passes them, with Constants.PATH, to the
     * picture editing screen; a cancel only logs.
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        public MyResultCallback() {
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            // The cast works only when the picker supplies an ArrayList.
            PicEditActivity.forwardPicEditActivity(MainActivity.this, (ArrayList<LocalMedia>) result, Constants.PATH);
        }

        @Override
        public void onCancel() {
            Log.i("WeChat", "PictureSelector Cancel");
        }
    }
    /**
     * 获取vip变化来隐藏banner
     * @param event
     */
    @Subscribe
    public void onEventMainThread(GoumaiVipEvent event) {
        // Any VIP type other than "0" hides a visible banner; a "0" event leaves the banner as it
        // is and never shows it again.
        if (!"0".equals(event.getVipType())) {
            if (mFlMainAd.getVisibility() == View.VISIBLE) {
                mFlMainAd.setVisibility(View.GONE);
            }
        }
    }
    /**
     * @方法名: getDefaultStyle
     * @功能描述: 获取默认的主题色 使用PictureSelector 默认相册主题
     */
    private void getDefaultStyle() {
        // Fills the gallery theme with a white status bar and title bar, black title text and the
        // app's colours for the preview and complete labels, then builds the crop theme from the
        // same status-bar font setting.
        mPictureParameterStyle = new PictureParameterStyle();
        //设置相册Activity主题为浅色模式
        mPictureParameterStyle.isChangeStatusBarFontColor = true;
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#FFFFFF");
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        mPictureParameterStyle.pictureTitleUpResId = R.mipmap.ic_black_arrow_up;
        mPictureParameterStyle.pictureTitleDownResId = R.mipmap.ic_black_arrow_down;
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        mPictureParameterStyle.pictureLeftBackIcon = R.mipmap.left_back;
        //设置标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.black);
        //设置标题栏右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.black);
        //设置相册列表item框框背景样式
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        //设置相册列表勾选图片样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        //设置相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_fa);
        //设置选择数字样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        //相册列表底部预览文字色值
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.colorPrimary);
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        //相册列表已完成色值
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.colorPrimary);
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        //预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_white);
        //原图按钮勾选样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        //原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.app_color_53575e);
        //外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;
        //外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        //设置自定义裁剪主题
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, R.color.black),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }

    /**
     * Rebuilds the list shown in both layouts. It clears the image caches so that changed files
     * are not shown from stale thumbnails, empties both lists, copies the listing of
     * Constants.PATH, sorts it by sortType and hands the result to both adapters.
     */
    public void initFile() {
        ImgLoader.clearImageMemoryCache(this);
        ImgLoader.clearImageDiskCache(this);
        mTotalFileList.clear();
        mAddFileList.clear();
        // When the root folder yields null, both lists stay empty and the adapters are told so.
        if (FileUtils.getFile(new File(Constants.PATH)) == null) {
            fileThreeAdapter.notifyDataSetChanged();
            fileOneAdapter.notifyDataSetChanged();
            return;
        }
        //把所有的文件添加到数组中
        for (int i = 0; i < FileUtils.getFile(new File(Constants.PATH)).size(); i++) {
            mAddFileList.add(FileUtils.getFile(new File(Constants.PATH)).get(i));
        }
        // Persisting here covers every sort choice, since each one ends in a call to initFile.
        SharedPreferencesUtil.getInstance().savaMainSortType(sortType);
        //排序
        for (int i = 0; i < SortType.sortFile(this, mAddFileList, sortType).size(); i++) {
            mTotalFileList.add(SortType.sortFile(this, mAddFileList, sortType).get(i));
        }

        // The adapters receive the same list they already hold, which makes them redraw with the
        // new contents.
        fileThreeAdapter.setNewData(mTotalFileList);
        fileOneAdapter.setNewData(mTotalFileList);

    }

    @Override
    public void onClick(View v) {
        // Dispatches every click wired in initView; the cases that return early skip the shared
        // break path.
        switch (v.getId()) {
            // Resets isCreateFolder so that a permission result later opens the camera or gallery
            // instead of the folder dialog.
            case R.id.iv_main_add:
                isCreateFolder = false;
                //加号
                if (isMainSelect) {
                    returnNoSelect();
                    return;
                }
                // The gallery path asks only for storage permissions; the camera path also needs
                // CAMERA, so it uses the larger array.
                DialogUtil.showPicOrCameraDialog(this, new DialogUtil.chooseCameraOrPicInterface() {
                    @Override
                    public void pic() {
                        //选择图片
                        isChooseCamera = false;
                        checkPermissions(picPermissions);
                    }

                    @Override
                    public void camera() {
                        //选择拍照
                        isChooseCamera = true;
                        checkPermissions(cameraPermissions);
                    }
                });
                return;
            case R.id.iv_main_setting:
                // Throttled so that a double tap does not open settings twice; in selection mode
                // it only leaves selection mode.
                if (FastClickUtils.isFastClick()) {
                    if (isMainSelect) {
                        returnNoSelect();
                        return;
                    }
                    MainSettingActivity.forwardMainSettingActivity(this);
                }

                break;
            case R.id.tv_main_ljsy:
                if (FastClickUtils.isFastClick()) {
                    // Throttled launch of SjdgjzhActivity.
                    SjdgjzhActivity.forwardSjdgjzhActivity(this);
                }
                break;
            // Marks the pending action as folder creation before permissions are checked.
            case R.id.ll_main_add:
                //创建文件夹
                isCreateFolder = true;
                if (isMainSelect) {
                    returnNoSelect();
                    return;
                }
                // Below API 23 this branch is skipped, so the button then ends without showing the
                // folder dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissions(needPermissions);
                }

                break;
            case R.id.ll_main_search:
                //点击搜索按钮
                if (isMainSelect) {
                   returnNoSelect();
                    return;
                }
                // The search dialog receives the root path and the current layout flag through its
                // arguments bundle.
                DialogSearchPdfFragment searchPdfFragment = new DialogSearchPdfFragment();
                Bundle b = new Bundle();
                b.putString("path", Constants.PATH);
                b.putBoolean("isHorizontal",isHorizontal);
                searchPdfFragment.setArguments(b);
                searchPdfFragment.show(getSupportFragmentManager(), "show");
                break;
            // Flips between the two grids, swaps the icon to match and saves the choice, so
            // initView restores it next time.
            case R.id.ll_main_hs:
                if (isHorizontal) {
                    isHorizontal = false;
                    mRcMainFilesOne.setVisibility(View.VISIBLE);
                    mRcMainFilesThree.setVisibility(View.GONE);
                    mIvMainHs.setBackground(getResources().getDrawable(R.mipmap.main_hs_one));
                } else {
                    isHorizontal = true;
                    mRcMainFilesOne.setVisibility(View.GONE);
                    mRcMainFilesThree.setVisibility(View.VISIBLE);
                    mIvMainHs.setBackground(getResources().getDrawable(R.mipmap.main_hs_three));
                }
                SharedPreferencesUtil.getInstance().savaMainHorizontal(isHorizontal);
                break;
            case R.id.ll_main_sort:
                if (isMainSelect) {
                  returnNoSelect();
                    return;
                }
                // Each sort choice sets sortType and reloads through initFile, which both re-sorts
                // and saves the new type.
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
            case R.id.tv_main_select:
                // Entering selection mode shows the bottom action bar, hides the plus icon and
                // relabels the button with the main_wc string; a second tap leaves through
                // returnNoSelect.
                if (!isMainSelect) {
                    //显示底部
                    mLlBottom.setVisibility(View.VISIBLE);
                    mIvMainAdd.setVisibility(View.GONE);
                    isMainSelect = true;

                    mTvSelectName.setText(getString(R.string.main_wc));
                } else {
                    returnNoSelect();
                }

                break;
            case R.id.ll_main_fx:
                if (FastClickUtils.isFastClick()) {
                    // Shares whatever is in mSelectMap; with nothing selected the chooser gets an
                    // empty stream list.
                    share(mSelectMap);
                }
                break;
            case R.id.ll_main_yd:
                if (FastClickUtils.isFastClick()) {
                    // Opens the move dialog with no arguments, while the selection stays in the
                    // public mSelectMap.
                    DialogMainMoveFragment dialogMainMoveFragment = new DialogMainMoveFragment();
                    dialogMainMoveFragment.show(getSupportFragmentManager(), "show");
                }
                break;
            case R.id.ll_main_sc:
                // Files are deleted before returnNoSelect, because returnNoSelect clears
                // mSelectMap; initFile then reloads the list without them.
                FileUtils.deleteMapFiles(mSelectMap);
                returnNoSelect();
                initFile();
                break;
        }
    }

    /**
     * Leaves selection mode: it hides the bottom bar, shows the plus icon, restores the main_xz
     * label, empties the map and gives the emptied map to both adapters, and shows the app name in
     * place of the count.
     */
    public void returnNoSelect() {
        mLlBottom.setVisibility(View.GONE);
        mIvMainAdd.setVisibility(View.VISIBLE);
        isMainSelect = false;
        mTvSelectName.setText(getString(R.string.main_xz));
        mSelectMap.clear();
        fileOneAdapter.setSelectMap(mSelectMap);
        fileThreeAdapter.setSelectMap(mSelectMap);
        mTvSelectNum.setText(getString(R.string.app_name));
    }

    //6.0权限开始
    /**
     * @methodName: checkPermissons
     * @params: [permission]
     * @return: void
     * @description: 判断是否需要申请权限
     */
    private void checkPermissions(String... permission) {
        // Chooses between acting now and asking the system. Below API 23, or with a target below
        // 23, it acts at once. Otherwise it collects the permissions still needing a request and,
        // if there are any, asks for them by reflection, letting onRequestPermissionsResult
        // continue; with none it acts at once.
        try {
            // Below API 23, or with a target below 23, permissions come from install time, so the
            // folder dialog or the camera or gallery opens at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                // 如果没有申请权限的消息，就直接初始化应用吧....<6.0
                if (isCreateFolder) {
                    showCreateFolderNameDialog();
                } else {
                    forwardCameraOrPicActivity();
                }
                return;
            }

            // A null result, produced when the lookup throws, fails the size test and falls
            // through to acting at once.
            List<String> needRequestPermissonList = findDeniedPermissions(permission);
            if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {

                try {
                    String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                    // requestPermissions is found by name with a (String[], int) signature and
                    // invoked on this activity; any failure is swallowed, so nothing happens and
                    // no result callback follows.
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});
                    method.invoke(this, array, PERMISSON_REQUESTCODE);
                } catch (Throwable e) {

                }
            } else {
                // Every permission is already granted, so the pending action runs without a
                // request.
                if (isCreateFolder) {
                    showCreateFolderNameDialog();
                } else {
                    forwardCameraOrPicActivity();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @methodName: findDeniedPermissions
     * @params: [permissions]
     * @return: java.util.List<java.lang.String>
     * @description: 获取权限集合
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // Returns the permissions to request: each one that is not granted, or for which a
        // rationale should be shown. For example, with storage granted and the camera not granted
        // it returns only CAMERA. Below API 23 it returns an empty list, and it returns null if
        // anything throws.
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
     * @methodName: checkMySelfPermission
     * @params: [permission]
     * @return: int
     * @description: 判断是否有此权限
     */
    private int checkMySelfPermission(String permission) {
        // Calls checkSelfPermission by reflection; if the call fails the result is
        // PERMISSION_DENIED, so the permission is treated as missing and gets requested.
        try {
            Method method = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
            return (Integer) method.invoke(this, permission);
        } catch (Throwable e) {

        }

        return PackageManager.PERMISSION_DENIED;
    }

    /**
     * @methodName: shouldShowMyRequestPermissionRationale
     * @params: [permission]
     * @return: boolean
     * @description: 是否需要弹出提示
     */
    private boolean shouldShowMyRequestPermissionRationale(String permission) {
        // Calls shouldShowRequestPermissionRationale by reflection; a failure counts as false, so
        // it alone never adds a permission to the request list.
        try {
            Method method = getClass().getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
            return (Boolean) method.invoke(this, permission);
        } catch (Throwable e) {

        }

        return false;
    }

    /**
     * @methodName: verifyPermissions
     * @params: [grantResults]
     * @return: boolean
     * @description: 判断是否有该权限
     */
    private boolean verifyPermissions(int[] grantResults) {
        // True only when the array is non-empty and every entry is PERMISSION_GRANTED; an empty
        // array, as returned for an interrupted request, gives false.
        try {
            // Check if all permissions were granted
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
    //6.0权限结束

    //界面可见的时候刷新加载文件
    @Override
    protected void onResume() {
        // Reloads the files each time the screen becomes visible, so changes made on other screens
        // appear here; the VIP layout is shown only while the stored VIP value is "0".
        super.onResume();

        initFile();
        if (!"0".equals(SharedPreferencesUtil.getInstance().getVip())) {
            mRlVipLayout.setVisibility(View.GONE);
        } else {
            mRlVipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Results for other request codes, or below API 23, are ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == PERMISSON_REQUESTCODE) {
                if (!verifyPermissions(grantResults)) {

                    // Any refused permission leads to the dialog that points the user to the app's
                    // settings screen.
                    showMissingPermissionDialog();

                } else {
                    if (isCreateFolder) {
                        // The folder dialog appears only after the grant, mirroring the direct
                        // path in checkPermissions.
                        showCreateFolderNameDialog();
                    } else {
                        // After a fresh grant, the camera path opens its screen. For the gallery
                        // path, the grant reloads the file list, and the gallery opens as well.
                        if (isChooseCamera) {
                            forwardCameraOrPicActivity();
                        } else {
                            initFile();
                            forwardCameraOrPicActivity();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

/**
 * @methodName:
 * @params: []
 * @return:
 * @description: 创建文件夹
 */
public void showCreateFolderNameDialog() {
    // The chosen name goes to FileUtils.createFile, and the list reloads so the new folder
    // appears.
    DialogUtil.showCreateFolderNameDialog(this, new DialogUtil.creatFolderInterface() {
        @Override
        public void returnFolderName(String folderName) {
            FileUtils.createFile(folderName);
            initFile();//刷新一下
        }
    });
}

    /**
     * @methodName: showMissingPermissionDialog
     * @params: []
     * @return: void
     * @description: 让用户手动设置权限
     */
    private void showMissingPermissionDialog() {
        // Explains the missing permissions; the dialog cannot be dismissed by tapping outside it
        // or by back, so the user must press cancel or settings.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle(getString(R.string.main_perssion_ts));
            builder.setMessage(getString(R.string.main_perssion_dqyyqsbyqx));

            // 取消，不做处理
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

    /**
     * @methodName: startAppSettings
     * @params: []
     * @return: void
     * @description: 启动应用的设置
     */
    private void startAppSettings() {
        try {
            // Opens the system details screen for this package, where the user can grant the
            // refused permissions by hand.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /***
     * @功能描述: 拍照或从相册选择图片
     */
    public void forwardCameraOrPicActivity() {
        // The camera path opens CameraActivity with Constants.PATH as the target. The gallery path
        // opens PictureSelector for 1 to 5 images in multiple mode, with compression and no
        // cropping or preview, and delivers the result to MyResultCallback.
        if (isChooseCamera) {
            CameraActivity.openCertificateCamera(this, Constants.PATH, false, false);
        } else {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .theme(R.style.picture_white_style)
                    .isWeChatStyle(false)//是否使用微信主题
                    .isUseCustomCamera(false)//是否使用自定义拍照界面
                    .setLanguage(-1)//语言
                    .isPageStrategy(true)//分页加载
                    .setPictureStyle(mPictureParameterStyle)//动态自定义相册主题
                    .setPictureCropStyle(mCropParameterStyle)//动态自定义裁剪主题
                    .setPictureWindowAnimationStyle(mWindowAnimationStyle)//设置相册动画效果
                    .setRecyclerAnimationMode(animationMode)//动画效果
                    .isWithVideoImage(true)//图片和视频同时显示
                    .isMaxSelectEnabledMask(true)//选择数到了最大阀值列表是否启用蒙层
                    .maxSelectNum(5)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .maxVideoSelectNum(1) // 视频最大选择数量
                    .imageSpanCount(4) // 每行显示个数
                    .isReturnEmpty(false)// 未选择图片时点击完成是否可以返回
                    .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//指定竖屏还是横屏
                    .isOriginalImageControl(false) // 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                    .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选
                    .isSingleDirectReturn(false) // 单选模式下 是否直接返回，PictureConfig.SINGLE模式下有效
                    .isPreviewImage(false) // 是否可预览图片
                    .isPreviewVideo(false) // 是否可预览视频
                    .isEnablePreviewAudio(false) // 是否可播放音频
                    .isCamera(false) // 是否显示拍照按钮
                    .isZoomAnim(true) // 图片列表点击 缩放效果
                    .isEnableCrop(false) // 是否裁剪
                    .isCompress(true) // 是否压缩
                    .compressQuality(100)// 图片压缩后输出质量 0~100
                    .synOrAsy(true) //同步true或异步false 压缩
                    .withAspectRatio(3, 4)// 裁剪比例
                    .hideBottomControls(true)// 是否隐藏uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .isOpenClickSound(false)// 是否开启点击声音
                    .cutOutQuality(90)// 裁剪输出质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .videoQuality(1)// 视频录制质量 0 or 1
                    .forResult(new MyResultCallback());// 结果回调
        }
    }

    @Override
    public String getPageName() {
        // Returns the fully qualified class name as this screen's page name.
        return MainActivity.class.getName();
    }

    /**
     * @methodName:
     * @params: [context]
     * @return:
     * @description: 界面跳转
     */
    public static void forwardMainActivity(Context context) {
        // Starts this screen from any Context.
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    //显示引导
    private void showCameraGuide() {
        // Covers the screen with an overlay that highlights the plus icon inside a round shape and
        // cannot be closed with the back key.
        Curtain curtain = new Curtain(this)
                .with(findViewById(R.id.iv_main_add))
                .setTopView(R.layout.guide_main_camera)
                .setCancelBackPressed(false)//返回键不可点
                .withShape(findViewById(R.id.iv_main_add), new RoundShape(200));//设置背景圆圈大小
        curtain.setCallBack(new Curtain.CallBack() {

            @Override
            public void onShow(IGuide iGuide) {
                // Only a tap on the overlay root dismisses the guide, and it stores the flag that
                // initView checks, so the guide is shown only until that first tap.
                View view = iGuide.findViewByIdInTopView(R.id.fl_root);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iGuide.dismissGuide();
                        SharedPreferencesUtil.getInstance().savaGuidePdfMain(true);
                    }
                });

            }

            @Override
            public void onDismiss(IGuide iGuide) {

            }
        });

        curtain.show();

    }

    /**
     * @description: 分享
     */
    public void share(HashMap<String, String> shareMap) {

        // Builds file URIs for every selected path: a folder adds each PDF returned by
        // getPdfsFromPdfFolder for its contents, and a file adds itself. For example, a folder
        // holding two PDFs plus one selected file gives three URIs.
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (String key : shareMap.keySet()) {
            if (new File(key).isDirectory()) {//文件夹
                if (FileUtils.getPdfsFromPdfFolder(new File(key).listFiles()).size() > 0) {
                    for (int i = 0; i < FileUtils.getPdfsFromPdfFolder(new File(key).listFiles()).size(); i++) {
                        imageUris.add(Uri.fromFile(new File(FileUtils.getPdfsFromPdfFolder(new File(key).listFiles()).get(i).getAbsolutePath())));
                    }
                }
            } else {//文件
                imageUris.add(Uri.fromFile(new File(key)));
            }
        }
        Intent shareIntent = new Intent();
        // All URIs travel in one ACTION_SEND_MULTIPLE intent with a wildcard type, and the system
        // chooser lets the user pick the target app.
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("*/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * 加载banner广告
     */
    public void loadBanner() {


        // Loads the banner into mFlMainAd; the container is shown when loading completes and
        // hidden when it fails.
        AdvExecute.create().executeBanner(this, mFlMainAd, new AdvExecute.OnCompleteListener() {
            @Override
            public void onComplete(int resultCode, boolean hasClickClose) {
                //改变UI
                mFlMainAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String type) {
                mFlMainAd.setVisibility(View.GONE);

            }

        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the register call in initView, so that no events are delivered after the activity
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Drives the system camera for a new scan, an added page or a replaced page, then hands the
 * decoded photos to the photo-edit screen. openCertificateCamera picks the document type, asking
 * the user only for new scans, and forwardCameraActivity packs it into extras. initView launches
 * the camera straight away. onActivityResult takes a second shot for ID cards (front, then back),
 * downsamples each photo to screen size, and deletes the temp files. It then opens the edit screen
 * and posts one sticky CameraEditCompleteEvent to it.
 */
package com.velvenia.aiscanner.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.base.BaseActivity;
import com.velvenia.aiscanner.event.CameraEditCompleteEvent;
import com.velvenia.aiscanner.util.DialogUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 拍照页面：用系统相机拍照（身份证拍正反两张），照片交给拍照编辑页面
 */
public class CameraActivity extends BaseActivity {
    private static final int REQUEST_CAMERA = 1;
    private String filepath; //pdf保存的文件夹
    private boolean isAdd; //是否是pdf增加页面
    private boolean isTh; //是否是替换页面
    private int type; //1文档 4身份证 6户主页
    /**
     * Temp file of the first shot, which is the front side for ID cards.
     */
    private File fontFile;
    /**
     * Stays null unless type is 4. Its null state is how onActivityResult knows the back side
     * still has to be shot.
     */
    private File backFile;

    /**
     * 新建扫描先选类型，增加或替换页面只拍文档。选择框里取消就留在原页面
     */
    public static void openCertificateCamera(final Activity activity, final String path, final boolean isAdd, final boolean isTh) {
        // Adding or replacing a page of an existing PDF always uses type 1, the document type, and
        // skips the chooser.
        if (isAdd || isTh) {
            forwardCameraActivity(activity, path, isAdd, isTh, 1);
            return;
        }
        DialogUtil.showWdSfzHzDialog(activity, new DialogUtil.chooseWdSfzHz() {
            @Override
            public void wd() {
                forwardCameraActivity(activity, path, false, false, 1);
            }

            @Override
            public void sfz() {
                forwardCameraActivity(activity, path, false, false, 4);
            }

            @Override
            public void hz() {
                forwardCameraActivity(activity, path, false, false, 6);
            }
        });
    }

    private static void forwardCameraActivity(Activity activity, String path, boolean isAdd, boolean isTh, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("filepath", path);
        intent.putExtra("isadd", isAdd);
        intent.putExtra("isth", isTh);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public void onSetContentViewPre() {

    }

    @Override
    public void initView() {
        filepath = getIntent().getStringExtra("filepath");
        isAdd = getIntent().getBooleanExtra("isadd", false);
        isTh = getIntent().getBooleanExtra("isth", false);
        // A missing extra falls back to 1, the document type.
        type = getIntent().getIntExtra("type", 1);
        fontFile = takePhoto();
    }

    /**
     * 打开系统相机，照片存到临时文件夹
     */
    private File takePhoto() {
        File file = new File(Constants.CMAERA_PATH_TEMP, System.currentTimeMillis() + ".jpg");
        // Makes sure the temp folder exists before the camera app writes the photo to this path.
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, REQUEST_CAMERA);
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            //取消拍照，回到原页面
            fontFile.delete();
            finish();
            return;
        }
        // For an ID card the first OK result is the front. backFile is still null, so a second
        // shot starts and this call returns without building the event. The second OK result falls
        // through with both files set.
        if (type == 4 && backFile == null) {
            //身份证再拍反面
            backFile = takePhoto();
            return;
        }
        // Decoding here also deletes both temp files, so the bitmaps in the event are the only
        // copies.
        final CameraEditCompleteEvent event = new CameraEditCompleteEvent(decodePhoto(fontFile),
                backFile == null ? null : decodePhoto(backFile), type, filepath);
        CameraEditActivity.forwardCameraEditActivity(this, isAdd, isTh);
        //编辑页面注册EventBus之后再发送
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().postSticky(event);
            }
        }, 500);
        // finish runs at once, but the delayed post still fires, because the Handler is bound to
        // the main looper, not to this screen.
        finish();
    }

    /**
     * 按屏幕大小采样读取照片，读完删除临时文件
     */
    private Bitmap decodePhoto(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass fills outWidth/outHeight only; no pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int max = Math.max(dm.widthPixels, dm.heightPixels);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits the screen's longer side. Example: a
        // 4000x3000 photo on a 2340-pixel screen gives 4000/1 = 4000 > 2340, then 4000/2 = 2000 ≤
        // 2340, so inSampleSize ends at 2.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        file.delete();
        return bitmap;
    }

    @Override
    public String getPageName() {
        return CameraActivity.class.getName();
    }
}

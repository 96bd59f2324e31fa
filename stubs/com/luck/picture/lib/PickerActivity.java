// Stand-in for the image picker library (PictureSelector): the picker screen. It lists the images in the DCIM and
// Pictures folders of external storage (newest first), lets the user check between the builder's min and max
// counts, and on "完成" compresses them and hands them to the builder's listener; cancel or back
// calls onCancel.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PickerActivity extends Activity {
    /** 由 PictureSelector.forResult 交给本页面的请求 */
    static PictureSelector request;

    private PictureSelector config;
    private final List<File> images = new ArrayList<>();
    private final ArrayList<LocalMedia> selected = new ArrayList<>();
    private TextView confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config = request;
        setTheme(config.theme);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(config.requestedOrientation);
        setContentView(R.layout.picture_picker);
        selected.addAll(config.selectionData);

        // This stub only walks the DCIM and Pictures folders on external storage, while
        // PictureSelector reads images through MediaStore, so pictures kept in other folders never
        // appear in the grid.
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        GridView grid = findViewById(R.id.picture_grid);
        grid.setNumColumns(config.imageSpanCount);
        grid.setEmptyView(findViewById(R.id.picture_empty));
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        confirm = findViewById(R.id.picture_confirm);
        confirm.setOnClickListener(v -> complete());
        findViewById(R.id.picture_cancel).setOnClickListener(v -> onBackPressed());

        PictureParameterStyle style = config.pictureStyle;
        findViewById(R.id.picture_title_bar).setBackgroundColor(style.pictureTitleBarBackgroundColor);
        ((TextView) findViewById(R.id.picture_title)).setTextColor(style.pictureTitleTextColor);
        ((TextView) findViewById(R.id.picture_cancel)).setTextColor(style.pictureCancelTextColor);
        findViewById(R.id.picture_bottom_bar).setBackgroundColor(style.pictureBottomBgColor);
        showCount();
    }

    private void findImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".bmp")) {
                images.add(file);
            }
        }
    }

    private int indexOfSelected(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (path.equals(selected.get(i).getRealPath())) {
                return i;
            }
        }
        return -1;
    }

    private void toggle(File file) {
        int index = indexOfSelected(file.getAbsolutePath());
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= config.maxSelectNum) {
            Toast.makeText(this, getString(R.string.picture_max_num, config.maxSelectNum), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(new LocalMedia(file.getAbsolutePath()));
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        confirm.setText(getString(R.string.picture_completed, selected.size(), config.maxSelectNum));
        PictureParameterStyle style = config.pictureStyle;
        confirm.setTextColor(selected.size() >= config.minSelectNum && !selected.isEmpty()
                ? style.pictureCompleteTextColor : style.pictureUnCompleteTextColor);
    }

    private void complete() {
        if (selected.size() < config.minSelectNum) {
            Toast.makeText(this, getString(R.string.picture_min_num, config.minSelectNum), Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < selected.size(); i++) {
            compress(selected.get(i), i);
        }
        request = null;
        config.listener.onResult(new ArrayList<>(selected));
        finish();
    }

    /** 不小于 minimumCompressSize KB 的图片按 compressQuality 另存为缓存目录里的新 JPEG */
    private void compress(LocalMedia media, int index) {
        File source = new File(media.getRealPath());
        if (media.getCompressPath() != null || source.length() < config.minimumCompressSize * 1024L) {
            return;
        }
        Bitmap bitmap = BitmapUtils.openImage(source.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        File out = new File(getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, config.compressQuality, os);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        media.setCompressPath(out.getAbsolutePath());
    }

    @Override
    public void onBackPressed() {
        request = null;
        config.listener.onCancel();
        super.onBackPressed();
    }

    private void showThumbnail(String path, ImageView imageView) {
        config.imageEngine.loadImage(this, path, imageView);
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.picture_picker_item, parent, false);
            view.getLayoutParams().height = ((GridView) parent).getColumnWidth();
            File file = images.get(position);
            CheckBox check = view.findViewById(R.id.picture_item_check);
            check.setButtonDrawable(config.pictureStyle.pictureCheckedStyle);
            check.setChecked(indexOfSelected(file.getAbsolutePath()) >= 0);
            if (!file.getAbsolutePath().equals(view.getTag())) {
                view.setTag(file.getAbsolutePath());
                showThumbnail(file.getAbsolutePath(), view.findViewById(R.id.picture_item_image));
            }
            view.setOnClickListener(v -> toggle(file));
            return view;
        }
    }
}

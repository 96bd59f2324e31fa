// Stand-in for the image picker library (PictureSelector): the image-loading engine the app hands the picker.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public interface ImageEngine {
    /** 把 url（本地路径）的图片显示到 imageView */
    void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView);
}

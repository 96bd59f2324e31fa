/*
 * Static Glide helpers that show a path or a Bitmap in an ImageView, tied to that view's context,
 * and clear Glide's memory or disk cache.
 */
package com.velvenia.aiscanner.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 图片加载
 */
public class ImgLoader {

    public static void display(String path, ImageView imageView) {
        // The view's context decides which lifecycle Glide ties this request to.
        Glide.with(imageView.getContext()).load(path).into(imageView);
    }

    public static void displayBitmap(Bitmap bitmap, ImageView imageView) {
        Glide.with(imageView.getContext()).load(bitmap).into(imageView);
    }

    /**
     * 清除内存缓存，须在主线程调用
     */
    public static void clearImageMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * 清除磁盘缓存，Glide 要求在子线程执行
     */
    public static void clearImageDiskCache(final Context context) {
        // Each call starts a new thread and returns at once, so the caller is never told when the
        // disk cache has been cleared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}

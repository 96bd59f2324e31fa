// Stand-in for the image picker library (PictureSelector): the bitmap helpers the app calls (view snapshot, open,
// save as JPEG, temp save, greyscale, black and white).
package com.luck.picture.lib.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** 把 view 当前的样子画成 bitmap；view 还没有大小时返回 null */
    public static Bitmap getBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 读取图片文件，读不出时返回 null */
    public static Bitmap openImage(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** 以 JPEG 保存到 file */
    public static void saveBitmapFile(Bitmap bitmap, File file) {
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 以 JPEG 保存到临时目录（Android 上 java.io.tmpdir 就是应用的缓存目录），返回写好的文件 */
    public static File saveTempBitmap(Bitmap bitmap) {
        File file = new File(System.getProperty("java.io.tmpdir"), "temp_" + System.currentTimeMillis() + ".jpg");
        saveBitmapFile(bitmap, file);
        return file;
    }

    /** 灰度化 */
    public static Bitmap toGrayscale(Bitmap bitmap) {
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }

    /** 黑白化：亮度不低于一半的像素变白，其余变黑 */
    public static Bitmap convertToBlackWhite(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int luminance = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            pixels[i] = luminance >= 128 ? Color.WHITE : Color.BLACK;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}

/*
 * Copies a Bitmap's pixels once into a row-major int array so that filters can read channels and
 * write pixels by x and y without touching any Bitmap, and LvImage itself never writes to image.
 * Nothing reaches destImage until copyPixelsFromBuffer runs, so getImage returns the filtered
 * result only after that call.
 */
package com.velvenia.aiscanner.util.filelvjing;

import android.graphics.Bitmap;

/**
 * 滤镜处理用的图片。image 是原图，像素读进 colorArray 后由滤镜逐点读写，
 * copyPixelsFromBuffer 把 colorArray 写进 destImage，getImage 返回 destImage。
 */
public class LvImage implements Cloneable {
    //原始图片
    public Bitmap image;
    //处理后的图片
    public Bitmap destImage;
    //像素，ARGB，按行存放
    private int[] colorArray;

    private int width;
    private int height;

    public LvImage(Bitmap img) {
        this.image = img;
        width = img.getWidth();
        height = img.getHeight();
        destImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One int per pixel, so a 600×800 bitmap takes 480,000 ints.
        colorArray = new int[width * height];
        img.getPixels(colorArray, 0, width, 0, 0, width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRComponent(int x, int y) {
        // Pixel (x, y) sits at index y*width + x, so with width 600 the pixel (10, 2) is at index
        // 1210; x must be below width and y below height.
        return (colorArray[y * width + x] >> 16) & 0xff;
    }

    public int getGComponent(int x, int y) {
        return (colorArray[y * width + x] >> 8) & 0xff;
    }

    public int getBComponent(int x, int y) {
        return colorArray[y * width + x] & 0xff;
    }

    /**
     * 设置像素颜色，每个分量只取低8位，所以转成 byte 的分量(-128~127)也能还原成 0~255
     */
    public void setPixelColor(int x, int y, int r, int g, int b) {
        // Alpha is always written as 0xff, so the result is opaque whatever the source alpha was;
        // for example, r = -56 keeps only its low byte and is stored as 200.
        colorArray[y * width + x] = 0xff000000 | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
    }

    /**
     * 把处理后的像素写进 destImage
     */
    public void copyPixelsFromBuffer() {
        destImage.setPixels(colorArray, 0, width, 0, 0, width, height);
    }

    public Bitmap getImage() {
        return destImage;
    }

    /**
     * 复制一份像素，滤镜从副本读、往原图写；两份共用 image 和 destImage
     */
    @Override
    public LvImage clone() {
        try {
            LvImage lvImage = (LvImage) super.clone();
            // super.clone copies only the array reference; cloning the array here is what keeps
            // reads from the copy unchanged while the original is being written.
            lvImage.colorArray = colorArray.clone();
            return lvImage;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Bundles the results of a camera edit into one object to pass along: two bitmaps named fontBitmap
 * and backBitmap, an int type and a path. Each value is set by the constructor and can be read or
 * replaced through its getter and setter.
 */
package com.velvenia.aiscanner.event;

import android.graphics.Bitmap;

public class CameraEditCompleteEvent {


    private Bitmap fontBitmap;

    public Bitmap getFontBitmap() {
        return fontBitmap;
    }

    public void setFontBitmap(Bitmap fontBitmap) {
        this.fontBitmap = fontBitmap;
    }

    public Bitmap getBackBitmap() {
        return backBitmap;
    }

    public void setBackBitmap(Bitmap backBitmap) {
        this.backBitmap = backBitmap;
    }

    private Bitmap backBitmap;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    /**
     * Arguments are stored as given, with no null checks.
     */
    public CameraEditCompleteEvent(Bitmap fontBitmap, Bitmap backBitmap,int type,String path) {
        this.fontBitmap = fontBitmap;
        this.backBitmap = backBitmap;
        this.type=type;
        this.path=path;

    }
}

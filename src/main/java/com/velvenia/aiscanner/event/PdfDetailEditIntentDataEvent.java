/*
 * Event object holding a Bitmap reference rather than a copy, so the sender and the receiver work
 * on the same pixels.
 */
package com.velvenia.aiscanner.event;

import android.graphics.Bitmap;

/**
 * 传给pdf编辑页面的图片
 */
public class PdfDetailEditIntentDataEvent {
    private Bitmap bitmap;

    public PdfDetailEditIntentDataEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

/*
 * Pairs an OcrResultBean with a Bitmap in one object to pass along. Both are set in the
 * constructor, stored without checks, and can be replaced through setters.
 */
package com.velvenia.aiscanner.event;

import android.graphics.Bitmap;

import com.velvenia.aiscanner.bean.OcrResultBean;

public class OcrWbBeanEvent {
    private OcrResultBean bean;

    public OcrResultBean getBean() {
        return bean;
    }

    public void setBean(OcrResultBean bean) {
        this.bean = bean;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private Bitmap bitmap;

    public OcrWbBeanEvent(OcrResultBean bean,Bitmap bitmap) {
        this.bean=bean;
        this.bitmap=bitmap;
    }
}

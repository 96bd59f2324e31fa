/*
 * Event object holding one image file path, fixed by the constructor and read back through
 * getFilepath, with no setter.
 */
package com.velvenia.aiscanner.event;

/**
 * pdf编辑页面保存后传回的图片地址
 */
public class PdfDetailEditGetIntentDataEvent {
    private String filepath;

    public PdfDetailEditGetIntentDataEvent(String filepath) {
        this.filepath = filepath;
    }

    public String getFilepath() {
        return filepath;
    }
}

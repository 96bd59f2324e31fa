/*
 * Event object holding a single image path; the constructor fixes the path and getFilepath reads
 * it back.
 */
package com.velvenia.aiscanner.event;

/**
 * 拍照增加图片后传递图片地址
 */
public class AddPicFromCameraEvent {
    private String filepath;

    public AddPicFromCameraEvent(String filepath) {
        this.filepath = filepath;
    }

    public String getFilepath() {
        return filepath;
    }
}

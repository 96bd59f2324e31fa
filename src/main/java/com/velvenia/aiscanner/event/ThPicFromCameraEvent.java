/*
 * Event object holding one image path for a replaced picture, fixed by the constructor and read
 * through getFilepath.
 */
package com.velvenia.aiscanner.event;

/**
 * 拍照替换图片后传递图片地址
 */
public class ThPicFromCameraEvent {
    private String filepath;

    public ThPicFromCameraEvent(String filepath) {
        this.filepath = filepath;
    }

    public String getFilepath() {
        return filepath;
    }
}

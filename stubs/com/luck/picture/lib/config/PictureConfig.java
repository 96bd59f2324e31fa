// Stand-in for the image picker library (PictureSelector): the selection mode constant the app passes.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** 多选 */
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}

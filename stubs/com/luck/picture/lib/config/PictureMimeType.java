// Stand-in for the image picker library (PictureSelector): the media type the app opens the gallery with.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** 只选图片 */
    public static int ofImage() {
        return 1;
    }
}

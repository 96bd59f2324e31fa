// Stand-in for the image picker library (PictureSelector): the crop screen's colours (the app never crops, so nothing keeps them).
package com.luck.picture.lib.style;

public class PictureCropParameterStyle {
    public PictureCropParameterStyle(int cropTitleBarBackgroundColor, int cropStatusBarColorPrimaryDark,
                                     int cropTitleColor, boolean isChangeStatusBarFontColor) {
    }
}

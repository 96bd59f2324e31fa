// Stand-in for the image picker library (PictureSelector): the window animation style the app passes (it sets nothing in it).
package com.luck.picture.lib.style;

public class PictureWindowAnimationStyle {
}

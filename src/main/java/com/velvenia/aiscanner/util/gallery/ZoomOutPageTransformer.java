/*
 * Scales and fades ViewPager pages by their offset from the centre: a centred page is full size
 * and opaque, and a page one whole page away is 85% size at half opacity.
 */
package com.velvenia.aiscanner.util.gallery;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 翻页时两侧的页面缩小并变淡
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < -1 || position > 1) {
            //完全在屏幕外
            page.setAlpha(0f);
        } else {
            // Scale falls with the offset but never below 0.85, so position 0.1 gives 0.9.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = page.getHeight() * (1 - scaleFactor) / 2;
            float horzMargin = page.getWidth() * (1 - scaleFactor) / 2;
            if (position < 0) {
                // Side pages are shifted toward the centre by horzMargin minus half of vertMargin;
                // with width 600, height 800 and scale 0.9 the shift is 30 - 20 = 10 pixels.
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            // Maps scale 0.85..1 onto alpha 0.5..1, so scale 0.9 gives 0.5 + 0.05/0.15*0.5, about
            // 0.67.
            page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}

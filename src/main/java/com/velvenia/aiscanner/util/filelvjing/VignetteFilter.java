/*
 * Darkens the image toward its edges. Each channel is scaled by a squared falloff that is worked
 * out in fixed-point integers, with no square root. Pixels within an inner squared radius keep
 * their colour. Size sets how much of the squared half-diagonal forms the fading band.
 */
package com.velvenia.aiscanner.util.filelvjing;

public class VignetteFilter implements IImageFilter {
    /// <summary>
    /// 大小
    /// </summary>
    //
    // 摘要:
    //     获取或设置 暗角效果四周比例
    public float Size = 0.5f;

    //
    // 摘要:
    //     新初始化 VignetteFilter 类的新实例
    public VignetteFilter() {
        Size = 0.5f;
    }

    //
    // 摘要:
    //     处理图片。
    //
    // 参数:
    //   image:
    //     需要处理的原始图片。
    //
    // 返回结果:
    //     处理后的图片。
    @Override
    public LvImage process(LvImage image) {
        int ratio;
        if (image.getWidth() > image.getHeight()) {
            // Short side over long side in units of 1/32768. For 800x600 this gives 24576, which
            // is 0.75.
            ratio = 32768 * image.getHeight() / image.getWidth();
        } else {
            ratio = 32768 * image.getWidth() / image.getHeight();
        }
        int midX = image.getWidth() >> 1, midY = image.getHeight() >> 1;
        // Squared half-diagonal. It is compared against squared distances, so no square root is
        // needed.
        int radius = midX * midX + midY * midY;
        // With Size 0.5, the inner half of the squared radius stays untouched and endRadius is the
        // width of the band that fades.
        int midRadius = (int) (radius * (1 - Size));
        int endRadius = radius - midRadius;
        int r, g, b, dx, dy, k, k2;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                r = image.getRComponent(x, y);
                g = image.getGComponent(x, y);
                b = image.getBComponent(x, y);
                dx = (midX - x);
                dy = (midY - y);
                if (image.getWidth() > image.getHeight()) {
                    // Shrinks the offset along the long axis by the ratio, so the falloff uses
                    // short-side units and is round, not stretched.
                    dx = (dx * ratio) >> 15;
                } else {
                    dy = (dy * ratio) >> 15;
                }
                k = dx * dx + dy * dy;
                if (k > midRadius) {
                    // k maps the band onto 256 down to 0 as the point moves outward, and k2
                    // reaches at most 65536. Shifting by 16 therefore multiplies by (k/256)^2.
                    // Halfway through the band, k = 128 and k2 = 16384, so a channel of 200
                    // becomes 50.
                    k = ((radius - k) << 8) / endRadius;
                    k2 = k * k;
                    r = (r * k2) >> 16;
                    g = (g * k2) >> 16;
                    b = (b * k2) >> 16;
                    if (r > 255) {
                        r = 255;
                    } else if (r < 0) r = 0;
                    r = (byte) r;
                    if (g > 255) {
                        g = 255;
                    } else if (g < 0) g = 0;
                    g = (byte) g;
                    if (b > 255) {
                        b = 255;
                    } else if (b < 0) b = 0;
                    b = (byte) b;
                }
                image.setPixelColor(x, y, r, g, b);
            }
        }
        return image;
    }
}

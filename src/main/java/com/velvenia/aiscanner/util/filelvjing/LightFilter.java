package com.velvenia.aiscanner.util.filelvjing;

/**
 * Light effect: pixels inside a circle around Center are brightened, by Light at the center
 * falling linearly to nothing at the circle's edge; pixels outside the circle are copied
 * unchanged.
 */
public class LightFilter implements IImageFilter {
    //
    // 摘要:
    //     获取或设置 光照半径与图片半对角线的比例
    public float Radius = 1.0f;
    //
    // 摘要:
    //     获取或设置 光照强度，中心点每个颜色分量增加的值
    public float Light = 50f;
    //
    // 摘要:
    //     获取或设置 光源位置，归一化。(0.5,0.5) 表示在中心
    public RadialDistortionFilter.Point Center = new RadialDistortionFilter.Point(0.5f, 0.5f);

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
        int width = image.getWidth();
        int height = image.getHeight();
        int centerX = (int) (Center.X * width);
        int centerY = (int) (Center.Y * height);
        // With Radius 1 the circle reaches the corners when Center is in the middle, so the whole
        // image is lit and only the corners keep their brightness.
        float radius = Radius * (float) Math.sqrt((width >> 1) * (width >> 1) + (height >> 1) * (height >> 1));
        int r, g, b, dx, dy, bright;
        float distance;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                r = image.getRComponent(x, y);
                g = image.getGComponent(x, y);
                b = image.getBComponent(x, y);
                dx = x - centerX;
                dy = y - centerY;
                distance = (float) Math.sqrt(dx * dx + dy * dy);
                if (distance < radius) {
                    bright = (int) (Light * (1 - distance / radius));
                    r = Math.min(255, r + bright);
                    g = Math.min(255, g + bright);
                    b = Math.min(255, b + bright);
                }
                image.setPixelColor(x, y, r, g, b);
            }
        }
        return image;
    }
}

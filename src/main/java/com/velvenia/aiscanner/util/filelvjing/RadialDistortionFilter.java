/*
 * Warps the pixels inside a circle around a chosen point and leaves the rest unchanged. Each pixel
 * in the circle reads the unchanged copy at a point moved along its line to the centre, and blends
 * the four nearest pixels there. The fields Radius, Distortion and Center are read on each call to
 * process. The image passed in is written in place and returned.
 */
package com.velvenia.aiscanner.util.filelvjing;

public class RadialDistortionFilter implements IImageFilter
{
    /// <summary>
    /// 中心点
    /// </summary>
    public static class Point
    {
        //
        // 摘要:
        //     X 坐标
        public float X;
        //
        // 摘要:
        //     Y 坐标
        public float Y;

        //
        // 摘要:
        //     新初始化 Point 类的新实例。
        public Point(float x, float y)
        {
            X = x;
            Y = y;
        }
    }

    //
    // 摘要:
    //     获取或设置 扭曲半径与图片短边的比例
    public float Radius = 0.5f;
    //
    // 摘要:
    //     获取或设置 扭曲系数
    public float Distortion = 1.5f;
    //
    // 摘要:
    //     获取或设置 发生扭曲变换的位置，归一化。(0.5,0.5) 表示在中心
    public Point Center = new Point(0.5f, 0.5f);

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

        int Width = image.getWidth();
        int Height = image.getHeight();
        int imgX, imgY, nX, nY;
        float nR, lR, imgR;
        // Center is normalised, so X = 0.5 on a width of 800 gives imgX = 400.
        imgX = (int) (Center.X * (float) Width);
        imgY = (int) (Center.Y * (float) Height);
        // The circle radius is in pixels and scales with the short side: 0.5 on an 800x600 image
        // gives 300.
        imgR = Radius * (float) Math.min(Width, Height);

        // Samples are read from this copy, so pixels already written in image never feed later
        // pixels.
        LvImage src = image.clone();
        int sR, sG, sB, fX0, fY0, fX1, fY1, i, j;
        float fdx0, fdy0, fdx1, fdy1, fY_, fX_;

        for (i = 0; i < Width; i++)
        {


            for (j = 0; j < Height; j++)
            {


                nX = i - imgX;
                nY = j - imgY;
                // Distance from the centre as a fraction of the radius: 0 at the centre and 1 on
                // the circle edge.
                nR = (float) Math.sqrt(nX * nX + nY * nY) / imgR;
                lR = 1 - nR;

                // Only pixels strictly inside the circle are warped; all others take the branch
                // that copies the pixel as it is.
                if (lR > 0)
                {
                    // nR is reused as a scale factor on the offset. It goes to 1 at the edge, so
                    // the warp meets the untouched area without a seam. Example with Distortion
                    // 1.5: distance 0.5 gives lR 0.5, so the factor is 1 - 1.5*0.25 = 0.625, and a
                    // pixel 150 px from the centre samples 93.75 px out.
                    nR = 1 - Distortion * lR * lR;
                    fdx0 = (nX * nR + imgX);
                    fdy0 = (nY * nR + imgY);

                    // The integer part picks the top-left source pixel and the fraction fdx1
                    // becomes the blend weight. fX1 is the next column only when there is a
                    // fraction.
                    fX0 = (int) fdx0;
                    fdx1 = fdx0 - fX0;
                    fX1 = (fdx1 > 0) ? (fX0 + 1) : fX0;

                    fY0 = (int) fdy0;
                    fdy1 = fdy0 - fY0;
                    fY1 = (fdy1 > 0) ? (fY0 + 1) : fY0;

                    // Clamps all four sample coordinates into the image, so a warped point past a
                    // border reuses the edge pixel.
                    if (fX0 < 0)
                    {
                        fX0 = 0;
                    }
                    else if (fX0 >= Width)
                    {
                        fX0 = Width - 1;
                    }
                    if (fX1 < 0)
                    {
                        fX1 = 0;
                    }
                    else if (fX1 >= Width)
                    {
                        fX1 = Width - 1;
                    }
                    if (fY0 < 0)
                    {
                        fY0 = 0;
                    }
                    else if (fY0 >= Height)
                    {
                        fY0 = Height - 1;
                    }
                    if (fY1 < 0)
                    {
                        fY1 = 0;
                    }
                    else if (fY1 >= Height)
                    {
                        fY1 = Height - 1;
                    }

                    // Bilinear weights. With fdx1 0.25 and fdy1 0.5 the four corners weigh 0.375,
                    // 0.125, 0.125 and 0.375, and these add up to 1.
                    fX_ = 1 - fdx1;
                    fY_ = 1 - fdy1;
                    sR =
                            (int) (src.getRComponent(fX0, fY0) * fX_*
                                    fY_ + src.getRComponent(fX1, fY0)* fdx1 * fY_ +
                                    src.getRComponent(fX1, fY1)* fdx1 * fdy1 +
                                    src.getRComponent(fX0, fY1)* fX_* fdy1);
                    sG =
                            (int) (src.getGComponent(fX0, fY0) * fX_*
                                    fY_ + src.getGComponent(fX1, fY0)* fdx1* fY_ +
                                    src.getGComponent(fX1, fY1)* fdx1 * fdy1 +
                                    src.getGComponent(fX0, fY1)* fX_* fdy1);
                    sB =
                            (int) (src.getBComponent(fX0, fY0) * fX_*
                                    fY_ + src.getBComponent(fX1, fY0)* fdx1 * fY_ +
                                    src.getBComponent(fX1, fY1)* fdx1*fdy1 +
                                    src.getBComponent(fX0, fY1) * fX_*fdy1);
                }
                else
                {
                    // Outside the circle the source pixel is copied unchanged.
                    sR = src.getRComponent(i, j);
                    sG = src.getGComponent(i, j);
                    sB = src.getBComponent(i, j);
                }

                image.setPixelColor(i, j, sR, sG, sB);
            }

        }

        return image;
    }

}

/*
 * Contract for one pixel pass over an LvImage; LightFilter, for example, edits the given image in
 * place and returns that same object.
 */
package com.velvenia.aiscanner.util.filelvjing;

/**
 * 滤镜：处理图片的像素并返回结果图片
 */
public interface IImageFilter {
    LvImage process(LvImage image);
}

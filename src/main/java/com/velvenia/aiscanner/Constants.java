/*
 * Holds app-wide constants: external-storage folders for scanned documents and camera photos,
 * paper and card width/height ratios used to size scans on a page, and the name and id passed to
 * the splash ad. The storage paths are computed once, when the class is first loaded, from the
 * external storage directory at that moment.
 */
package com.velvenia.aiscanner;

import android.os.Environment;

/**
 * 常量：文件目录、纸张比例、广告id。
 */
public class Constants {

    //文档根目录，主页列出该目录下的所有文件和文件夹
    public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aiscanner";

    //拍照临时目录，在文档根目录之外，不会出现在主页列表中
    public static final String CMAERA_PATH_TEMP = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aiscanner_temp";

    //拍照目录，在临时目录之下，创建它时临时目录也一起创建
    public static final String CMAERA_PATH = CMAERA_PATH_TEMP + "/camera";

    //A4纸 210x297mm 的宽高比
    public static final float A4_WITGH_HEIGHT_BILI = 210f / 297f;

    //A4纸宽与身份证宽(85.6mm)的比
    public static final float A4_WITGH_ID_BILI = 210f / 85.6f;

    //身份证 85.6x54mm 的宽高比
    public static final float ID_WITGH_HEIGHT_BILI = 85.6f / 54f;

    //A4纸宽与户口本页宽(143mm)的比
    public static final float A4_WITGH_HB_BILI = 210f / 143f;

    //户口本页 143x105mm 的宽高比
    public static final float HZ_WITGH_HEIGHT_BILI = 143f / 105f;

    //开屏广告
    public static final String SSP_APP_NAME = "YOUR_SSP_APP_NAME";

    public static final String SSP_APP_ID = "YOUR_SSP_APP_ID";
}

package com.velvenia.aiscanner.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PdfToBitmapUtil {
    /**
     * Renders every page into a white ARGB_8888 bitmap. Below API 21 it returns an empty list. On
     * any exception it returns the pages rendered before the failure. The bitmaps are not recycled
     * here.
     */
    public static ArrayList<Bitmap> pdfToBitmap(Context context, File pdfFile) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY));


                Bitmap bitmap;
                int pageCount = renderer.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    PdfRenderer.Page page = renderer.openPage(i);

                    // say we render for showing on the screen
                    int dpi = context.getResources().getDisplayMetrics().densityDpi/72;
                    int width = page.getWidth()*dpi;
                    int height = page.getHeight()*dpi;

                    // Each page costs width*height*4 bytes. For example, 612x792 points at factor
                    // 6 is about 70 MB.
                    bitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Areas the page leaves undrawn show this white fill instead of transparency.
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    Rect rect = new Rect(0, 0, width, height);
                    // Here, we render the page onto the Bitmap.
                    // To render a portion of the page, use the second and third parameter. Pass nulls to get the default result.
                    // Pass either RENDER_MODE_FOR_DISPLAY or RENDER_MODE_FOR_PRINT for the last parameter.
                    page.render(bitmap, rect, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                    bitmaps.add(bitmap);

                    // Close the current page before opening another one.
                    page.close();
                }

                // Close the renderer to free up resources
                renderer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmaps;
    }


    //获取 PDF 第一页的宽度
    public static float getPdfWidth(String filePath) {
        float width = 0;
        try {
            PdfReader reader = new PdfReader(filePath);
            Rectangle rectangle = reader.getPageSize(1);
            width = rectangle.getWidth();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return width;
        }
        return width;
    }
    //获取 PDF 第一页的高度
    public static float getPdfHeight(String filePath) {
        float height = 0;
        try {
            PdfReader reader = new PdfReader(filePath);
            Rectangle rectangle = reader.getPageSize(1);
            height = rectangle.getHeight();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return height;
        }
        return height;
    }

}

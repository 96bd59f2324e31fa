package com.velvenia.aiscanner.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The pages of a PDF written as the app writes them come back as bitmaps with what was drawn. */
@RunWith(RobolectricTestRunner.class)
public class PdfToBitmapUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pdfToBitmapRendersEveryPage() throws Exception {
        File pdf = new File(folder.getRoot(), "two.pdf");
        Document document = new Document(PageSize.A4);
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                document.newPage();
            }
            // A black square 200pt wide; on page 2 it sits 200pt further right.
            PdfContentByte canvas = writer.getDirectContent();
            canvas.setColorFill(com.itextpdf.text.BaseColor.BLACK);
            canvas.rectangle(100 + 200 * i, 500, 200, 200);
            canvas.fill();
        }
        document.close();

        ArrayList<Bitmap> bitmaps = PdfToBitmapUtil.pdfToBitmap(RuntimeEnvironment.getApplication(), pdf);

        assertEquals(2, bitmaps.size());
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = bitmaps.get(i);
            // points to pixels: x * k, (842 - y) * k
            float k = bitmap.getWidth() / PageSize.A4.getWidth();
            int inside = bitmap.getPixel((int) ((200 + 200 * i) * k), (int) ((842 - 600) * k));
            int outside = bitmap.getPixel((int) ((200 + 200 * (1 - i)) * k), (int) ((842 - 600) * k));
            assertTrue("page " + i + " square", Color.red(inside) < 60);
            assertEquals("page " + i + " paper", Color.WHITE, outside);
        }
    }
}

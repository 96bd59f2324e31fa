// Stand-in for Android's native PDF engine under Robolectric: a shadow of PdfProcessor (which
// PdfRenderer and its Page call on API 35) that reads and renders the document with PDFBox.
package shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

@Implements(value = PdfProcessor.class, isInAndroidSdk = false, minSdk = 35)
public class ShadowPdfProcessor {
    private PDDocument document;

    @Implementation
    protected void __constructor__() {
    }

    /** Reads the whole file from its start, as the native code does after seeking to 0. */
    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        ensurePdfDestroyed();
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        in.getChannel().position(0);
        document = PDDocument.load(in.readAllBytes());
    }

    @Implementation
    protected int getNumPages() {
        return document.getNumberOfPages();
    }

    /** In points, as the page is shown (rotation applied). */
    @Implementation
    protected int getPageWidth(int pageNum) {
        PDPage page = document.getPage(pageNum);
        PDRectangle box = page.getCropBox();
        return (int) (page.getRotation() % 180 == 0 ? box.getWidth() : box.getHeight());
    }

    @Implementation
    protected int getPageHeight(int pageNum) {
        PDPage page = document.getPage(pageNum);
        PDRectangle box = page.getCropBox();
        return (int) (page.getRotation() % 180 == 0 ? box.getHeight() : box.getWidth());
    }

    /**
     * Draws the page over the bitmap, scaled to fill the clip. The app always passes a clip and
     * no transform.
     */
    @Implementation
    protected void renderPage(int pageNum, Bitmap bitmap, Rect destClip, Matrix transform,
            RenderParams params, boolean renderFormFields) throws IOException {
        int pageWidth = getPageWidth(pageNum);
        int pageHeight = getPageHeight(pageNum);
        Matrix matrix = new Matrix();
        matrix.setScale(destClip.width() / (float) pageWidth, destClip.height() / (float) pageHeight);
        matrix.postTranslate(destClip.left, destClip.top);
        // Render at the resolution the matrix asks for, then let the canvas place it.
        RectF mapped = new RectF(0, 0, pageWidth, pageHeight);
        matrix.mapRect(mapped);
        float scale = Math.max(mapped.width() / pageWidth, mapped.height() / pageHeight);
        BufferedImage image = new PDFRenderer(document).renderImage(pageNum, scale, ImageType.ARGB);
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        Bitmap page = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        matrix.preScale(pageWidth / (float) w, pageHeight / (float) h);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(destClip);
        canvas.drawBitmap(page, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        page.recycle();
    }

    @Implementation
    protected void retainPage(int pageNum) {
    }

    @Implementation
    protected void releasePage(int pageNum) {
    }

    @Implementation
    protected void ensurePdfDestroyed() throws IOException {
        if (document != null) {
            document.close();
            document = null;
        }
    }
}

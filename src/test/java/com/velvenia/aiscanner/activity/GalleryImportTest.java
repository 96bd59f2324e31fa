/*
 * Runs a whole gallery import under Robolectric. The main list's add dialog starts the picker, the
 * picked images reach PicEditActivity, and its next button leads to PicEditCompleteActivity, which
 * either writes the document or drops it. Screens are never launched by one another here: each
 * step reads the intent the previous screen recorded through
 * shadowOf(...).getNextStartedActivity() and starts it by hand through the Screens rule. setUp
 * writes two 400×400 white JPEGs to the public DCIM/Camera and Pictures folders, and the picker
 * grid lists exactly these two. The PDF's pages and image sizes are then checked with PDFBox.
 */
package com.velvenia.aiscanner.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PickerActivity;
import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.TestSupport;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.pqpo.smartcropperlib.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Import from the gallery: the main list's add, the picker over the device's images, then the edit screens: rotate, add, crop, finish or delete. */
@RunWith(RobolectricTestRunner.class)
public class GalleryImportTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Storage is granted up front, so the gallery entry goes straight to the picker; the
        // permission request path is covered in MainActivityTest.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // one image from the camera's folder and one from Pictures
        writeImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/photo.jpg"), 400, 400);
        writeImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "small.jpg"), 400, 400);
    }

    @Test
    public void editedPagesBecomeOnePdfAndItsJpgNamedByDate() throws Exception {
        // pickBothImages returns the intent that the picker's confirm led to, and the edit screen
        // is started from it.
        PicEditActivity edit = screens.start(PicEditActivity.class, pickBothImages());
        // add another: the picker keeps the two and adds a landscape one, which is then rotated
        File third = writeImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "third.jpg"), 300, 200);
        edit.findViewById(R.id.iv_pic_edit_add).performClick();
        // The add tap records an intent for the picker, which is started here from that intent.
        PickerActivity picker = screens.start(PickerActivity.class, shadowOf(edit).getNextStartedActivity());
        GridView grid = picker.findViewById(com.luck.picture.lib.R.id.picture_grid);
        // Grid cells carry their image's absolute path as the view tag, so the new image is found
        // by its path rather than by its position.
        grid.findViewWithTag(third.getAbsolutePath()).performClick();
        picker.findViewById(com.luck.picture.lib.R.id.picture_confirm).performClick();
        // The count shows 3: the two earlier picks were kept and the third was added.
        assertEquals("3", ((TextView) edit.findViewById(R.id.tv_pic_edit_size)).getText().toString());
        RecyclerView thumbnails = edit.findViewById(R.id.rc_pic_edit);
        // Settling lays out the new thumbnail first. findViewHolderForAdapterPosition gives no
        // holder for an item that is not laid out yet.
        ListScreens.settle();
        thumbnails.findViewHolderForAdapterPosition(2).itemView.performClick();
        // With the third thumbnail chosen, this tap turns it. The PDF check below expects the
        // 300×200 image to come out as 200×300.
        edit.findViewById(R.id.iv_pic_edit_fz).performClick();

        PicEditCompleteActivity complete = openCompleteScreen(edit);
        // The counter starts on the first of the three pages.
        assertEquals("1/3", ((TextView) complete.findViewById(R.id.tv_pic_edit_complete_size)).getText().toString());
        // crop the first page by dragging two corners inwards, then take the full page again
        CropImageView crop = complete.findViewById(R.id.vp_pic_edit_complete).findViewById(R.id.iv_crop);
        // Corner (0,0) moves 60 pixels right and down, and corner (1,1) moves 60 pixels left and
        // up. Both move inwards, so the crop shrinks from both sides.
        drag(crop, 0, 0, 60);
        drag(crop, 1, 1, -60);
        // Called before each tap on this screen's buttons, here and in the other flows.
        TestSupport.allowClick();
        complete.findViewById(R.id.ll_pic_edit_kz).performClick();
        // After ll_pic_edit_kz the first crop point sits at (0,0) again, the image's corner, so
        // the drag above no longer applies.
        assertEquals(new Point(0, 0), crop.getCropPoints()[0]);
        TestSupport.allowClick();
        complete.findViewById(R.id.ll_pic_edit_complete_wc).performClick();

        // The expected name is today's month and day taken from the MM-dd pattern, followed by a
        // fixed suffix ending in 1. The same base name is used for both the JPG and the PDF.
        String[] monthDay = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis())).split("-");
        String name = monthDay[0] + "月" + monthDay[1] + "日,文档1";
        assertEquals("生成成功", ListScreens.toast());
        assertTrue(complete.isFinishing());
        // A same-named JPG thumbnail is saved next to the PDF.
        assertTrue(new File(Constants.PATH, name + ".jpg").isFile());
        // PDFBox opens the written file in try-with-resources, so the document is closed even if
        // an assertion fails.
        try (PDDocument pdf = PDDocument.load(new File(Constants.PATH, name + ".pdf"))) {
            assertEquals(3, pdf.getNumberOfPages());
            PDImageXObject first = image(pdf.getPage(0));
            // Both sides of page one's image must be under the 400 pixels of the source, so the
            // page was not stored at the source's full size.
            assertTrue(first.getWidth() < 400 && first.getHeight() < 400);
            PDImageXObject rotated = image(pdf.getPage(2));
            // The third page holds the landscape image turned by a quarter, so its width and
            // height are swapped: 200 by 300.
            assertEquals(200, rotated.getWidth());
            assertEquals(300, rotated.getHeight());
        }
    }

    @Test
    public void deleteLeavesWithoutWriting() throws Exception {
        PicEditCompleteActivity complete = openCompleteScreen(screens.start(PicEditActivity.class, pickBothImages()));
        TestSupport.allowClick();
        complete.findViewById(R.id.ll_pic_edit_complete_delete).performClick();
        // The delete tap opens a confirm dialog, and its confirm view is tapped here.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera_edit_complete_delete).performClick();

        assertTrue(complete.isFinishing());
        // Nothing is left in Constants.PATH, neither a PDF nor a JPG. list() also needs the folder
        // to exist to return an array.
        assertEquals(0, new File(Constants.PATH).list().length);
    }

    /** The edit screen's next: the pages are sent half a second later, and on a slow device the complete screen starts after that. */
    private PicEditCompleteActivity openCompleteScreen(PicEditActivity edit) throws Exception {
        TestSupport.allowClick();
        edit.findViewById(R.id.ll_right).performClick();
        // Idling for 600 ms covers the half-second delay, so by then the edit screen has recorded
        // the intent for the complete screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        PicEditCompleteActivity complete = screens.start(PicEditCompleteActivity.class, shadowOf(edit).getNextStartedActivity());
        ListScreens.settle();
        return complete;
    }

    /** Drags the image's corner (0 or 1 of its width, of its height) by the given pixels on screen. */
    private static void drag(CropImageView view, int right, int bottom, float by) {
        // The corner is first taken in drawable coordinates. For right = 1 and bottom = 1 on a
        // 0..400 bound, that is (400, 400) before mapping.
        Rect bounds = view.getDrawable().getBounds();
        float[] corner = {bounds.left + right * bounds.width(), bounds.top + bottom * bounds.height()};
        // The image matrix maps the corner into the view's content area. Padding is added after
        // mapping because the matrix leaves it out.
        view.getImageMatrix().mapPoints(corner);
        float x = corner[0] + view.getPaddingLeft();
        float y = corner[1] + view.getPaddingTop();
        // Down, move and up events come at 0, 10 and 20 ms. The move and up events share one
        // point, shifted by by on both axes, so a positive value pulls the corner right and down
        // and a negative one pulls it left and up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + by, y + by, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + by, y + by, 0));
    }

    /**
     * Returns the first XObject in the page's resources, cast to an image, or null if the page has
     * none. Each page written by the app here holds one image.
     */
    private static PDImageXObject image(PDPage page) throws Exception {
        PDResources resources = page.getResources();
        for (COSName name : resources.getXObjectNames()) {
            return (PDImageXObject) resources.getXObject(name);
        }
        return null;
    }

    /** Main list: add, gallery; the picker lists the two images, both are checked and confirmed. Returns the next screen. */
    private Intent pickBothImages() {
        MainActivity main = screens.start(MainActivity.class, null);
        main.findViewById(R.id.iv_main_add).performClick();
        // Picks the gallery entry in the dialog that the add button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_folder_dialog_pic).performClick();

        Intent picker = shadowOf(main).getNextStartedActivity();
        // The intent must target the picker library's PickerActivity.
        assertEquals(PickerActivity.class.getName(), picker.getComponent().getClassName());
        PickerActivity pickerActivity = screens.start(PickerActivity.class, picker);
        GridView grid = pickerActivity.findViewById(com.luck.picture.lib.R.id.picture_grid);
        // Only the two images written in setUp are listed.
        assertEquals(2, grid.getAdapter().getCount());
        // Both cells are tapped in grid order, which marks both images.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        pickerActivity.findViewById(com.luck.picture.lib.R.id.picture_confirm).performClick();

        // Confirming closes the picker. The intent the main screen records next is the one for the
        // edit screen.
        assertTrue(pickerActivity.isFinishing());
        return shadowOf(main).getNextStartedActivity();
    }

    private static File writeImage(File file, int width, int height) throws Exception {
        // Parent folders are made first, so nested paths such as Camera/photo.jpg can be written.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A plain white image saved as JPEG at quality 95.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}

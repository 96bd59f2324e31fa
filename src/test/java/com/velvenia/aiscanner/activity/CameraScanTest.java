/*
 * Robolectric tests that drive a scan from FolderDetailActivity through CameraActivity and
 * CameraEditActivity to PdfDetailActivity, answering the camera intent with a generated JPEG and
 * checking the files left in the folder. startScan opens the folder screen and taps through the
 * add dialogs, takePhoto answers one capture, and save follows the camera screen to the edit
 * screen, taps save and waits until the PDF screen is started. The Screens rule destroys every
 * started activity after each test, and setUp resets shared state and grants the permissions
 * before any screen starts.
 */
package com.velvenia.aiscanner.activity;

import static android.os.Looper.getMainLooper;
import static com.velvenia.aiscanner.TestSupport.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;

import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.TestSupport;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/** Scans from a folder with the device's camera answered by the test: document, landscape document, ID card, cancel. */
@RunWith(RobolectricTestRunner.class)
public class CameraScanTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    private File folder;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Granting these up front lets the screens' permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Lives under Constants.PATH, which reset empties and recreates, so each test starts with
        // an empty folder.
        folder = new File(Constants.PATH, "scans");
        folder.mkdirs();
    }

    @Test
    public void documentScanSavesPdfAndBlackAndWhiteJpgAndOpensIt() throws Exception {
        CameraActivity camera = startScan(R.id.tv_wd);
        takePhoto(camera);
        save(camera);

        File[] jpgs = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        // Exactly two entries: one jpg and the pdf with the same base name, which the next line
        // checks.
        assertEquals(2, folder.list().length);
        assertTrue(new File(jpgs[0].getPath().replace(".jpg", ".pdf")).exists());
        // Grey, light and black-and-white ran over the page: the block stays black, the lit paper
        // turns white, and only JPEG edges are in between.
        Bitmap page = BitmapFactory.decodeFile(jpgs[0].getPath());
        int black = 0, white = 0, grey = 0;
        for (int x = 0; x < page.getWidth(); x++) {
            for (int y = 0; y < page.getHeight(); y++) {
                // The sheet and the block are neutral greys, 150 and 40 on every channel, so red
                // alone stands for brightness.
                int v = Color.red(page.getPixel(x, y));
                // Below 40 counts as black and above 215 as white, leaving a margin from 0 and 255
                // for JPEG noise.
                if (v < 40) {
                    black++;
                } else if (v > 215) {
                    white++;
                } else {
                    grey++;
                }
            }
        }
        assertTrue(black > 0 && white > 0);
        // Integer division: if black and white together make 400,000 pixels, fewer than 4,000 may
        // be grey.
        assertTrue(grey < (black + white) / 100);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void landscapeDocumentOnADenseScreenIsSavedAtLeastAsWideAsItsCropView() throws Exception {
        CameraActivity camera = startScan(R.id.tv_wd);
        // Width larger than height makes the photo landscape.
        takePhoto(camera, 800, 600);
        CameraEditActivity edit = save(camera);

        File[] jpgs = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        // xxhdpi raises the crop view's width in pixels for the same dp, so this checks that the
        // saved page is not scaled down below what was shown.
        int shown = edit.findViewById(R.id.civ_camera_edit_wd).getLayoutParams().width;
        assertTrue(BitmapFactory.decodeFile(jpgs[0].getPath()).getWidth() >= shown);
    }

    @Test
    public void idCardScanTakesTwoPhotosOnOnePage() throws Exception {
        CameraActivity camera = startScan(R.id.tv_sfz);
        takePhoto(camera);
        // The ID-card kind asks for a second photo, one for each side of the card.
        takePhoto(camera);
        save(camera);

        File[] pdfs = folder.listFiles((dir, name) -> name.endsWith(".pdf"));
        // try-with-resources closes the loaded PDF even when the assertion fails.
        try (PDDocument document = PDDocument.load(pdfs[0])) {
            assertEquals(1, document.getNumberOfPages());
        }
        // Both sides' dark blocks lie one above the other on the white page: two dark runs down the middle.
        Bitmap page = BitmapFactory.decodeFile(pdfs[0].getPath().replace(".pdf", ".jpg"));
        int runs = 0;
        boolean dark = false;
        for (int y = 0; y < page.getHeight(); y++) {
            // Samples the centre column with a threshold of 128 and counts each light-to-dark
            // change; for example, light, dark, dark, light, dark gives 2 runs.
            boolean d = Color.red(page.getPixel(page.getWidth() / 2, y)) < 128;
            if (d && !dark) {
                runs++;
            }
            dark = d;
        }
        assertEquals(2, runs);
    }

    @Test
    public void cancellingTheCameraWritesNothing() throws Exception {
        CameraActivity camera = startScan(R.id.tv_wd);
        // Takes the capture intent the camera screen started and answers it as cancelled.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);

        assertTrue(camera.isFinishing());
        // Nothing was started after the camera app.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(camera).getNextStartedActivity().getAction());
        assertEquals(0, folder.list().length);
        // Only files are counted, so the temp folder must exist by now; listFiles on a missing
        // folder returns null.
        assertEquals(0, new File(Constants.CMAERA_PATH_TEMP).listFiles(File::isFile).length);
    }

    /** In the folder: add, camera, then the kind of scan; returns the camera screen that opens. */
    private CameraActivity startScan(int kind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderDetailActivity.class)
                .putExtra("filename", folder.getName()).putExtra("filepath", folder.getPath());
        // Started through the rule so that it is destroyed after the test.
        FolderDetailActivity folderActivity = screens.start(FolderDetailActivity.class, intent);
        folderActivity.findViewById(R.id.iv_folder_detail_add).performClick();
        // The first dialog offers add choices; tapping camera opens a second dialog that offers
        // the kind of scan, and getLatestDialog then returns that newer one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_folder_dialog_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(kind).performClick();
        // Robolectric records the started intent without launching it, so the camera screen is
        // started here from that intent.
        return screens.start(CameraActivity.class, shadowOf(folderActivity).getNextStartedActivity());
    }

    /** Opens the edit screen the camera started after the photos were sent, as a slow device does; saves; the PDF screen opens. Returns the edit screen. */
    private CameraEditActivity save(CameraActivity camera) throws Exception {
        // The camera screen finishes itself once it has the photos it needs.
        assertTrue(camera.isFinishing());
        // 500 ms of looper time runs the delayed work that starts the edit screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        CameraEditActivity edit = screens.start(CameraEditActivity.class, shadowOf(camera).getNextStartedActivity());
        // The earlier taps stored a click time and the fake clock has barely moved, so the save
        // tap would be dropped without this reset.
        TestSupport.allowClick();
        edit.findViewById(R.id.ll_camera_edit_bc).performClick();
        // Runs the save work posted on the main looper; waitFor then keeps idling with real sleeps
        // so background threads can finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        ComponentName pdfScreen = new ComponentName(edit, PdfDetailActivity.class);
        // peekNextStartedActivity does not consume the intent, so each round can look at it again.
        assertTrue(TestSupport.waitFor(() -> pdfScreen.equals(shadowOf(edit).peekNextStartedActivity().getComponent())));
        return edit;
    }
}

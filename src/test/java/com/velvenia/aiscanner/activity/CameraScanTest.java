package com.velvenia.aiscanner.activity;

import static android.os.Looper.getMainLooper;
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
import android.net.Uri;
import android.provider.MediaStore;

import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.TestSupport;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Scans from a folder with the device's camera answered by the test: document, ID card, cancel. */
@RunWith(RobolectricTestRunner.class)
public class CameraScanTest {
    private File folder;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        folder = new File(Constants.PATH, "scans");
        folder.mkdirs();
    }

    @Test
    public void documentScanSavesPdfAndJpgAndOpensIt() throws Exception {
        CameraActivity camera = startScan(R.id.tv_wd);
        takePhoto(camera);
        save(camera);

        File[] files = folder.listFiles();
        assertEquals(2, files.length);
        String pdf = files[0].getName().endsWith(".pdf") ? files[0].getName() : files[1].getName();
        assertTrue(new File(folder, pdf.replace(".pdf", ".jpg")).exists());
    }

    @Test
    public void idCardScanTakesTwoPhotosOnOnePage() throws Exception {
        CameraActivity camera = startScan(R.id.tv_sfz);
        takePhoto(camera);
        takePhoto(camera);
        save(camera);

        File[] pdfs = folder.listFiles((dir, name) -> name.endsWith(".pdf"));
        try (PDDocument document = PDDocument.load(pdfs[0])) {
            assertEquals(1, document.getNumberOfPages());
        }
        // Both (black) sides lie one above the other on the white page: two dark runs down the middle.
        Bitmap page = BitmapFactory.decodeFile(pdfs[0].getPath().replace(".pdf", ".jpg"));
        int runs = 0;
        boolean dark = false;
        for (int y = 0; y < page.getHeight(); y++) {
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
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);

        assertTrue(camera.isFinishing());
        // Nothing was started after the camera app.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(camera).getNextStartedActivity().getAction());
        assertEquals(0, folder.list().length);
        assertEquals(0, new File(Constants.CMAERA_PATH_TEMP).listFiles(File::isFile).length);
    }

    /** In the folder: add, camera, then the kind of scan; returns the camera screen that opens. */
    private CameraActivity startScan(int kind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderDetailActivity.class)
                .putExtra("filename", folder.getName()).putExtra("filepath", folder.getPath());
        FolderDetailActivity folderActivity = Robolectric.buildActivity(FolderDetailActivity.class, intent).setup().get();
        folderActivity.findViewById(R.id.iv_folder_detail_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_folder_dialog_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(kind).performClick();
        return Robolectric.buildActivity(CameraActivity.class, shadowOf(folderActivity).getNextStartedActivity()).setup().get();
    }

    /** Answers the camera app's intent as the device would: a black photo at EXTRA_OUTPUT. */
    private void takePhoto(CameraActivity camera) throws Exception {
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Opens the edit screen the camera started, lets it get the photos, saves; the PDF screen opens. */
    private void save(CameraActivity camera) throws Exception {
        assertTrue(camera.isFinishing());
        CameraEditActivity edit = Robolectric.buildActivity(CameraEditActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.allowClick();
        edit.findViewById(R.id.ll_camera_edit_bc).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        ComponentName pdfScreen = new ComponentName(edit, PdfDetailActivity.class);
        assertTrue(TestSupport.waitFor(() -> pdfScreen.equals(shadowOf(edit).peekNextStartedActivity().getComponent())));
    }
}

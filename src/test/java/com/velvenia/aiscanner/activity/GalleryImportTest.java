package com.velvenia.aiscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import com.luck.picture.lib.PickerActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

/** Import from the gallery: the main list's add, the picker over the device's images, then the edit screens. */
@RunWith(RobolectricTestRunner.class)
public class GalleryImportTest {
    private File big;
    private File small;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A noisy photo over the 100 KB the app lets go uncompressed, and a plain one under it.
        big = writeImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/big.jpg"), true);
        small = writeImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "small.jpg"), false);
        assertTrue(big.length() > 100 * 1024 && small.length() < 100 * 1024);
    }

    @Test
    public void pickedImagesGoToTheEditScreenCompressedWhenLarge() {
        Intent edit = pickBothImages();

        assertEquals(PicEditActivity.class.getName(), edit.getComponent().getClassName());
        ArrayList<LocalMedia> picked = edit.getBundleExtra("bundle").getParcelableArrayList("piclist");
        assertEquals(Constants.PATH, edit.getBundleExtra("bundle").getString("filepath"));
        assertEquals(2, picked.size());
        for (LocalMedia media : picked) {
            if (media.getRealPath().equals(big.getPath())) {
                assertTrue(new File(media.getCompressPath()).isFile());
                assertFalse(media.getCompressPath().equals(big.getPath()));
            } else {
                assertEquals(small.getPath(), media.getRealPath());
                assertNull(media.getCompressPath());
            }
        }
    }

    /** Main list: add, gallery; the picker lists the two images, both are checked and confirmed. Returns the next screen. */
    private Intent pickBothImages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_main_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_folder_dialog_pic).performClick();

        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), picker.getComponent().getClassName());
        PickerActivity pickerActivity = Robolectric.buildActivity(PickerActivity.class, picker).setup().get();
        GridView grid = pickerActivity.findViewById(com.luck.picture.lib.R.id.picture_grid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        pickerActivity.findViewById(com.luck.picture.lib.R.id.picture_confirm).performClick();

        assertTrue(pickerActivity.isFinishing());
        return shadowOf(main).getNextStartedActivity();
    }

    private static File writeImage(File file, boolean noisy) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                bitmap.setPixel(x, y, noisy ? random.nextInt() | 0xFF000000 : 0xFFFFFFFF);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}

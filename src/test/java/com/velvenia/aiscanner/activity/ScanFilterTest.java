package com.velvenia.aiscanner.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.TestSupport;
import com.velvenia.aiscanner.event.CameraEditCompleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** Saving a document scan runs grey, light and black-and-white over the page and writes the JPG. */
@RunWith(RobolectricTestRunner.class)
public class ScanFilterTest {

    @Test
    public void documentScanIsSavedAsBlackAndWhiteJpg() throws Exception {
        TestSupport.reset();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isadd", false);
        bundle.putBoolean("isth", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraEditActivity.class).putExtra("bundle", bundle);
        CameraEditActivity edit = Robolectric.buildActivity(CameraEditActivity.class, intent).setup().get();

        // A grey sheet of paper with a dark block on it, as CameraActivity hands it over.
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(150, 150, 150));
        Paint ink = new Paint();
        ink.setColor(Color.rgb(40, 40, 40));
        new Canvas(photo).drawRect(200, 300, 400, 500, ink);
        EventBus.getDefault().post(new CameraEditCompleteEvent(photo, null, 1, Constants.PATH));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.allowClick();
        edit.findViewById(R.id.ll_camera_edit_bc).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(TestSupport.waitFor(() -> shadowOf(edit).getNextStartedActivity() != null));

        File[] jpgs = new File(Constants.PATH).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, jpgs.length);
        assertTrue(new File(jpgs[0].getPath().replace(".jpg", ".pdf")).exists());
        Bitmap page = BitmapFactory.decodeFile(jpgs[0].getPath());
        int black = 0, white = 0, grey = 0;
        for (int x = 0; x < page.getWidth(); x++) {
            for (int y = 0; y < page.getHeight(); y++) {
                int v = Color.red(page.getPixel(x, y));
                if (v < 40) {
                    black++;
                } else if (v > 215) {
                    white++;
                } else {
                    grey++;
                }
            }
        }
        // The block stays black, the lit paper turns white, and only JPEG edges are in between.
        assertTrue(black > 0 && white > 0);
        assertTrue(grey < (black + white) / 100);
    }
}

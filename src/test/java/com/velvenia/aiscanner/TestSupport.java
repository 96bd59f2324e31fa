package com.velvenia.aiscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.velvenia.aiscanner.activity.CameraActivity;

import com.velvenia.aiscanner.http.HttpUrls;
import com.velvenia.aiscanner.util.FastClickUtils;
import com.velvenia.aiscanner.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * Shared by the Robolectric tests: the server stand-in on loopback with HttpUrls pointed at it,
 * empty documents' and camera folders, no preference singleton or sticky event left from an earlier test's
 * application, screens destroyed after each test, and the device's camera app.
 */
public final class TestSupport {
    private static ApiServer server;

    private TestSupport() {
    }

    public static void reset() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
        }
        HttpUrls.HOST = "http://127.0.0.1:" + server.port() + "/saomiaoyi";
        HttpUrls.HOST1 = "http://127.0.0.1:" + server.port();
        Field instance = SharedPreferencesUtil.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        EventBus.getDefault().removeAllStickyEvents();
        delete(new File(Constants.PATH));
        delete(new File(Constants.CMAERA_PATH_TEMP));
        new File(Constants.PATH).mkdirs();
        allowClick();
    }

    /** FastClickUtils lets one click a second through, and Robolectric's clock stands still. */
    public static void allowClick() throws Exception {
        Field last = FastClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Runs the main looper until the condition holds; replies from OkHttp come on its own threads. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Answers the camera app's intent as the device would: a portrait photo of a grey sheet with a dark block, at EXTRA_OUTPUT. */
    public static void takePhoto(CameraActivity camera) throws Exception {
        takePhoto(camera, 600, 800);
    }

    public static void takePhoto(CameraActivity camera, int width, int height) throws Exception {
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(150, 150, 150));
        Paint ink = new Paint();
        ink.setColor(Color.rgb(40, 40, 40));
        new Canvas(photo).drawRect(200, 300, 400, 500, ink);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Starts screens and destroys them after the test, so that none stays on EventBus for the next one. */
    public static class Screens extends ExternalResource {
        private final List<ActivityController<?>> controllers = new ArrayList<>();

        public <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            return controller;
        }

        public <T extends Activity> T start(Class<T> type, Intent intent) {
            return controller(type, intent).get();
        }

        @Override
        protected void after() {
            for (ActivityController<?> controller : controllers) {
                controller.destroy();
            }
        }
    }
}

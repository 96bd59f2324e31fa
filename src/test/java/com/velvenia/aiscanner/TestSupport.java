package com.velvenia.aiscanner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvenia.aiscanner.http.HttpUrls;
import com.velvenia.aiscanner.util.FastClickUtils;
import com.velvenia.aiscanner.util.SharedPreferencesUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * Shared by the Robolectric tests: the server stand-in on loopback with HttpUrls pointed at it,
 * empty documents' and camera folders, and no preference singleton left from an earlier test's
 * application.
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
}

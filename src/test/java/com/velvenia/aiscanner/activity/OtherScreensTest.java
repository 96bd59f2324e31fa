package com.velvenia.aiscanner.activity;

import static com.velvenia.aiscanner.activity.ListScreens.settle;
import static com.velvenia.aiscanner.activity.ListScreens.text;
import static com.velvenia.aiscanner.activity.ListScreens.toast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Settings' share of the app, and the screens nothing in the app opens. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void shareTheAppSaysWeChatIsNotInstalled() {
        start(MainSettingActivity.class).findViewById(R.id.rl_main_setting_fxyy).performClick();
        assertEquals("您还没有安装微信", toast());
    }

    @Test
    public void agreementAndPrivacyScreenShowsItsTitleAndTwoRows() {
        Activity screen = start(MainSettingYhxyYYszcActivity.class);
        assertEquals("服务协议与隐私政策", text(screen.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("用户协议", rowTitle(screen, R.id.rl_main_setting_yhxyyyszc_yhxy));
        assertEquals("隐私政策", rowTitle(screen, R.id.rl_main_setting_yhxyyyszc_yszc));
    }

    @Test
    public void signatureScreenShowsItsTitle() {
        assertEquals("签名", text(start(SignatureActivity.class).getWindow().getDecorView(), R.id.tv_title));
    }

    private static String rowTitle(Activity screen, int row) {
        View title = ((ViewGroup) screen.findViewById(row)).getChildAt(0);
        return title.isShown() ? ((TextView) title).getText().toString() : null;
    }

    private Activity start(Class<? extends Activity> type) {
        controller = Robolectric.buildActivity(type).setup();
        settle();
        return controller.get();
    }
}

/*
 * Robolectric tests of app start-up from the splash screen. On a first launch the user must accept
 * the agreement dialog before the four guide pages and then the main list. A later launch, marked
 * by isFirst being false in the "sp" preferences, skips the dialog. Declining the agreement and
 * then its second dialog closes the app without starting a screen. Each step builds the next
 * activity from the intent the previous one started, checked by next.
 */
package com.velvenia.aiscanner.activity;

import static android.os.Looper.getMainLooper;
import static com.velvenia.aiscanner.activity.ListScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;

import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.TestSupport;
import com.velvenia.aiscanner.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: agreement on the first launch, guide pages, main list, where VIP can be ordered; later launches; disagreeing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void firstLaunchAgreesThenGuidePagesThenMainListWhereVipCanBeOrdered() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first launch shows the agreement at once, before any tap.
        Dialog treaty = ShadowDialog.getLatestDialog();
        assertTrue(treaty.isShowing());
        treaty.findViewById(R.id.ll_splash_yes).performClick();
        assertTrue(splash.isFinishing());

        YdyActivity ydy = Robolectric.buildActivity(YdyActivity.class, next(splash, YdyActivity.class)).setup().get();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ydy.viewPager.getAdapter();
        assertEquals(4, pages.getCount());
        for (int i = 0; i < 3; i++) {
            // getItem must hand back the fragments the pager shows, since their views are used; a
            // fragment that was never added would have no view.
            pages.getItem(i).getView().findViewById(R.id.tv_next).performClick();
            // The idle lets the page change settle before the current item is read. Pages 0 to 2
            // each move the pager on by one.
            shadowOf(getMainLooper()).idle();
            assertEquals(i + 1, ydy.viewPager.getCurrentItem());
        }
        // The fourth page's button ends the guide and starts the main list.
        pages.getItem(3).getView().findViewById(R.id.tv_next).performClick();
        assertTrue(ydy.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(ydy, MainActivity.class)).setup().get();
        // The main list clears the first-launch flag, so the next start skips the agreement.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE).getBoolean("isFirst", true));

        // The start asked the server for the user: the VIP bar's plan can be ordered with WeChat.
        assertTrue(TestSupport.waitFor(() -> !SharedPreferencesUtil.getInstance().getUserId().isEmpty()));
        TestSupport.allowClick();
        main.findViewById(R.id.tv_main_ljsy).performClick();
        SjdgjzhActivity vip = Robolectric.buildActivity(SjdgjzhActivity.class, next(main, SjdgjzhActivity.class)).setup().get();
        assertTrue(TestSupport.waitFor(() -> !text(vip, R.id.tv_sjdgjbb_one_price).isEmpty()));
        TestSupport.allowClick();
        vip.findViewById(R.id.tv_sjdgjzh_ljsj).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // WeChat is chosen as the payment this time.
        pay.findViewById(R.id.rl_vip_wx_pay).performClick();
        pay.findViewById(R.id.tv_sjdgjzh_ljzf).performClick();
        // The order is made; WeChat, missing here, is what says no, and the user stays non-VIP.
        assertTrue(TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2));
        // The first toast shown is the WeChat one, read from the text field in the toast's custom
        // view.
        assertEquals("您还没有安装微信", text(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().get(0).getView(), R.id.tv_content_default));
        // A failed payment leaves the VIP value at "0".
        assertEquals("0", SharedPreferencesUtil.getInstance().getVip());
    }

    @Test
    public void laterLaunchKeepsTheAdSwitchAndGoesToMainList() throws Exception {
        // commit writes synchronously, so the flag is stored before the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A later launch shows no agreement dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // The server stand-in turns ads on for the default channel; the splash ad stand-in has no
        // ad, so the start goes on.
        assertTrue(TestSupport.waitFor(splash::isFinishing));
        next(splash, MainActivity.class);
        assertEquals("1", SharedPreferencesUtil.getInstance().getAD_ON_OFF());
    }

    @Test
    public void disagreeingLeavesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Declining opens a second dialog instead of leaving, and the splash stays open until that
        // dialog's wzdl button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_splash_no).performClick();
        Dialog no = ShadowDialog.getLatestDialog();
        assertTrue(no.isShowing());
        assertFalse(splash.isFinishing());
        no.findViewById(R.id.tv_treaty_no_wzdl).performClick();
        assertTrue(splash.isFinishing());
        // Leaving starts no other screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Takes the next started intent off Robolectric's queue, checks that it targets the expected
     * class and returns it for building that screen. A null intent fails with a
     * NullPointerException.
     */
    private static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

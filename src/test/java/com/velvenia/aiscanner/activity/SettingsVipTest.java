/*
 * Robolectric tests of the settings screen, the VIP purchase screen, the agreement web pages, the
 * feedback form and sharing the app. Each screen is built directly with Robolectric.buildActivity
 * and then tapped. Values that arrive from the server are polled with TestSupport.waitFor, while
 * local refusals, such as empty feedback fields, are read at once from the latest toast. WeChat
 * and Alipay are not installed on the test device, so their payment and share paths end in "not
 * installed" toasts.
 */
package com.velvenia.aiscanner.activity;

import static com.velvenia.aiscanner.activity.ListScreens.text;
import static com.velvenia.aiscanner.activity.ListScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;

import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.TestSupport;
import com.velvenia.aiscanner.http.HttpUrls;
import com.velvenia.aiscanner.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings, the VIP screen, the agreement pages, feedback and sharing the app, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsVipTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void settingsShowsTheUserIdAndVipStateFromTheServer() throws Exception {
        MainSettingActivity activity = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        // The user id is filled in asynchronously, so the test waits until it is non-empty before
        // comparing the label.
        assertTrue(TestSupport.waitFor(() -> !SharedPreferencesUtil.getInstance().getUserId().isEmpty()));
        // The label is the id with an "ID:" prefix.
        assertEquals("ID:" + SharedPreferencesUtil.getInstance().getUserId(), text(activity, R.id.tv_main_setting_id));
        // A VIP value of "0" goes with the plain-member text main_setting_pthy.
        assertEquals(activity.getString(R.string.main_setting_pthy), text(activity, R.id.tv_main_setting_vip_state));
        assertEquals("0", SharedPreferencesUtil.getInstance().getVip());
    }

    @Test
    public void vipScreenShowsThePlansAndAlipayNotInstalledSaysSo() throws Exception {
        SjdgjzhActivity activity = Robolectric.buildActivity(SjdgjzhActivity.class).setup().get();
        // Only the one-month price is polled; the other plan texts are then read without waiting.
        assertTrue(TestSupport.waitFor(() -> text(activity, R.id.tv_sjdgjbb_one_price).equals("￥18")));
        assertEquals("￥38", text(activity, R.id.tv_sjdgjbb_one_price_yj));
        // The expected per-day texts fit 30-day months: 18/30 = 0.60, 90/180 = 0.50 and 144/360 =
        // 0.40.
        assertEquals("仅0.60元/天", text(activity, R.id.tv_sjdgjbb_one_price_day));
        assertEquals("￥90", text(activity, R.id.tv_sjdgjbb_six_price));
        assertEquals("仅0.50元/天", text(activity, R.id.tv_sjdgjbb_six_price_day));
        assertEquals("￥144", text(activity, R.id.tv_sjdgjbb_twelve_price));
        assertEquals("￥298", text(activity, R.id.tv_sjdgjbb_twelve_price_yj));
        assertEquals("仅0.40元/天", text(activity, R.id.tv_sjdgjbb_twelve_price_day));

        activity.findViewById(R.id.tv_sjdgjzh_ljsj).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // Alipay is chosen before paying. With it not installed, paying shows ali_waz.
        pay.findViewById(R.id.rl_vip_ali_pay).performClick();
        pay.findViewById(R.id.tv_sjdgjzh_ljzf).performClick();
        assertEquals(activity.getString(R.string.ali_waz), toast());
    }

    @Test
    public void agreementRowsOpenTheirPages() throws Exception {
        MainSettingActivity settings = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_main_setting_fwxy).performClick();
        // assertPageOpened takes the intent the tap started off the queue, so each check sees only
        // the page opened by the tap just before it.
        assertPageOpened(settings, HttpUrls.YHXY, R.string.fwxy);

        // The same two agreements are also reached from their own list screen.
        MainSettingYhxyYYszcActivity rows = Robolectric.buildActivity(MainSettingYhxyYYszcActivity.class).setup().get();
        TestSupport.allowClick();
        rows.findViewById(R.id.rl_main_setting_yhxyyyszc_yhxy).performClick();
        assertPageOpened(rows, HttpUrls.YHXY, R.string.fwxy);
        TestSupport.allowClick();
        rows.findViewById(R.id.rl_main_setting_yhxyyyszc_yszc).performClick();
        assertPageOpened(rows, HttpUrls.YSZC, R.string.yszc);
    }

    @Test
    public void feedbackRefusesEmptyFieldsAndClosesAfterConfirm() {
        MainSettingYjfkActivity activity = Robolectric.buildActivity(MainSettingYjfkActivity.class).setup().get();
        // The checks run in order. With both fields empty, the problem text is asked for first
        // (wt). With a description but no phone, the contact is asked for (lxfs), and the screen
        // stays open.
        activity.findViewById(R.id.yjfk_send).performClick();
        assertEquals(activity.getString(R.string.main_setting_yjfk_wt), toast());
        ((EditText) activity.findViewById(R.id.yjfk_ms)).setText("识别结果有错字");
        activity.findViewById(R.id.yjfk_send).performClick();
        assertEquals(activity.getString(R.string.main_setting_yjfk_lxfs), toast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.yjfk_phone)).setText("13800000000");
        activity.findViewById(R.id.yjfk_send).performClick();
        // With both fields filled, sending shows a confirm dialog; confirming shows tjwc and
        // closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confim).performClick();
        assertEquals(activity.getString(R.string.main_setting_yjfk_tjwc), toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareTheAppSaysWeChatIsNotInstalled() {
        Robolectric.buildActivity(MainSettingActivity.class).setup().get().findViewById(R.id.rl_main_setting_fxyy).performClick();
        // WeChat is not installed on the test device, so sharing the app stops at this toast.
        assertEquals("您还没有安装微信", toast());
    }

    /** The screen's last tap opened the web page with this address and title. */
    private static void assertPageOpened(Activity from, HttpUrls url, int title) {
        // Builds the web screen from the last started intent. It then checks the title and the URL
        // that the WebView shadow recorded as last loaded.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(from.getString(title), text(web, R.id.tv_title));
        assertEquals(url.getUrl(), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}

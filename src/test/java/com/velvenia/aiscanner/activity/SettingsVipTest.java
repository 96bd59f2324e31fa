package com.velvenia.aiscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Settings, the VIP screen, an agreement page and feedback, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsVipTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void settingsShowsTheUserIdAndVipStateFromTheServer() throws Exception {
        MainSettingActivity activity = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> !SharedPreferencesUtil.getInstance().getUserId().isEmpty()));
        String uid = SharedPreferencesUtil.getInstance().getUserId();
        assertTrue(uid.matches("\\d+"));
        assertEquals("ID:" + uid, text(activity, R.id.tv_main_setting_id));
        assertEquals(activity.getString(R.string.main_setting_pthy), text(activity, R.id.tv_main_setting_vip_state));
        assertEquals("0", SharedPreferencesUtil.getInstance().getVip());
    }

    @Test
    public void vipScreenShowsThePlansAndAlipayNotInstalledSaysSo() throws Exception {
        SjdgjzhActivity activity = Robolectric.buildActivity(SjdgjzhActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> text(activity, R.id.tv_sjdgjbb_one_price).equals("￥18")));
        assertEquals("￥38", text(activity, R.id.tv_sjdgjbb_one_price_yj));
        assertEquals("仅0.60元/天", text(activity, R.id.tv_sjdgjbb_one_price_day));
        assertEquals("￥90", text(activity, R.id.tv_sjdgjbb_six_price));
        assertEquals("仅0.50元/天", text(activity, R.id.tv_sjdgjbb_six_price_day));
        assertEquals("￥144", text(activity, R.id.tv_sjdgjbb_twelve_price));
        assertEquals("￥298", text(activity, R.id.tv_sjdgjbb_twelve_price_yj));
        assertEquals("仅0.40元/天", text(activity, R.id.tv_sjdgjbb_twelve_price_day));

        activity.findViewById(R.id.tv_sjdgjzh_ljsj).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.rl_vip_ali_pay).performClick();
        pay.findViewById(R.id.tv_sjdgjzh_ljzf).performClick();
        assertEquals(activity.getString(R.string.ali_waz), toast());
    }

    @Test
    public void agreementRowOpensItsPage() throws Exception {
        MainSettingActivity activity = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        activity.findViewById(R.id.rl_main_setting_fwxy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.fwxy), text(web, R.id.tv_title));
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(HttpUrls.YHXY.getUrl(), url);
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
    }

    @Test
    public void feedbackRefusesEmptyFieldsAndClosesAfterConfirm() {
        MainSettingYjfkActivity activity = Robolectric.buildActivity(MainSettingYjfkActivity.class).setup().get();
        activity.findViewById(R.id.yjfk_send).performClick();
        assertEquals(activity.getString(R.string.main_setting_yjfk_wt), toast());
        ((EditText) activity.findViewById(R.id.yjfk_ms)).setText("识别结果有错字");
        activity.findViewById(R.id.yjfk_send).performClick();
        assertEquals(activity.getString(R.string.main_setting_yjfk_lxfs), toast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.yjfk_phone)).setText("13800000000");
        activity.findViewById(R.id.yjfk_send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confim).performClick();
        assertEquals(activity.getString(R.string.main_setting_yjfk_tjwc), toast());
        assertTrue(activity.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content_default)).getText().toString();
    }
}

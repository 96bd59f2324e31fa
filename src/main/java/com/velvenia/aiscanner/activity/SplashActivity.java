/*
 * Routes each launch by the first-run flag. A first run goes through the consent dialogs. Later
 * runs fire two requests whose replies return to MyHandle by message code. Code 1, the ad switch,
 * chooses between the splash ad and the main list. Code 2, user info, only saves vip type and uid.
 * Because the two replies race, the ad check may read a vip value saved on an earlier launch.
 */
package com.velvenia.aiscanner.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.MyApplication;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.base.BaseActivity;
import com.velvenia.aiscanner.bean.AdInfoBean;
import com.velvenia.aiscanner.bean.UserInfoBean;
import com.velvenia.aiscanner.http.HttpUrls;
import com.velvenia.aiscanner.http.OkHttpUtil;
import com.velvenia.aiscanner.util.DialogUtil;
import com.velvenia.aiscanner.util.SharedPreferencesUtil;
import com.velvenia.aiscanner.util.UuidUtil;
import com.zenlara.sdk.adInterface.SplashAdListener;
import com.zenlara.sdk.platform.show.PSplash;

import java.lang.ref.WeakReference;

/**
 * 启动页。第一次启动（MainActivity 的 "sp"/"isFirst" 还是 true）弹出服务协议，同意进入引导页，
 * 不同意再弹一次提示，点击后退出应用。之后的启动读取当前渠道的广告开关并保存，
 * 非vip且开关打开时先展示开屏广告，再进入主页。同意协议后的每次启动都按设备号请求用户信息，保存uid和vip类型。
 */
public class SplashActivity extends BaseActivity {

    private FrameLayout mFlSplashAd;

    private TextView mTvSplashSkip;

    private Handler mHandle = new MyHandle(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onSetContentViewPre() {

    }

    @Override
    public void initView() {
        mFlSplashAd = findViewById(R.id.fl_splash_ad);
        mTvSplashSkip = findViewById(R.id.tv_splash_skip);
        // The flag is read straight from the "sp" file, not through SharedPreferencesUtil, and
        // this screen never writes it.
        if (getSharedPreferences("sp", MODE_PRIVATE).getBoolean("isFirst", true)) {
            showTreaty();
        } else {
            // The user-info reply does not gate anything; only the ad-switch reply moves the
            // screen on.
            getUserInfo();
            //获取广告开关
            OkHttpUtil.doGet(this, HttpUrls.AD_INFO.getUrl1() + SharedPreferencesUtil.getInstance().getUmengChannal(), AdInfoBean.class, mHandle, 1);
        }
    }

    //服务协议
    private void showTreaty() {
        DialogUtil.showTreatyDialog(this, new DialogUtil.TreatyInterface() {
            @Override
            public void fwxy() {
                WebViewActivity.forwardWebActivity(SplashActivity.this, HttpUrls.YHXY.getUrl(), getString(R.string.fwxy));
            }

            @Override
            public void yszc() {
                WebViewActivity.forwardWebActivity(SplashActivity.this, HttpUrls.YSZC.getUrl(), getString(R.string.yszc));
            }

            @Override
            public void splashyes() {
                // Consent also fires the user-info request before opening the guide. The ad switch
                // is not fetched on this first run.
                getUserInfo();
                YdyActivity.forwardYdyActivity(SplashActivity.this);
                finish();
            }

            @Override
            public void splashno() {
                DialogUtil.showNoDialog(SplashActivity.this, new DialogUtil.NoInterface() {
                    @Override
                    public void wzdl() {
                        //退出应用
                        MyApplication.finishAllActivity();
                    }
                });
            }
        });
    }

    private void getUserInfo() {
        // The device id is the only key sent; the reply arrives as message 2.
        OkHttpUtil.doGet(this, HttpUrls.USER_INFO.getUrl1() + "device_token=" + UuidUtil.getDeviceId(this), UserInfoBean.class, mHandle, 2);
    }

    /**
     * 非vip用户且广告开关打开时请求开屏广告，没有广告时进入主页
     */
    private void showAdOrMain() {
        // Ads show only when the saved vip is exactly "0" and the switch is anything other than
        // "0". So an unset switch (null) counts as on, while an unset vip counts as no ad.
        if ("0".equals(SharedPreferencesUtil.getInstance().getVip()) && !"0".equals(SharedPreferencesUtil.getInstance().getAD_ON_OFF())) {
            // The ad is drawn into mFlSplashAd with mTvSplashSkip as its skip view. Only
            // onLoadFail is overridden here, and it leads to goMain.
            new PSplash(this, mFlSplashAd, Constants.SSP_APP_NAME, Constants.SSP_APP_ID, mTvSplashSkip, new SplashAdListener() {
                @Override
                public void onLoadFail(int code, String message) {
                    goMain();
                }
            }).fetchAd();
        } else {
            goMain();
        }
    }

    private void goMain() {
        // The ad may report more than once (PSplash can call onLoadFail twice), so only the first
        // report opens the main list.
        if (!isFinishing()) {
            MainActivity.forwardMainActivity(this);
            finish();
        }
    }

    @Override
    public String getPageName() {
        return SplashActivity.class.getName();
    }

    /**
     * Static, holding the screen weakly, so replies arriving after the splash closes do not keep
     * it alive.
     */
    private static class MyHandle extends Handler {

        private WeakReference<Activity> weakReference = null;

        public MyHandle(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // May be null if the splash screen is gone. Case 1 still saves the switch, and case 2
            // never needs the activity.
            SplashActivity splashActivity = (SplashActivity) weakReference.get();
            switch (msg.what) {
                case 1:
                    // A failed request keeps the switch saved last time.
                    AdInfoBean info = (AdInfoBean) msg.obj;
                    if (info != null && info.getReturn_code() == 200) {
                        SharedPreferencesUtil.getInstance().savaAdOnOff(info.getReturn_data());
                    }
                    if (splashActivity != null) splashActivity.showAdOrMain();
                    break;
                case 2:
                    // 启动页可能已经关闭，只保存用户信息
                    UserInfoBean user = (UserInfoBean) msg.obj;
                    if (user != null && user.getReturn_code() == 200) {
                        SharedPreferencesUtil.getInstance().savaVip(user.getReturn_data().getVip_type());
                        SharedPreferencesUtil.getInstance().savaUserid(user.getReturn_data().getUid());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Shows the settings screen: the user's ID and membership state, plus rows that open feedback, the
 * about page, the service agreement, the privacy policy, an upgrade screen and a share action.
 * Every time the screen resumes, getUserInfo sends a GET request tagged 1, and OkHttpUtil hands
 * the reply to mHandle. MyHandle reads the returned UserInfoBean, fills the two text views and
 * saves the VIP type and user ID to SharedPreferencesUtil. The screen registers with EventBus in
 * initView and unregisters in onDestroy, so share results reach onEventMainThread only while it
 * exists.
 */
package com.velvenia.aiscanner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.base.BaseActivity;
import com.velvenia.aiscanner.bean.UserInfoBean;
import com.velvenia.aiscanner.event.WeiXin;
import com.velvenia.aiscanner.http.HttpUrls;
import com.velvenia.aiscanner.http.OkHttpUtil;
import com.velvenia.aiscanner.util.FastClickUtils;
import com.velvenia.aiscanner.util.SharedPreferencesUtil;
import com.velvenia.aiscanner.util.ToastUtil;
import com.velvenia.aiscanner.util.UuidUtil;
import com.velvenia.aiscanner.util.WxShareUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainSettingActivity extends BaseActivity implements View.OnClickListener {

    // 顶部的Toolbar
    private Toolbar toolbar;
    /**
     * Built during field setup with this activity. MyHandle keeps only a weak reference, so a
     * pending reply does not keep a destroyed screen alive.
     */
    private Handler mHandle = new MyHandle(this);

    private TextView mTvMainSettingId;

    private TextView mTvMainSettingVipState;

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both views stay empty until the first user-info reply arrives and MyHandle fills them.
        mTvMainSettingId = findViewById(R.id.tv_main_setting_id);
        mTvMainSettingVipState = findViewById(R.id.tv_main_setting_vip_state);
        ((TextView)findViewById(R.id.tv_title)).setText(getResources().getString(R.string.main_setting));

        findViewById(R.id.rl_main_setting_yjfk).setOnClickListener(this);
        findViewById(R.id.rl_main_setting_gywm).setOnClickListener(this);
        findViewById(R.id.rl_main_setting_fwxy).setOnClickListener(this);
        findViewById(R.id.rl_main_setting_yszc).setOnClickListener(this);
        findViewById(R.id.iv_main_setting_ljsj).setOnClickListener(this);
        findViewById(R.id.rl_main_setting_fxyy).setOnClickListener(this);
        // Paired with the unregister call in onDestroy; without it a destroyed screen would stay
        // registered and keep receiving events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    public static void forwardMainSettingActivity(Context context) {
        context.startActivity(new Intent(context, MainSettingActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Each case acts only when FastClickUtils.isFastClick() returns true; otherwise the tap is
        // ignored.
        switch (v.getId()) {
            case R.id.rl_main_setting_yjfk://意见反馈
                if (FastClickUtils.isFastClick())
                    MainSettingYjfkActivity.forwardMainSettingYjfk(this);
                break;
            case R.id.rl_main_setting_gywm://关于我们
                if (FastClickUtils.isFastClick())
                    WebViewActivity.forwardWebActivity(this,HttpUrls.GYWM.getUrl(), getString(R.string.main_setting_gywm));
                break;
            case R.id.rl_main_setting_fwxy://服务协议
                if (FastClickUtils.isFastClick())
                    WebViewActivity.forwardWebActivity(this,HttpUrls.YHXY.getUrl(), getString(R.string.fwxy));
                break;
            case R.id.rl_main_setting_yszc://隐私政策
                if (FastClickUtils.isFastClick())
                    WebViewActivity.forwardWebActivity(this,HttpUrls.YSZC.getUrl(), getString(R.string.yszc));
                break;
            case R.id.iv_main_setting_ljsj:
                if (FastClickUtils.isFastClick())
                    SjdgjzhActivity.forwardSjdgjzhActivity(this);
                break;
            case R.id.rl_main_setting_fxyy://分享应用
                if (FastClickUtils.isFastClick())
                    WxShareUtils.shareWeb(this,"YOUR_WECHAT_APP_ID", "https://app.example/download",
                            "AI\u626b\u63cf\u4eea-\u53e3\u888b\u91cc\u7684\u5343\u5143\u626b\u63cf\u4eea",
                            "\u6587\u5b57\u8bc6\u522b\u3001\u8bc1\u4ef6\u626b\u63cf\u3001PDF\u751f\u6210\uff0c\u968f\u65f6\u968f\u5730\u9ad8\u6548\u7ba1\u7406\u6587\u4ef6",
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

                break;

        }
    }


    /**
     * 监听微信分享
     * @param weiXin
     */
    @Subscribe
    public void onEventMainThread(WeiXin weiXin){
        if (weiXin.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            weiXin.getErrCode();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName(){
        return MainSettingActivity.class.getName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_setting;
    }


    /**
     * Static, so it holds no hidden reference to the outer activity and can reach it only through
     * the weak reference.
     */
    private static class MyHandle extends Handler {

        private WeakReference<Activity> weakReference = null;

        public MyHandle(Activity mainActivity) {
            this.weakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast assumes this handler was built with a MainSettingActivity, which is the
            // only place it is created here.
            MainSettingActivity mainActivity = (MainSettingActivity) weakReference.get();
            // A reply that comes after the screen is gone is dropped.
            if (mainActivity == null) return;
            switch (msg.what) {
                // Matches the what value 1 that getUserInfo passes to OkHttpUtil.doGet; any other
                // value is ignored.
                case 1:
                    if (msg.obj != null) {
                        UserInfoBean info = (UserInfoBean) msg.obj;
                        if (info != null) {
                            // Only return_code 200 updates the screen and the stored values; any
                            // other code shows the server's return_message as a toast and leaves
                            // the old text in place.
                            if (info.getReturn_code() == 200) {
                                mainActivity.mTvMainSettingId.setText("ID:"+info.getReturn_data().getUid());
                                // A vip_type of "0" shows the ordinary-member label. Any other
                                // value, including null, shows the premium label followed by
                                // vip_expire_date.
                                if("0".equals(info.getReturn_data().getVip_type())){
                                    mainActivity.mTvMainSettingVipState.setText(mainActivity.getResources().getString(R.string.main_setting_pthy));
                                }else{
                                    mainActivity.mTvMainSettingVipState.setText(mainActivity.getResources().getString(R.string.main_setting_gjhy)+info.getReturn_data().getVip_expire_date());
                                }
                                // Keeps the latest membership type and user ID in shared
                                // preferences for other screens.
                                SharedPreferencesUtil.getInstance().savaVip(info.getReturn_data().getVip_type());
                                SharedPreferencesUtil.getInstance().savaUserid(info.getReturn_data().getUid());
                            } else
                                ToastUtil.toast(mainActivity, info.getReturn_message());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void getUserInfo() {
        // The device ID is appended directly after the base URL returned by getUrl1 as the
        // device_token query value, with no separator added here.
        String url = HttpUrls.USER_INFO.getUrl1()+"device_token="+UuidUtil.getDeviceId(this);
        OkHttpUtil.doGet(this, url , UserInfoBean.class, mHandle, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching on every resume refreshes the ID and membership state when the user returns
        // from another screen, such as the upgrade screen.
        getUserInfo();
    }

    @Override
    public void onSetContentViewPre() {

    }
}

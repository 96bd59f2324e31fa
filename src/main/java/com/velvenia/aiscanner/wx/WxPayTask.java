/*
 * Turns a WeChat create-order reply into a PayReq and sends it to the WeChat app, then waits for
 * WXPayEntryActivity to pass the result to the static payResult. The callback is parked in a
 * static field because the result arrives in a different activity from the one that started the
 * payment.
 */
package com.velvenia.aiscanner.wx;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvenia.aiscanner.bean.WxPayBean;
import com.velvenia.aiscanner.util.ToastUtil;

/**
 * 调起微信支付。支付结果由微信回到wxapi.WXPayEntryActivity，再经payResult交给PayCallback。
 */
public class WxPayTask {

    //等待微信支付结果的回调，同一时间只有一笔支付
    private static PayCallback sCallback;

    private Activity mActivity;
    private PayCallback mCallback;

    public WxPayTask(Activity activity, PayCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
    }

    /**
     * bean must carry non-null return_data; if WeChat is not installed, the callback fails at once
     * and nothing is sent.
     */
    public void getOrder(WxPayBean bean) {
        WxPayBean.ReturnDataBean data = bean.getReturn_data();
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, data.getAppid());
        if (!api.isWXAppInstalled()) {
            ToastUtil.toast(mActivity, "您还没有安装微信");
            mCallback.onFailuer();
            return;
        }
        api.registerApp(data.getAppid());
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        // Set before sendReq so the field is in place whenever the result comes back; starting
        // another payment first replaces it.
        sCallback = mCallback;
        if (!api.sendReq(req)) {
            sCallback = null;
            mCallback.onFailuer();
        }
    }

    /**
     * 微信支付结果，errCode为0表示成功
     */
    public static void payResult(int errCode) {
        PayCallback callback = sCallback;
        // Cleared before calling out, so a repeated result for the same payment reaches the
        // callback at most once.
        sCallback = null;
        if (callback == null) return;
        if (errCode == 0) {
            callback.onSuccess();
        } else {
            callback.onFailuer();
        }
    }
}

/*
 * Takes WeChat's intent handling from WXEntryActivity but passes only pay responses, as their
 * error codes, to WxPayTask.payResult; other response types are dropped rather than posted as
 * WeiXin events.
 */
package com.velvenia.aiscanner.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.velvenia.aiscanner.wx.WxPayTask;

/**
 * 微信支付结果回调页，由微信启动，结果交给WxPayTask
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxPayTask.payResult(resp.errCode);
        }
        finish();
    }
}

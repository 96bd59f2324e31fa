/*
 * Runs an Alipay payment for an order string and reports the outcome through PayCallback. The
 * constructor builds a Handler on the calling thread and then starts the payment at once, so
 * creating the object is the only call needed. A worker thread runs PayTask.payV2 and posts the
 * result map back to that Handler. The Handler calls onSuccess or onFailuer.
 */
package com.velvenia.aiscanner.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.velvenia.aiscanner.wx.PayCallback;

import java.util.Map;

public class AliPayTask {
    private Activity mActivity;
    private Handler mHandler;

    public AliPayTask(Activity activity, String payinfo, PayCallback callback) {
        this.mActivity =activity;
        // Handler() binds to the constructing thread's Looper, so the callbacks run on that
        // thread, and that thread must have a Looper.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                @SuppressWarnings("unchecked")
                Map<String, String> resultMap = (Map<String, String>) msg.obj;
                // Only a resultStatus of 9000 counts as success; any other status, or a missing
                // one, calls onFailuer.
                if ("9000".equals(resultMap.get("resultStatus"))) {
                    if (callback != null ){
                        Log.e("WeChat----------",resultMap.toString());
                        callback.onSuccess();
                    }
                }else {
                    if (callback != null ){
                        callback.onFailuer();
                    }
                }
                mActivity=null;
            }


        };
        invokeAliPay(payinfo);
    }
    private void invokeAliPay(final String payinfo) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask task = new PayTask(mActivity);
                Map<String, String> outerMap = task.payV2(payinfo, true);
                Log.e("WeChat", "支付宝返回结果----->" + outerMap);
                Message msg = Message.obtain();
                msg.obj = outerMap;
                mHandler.sendMessage(msg);
            }
        });
        thread.start();
    }

}

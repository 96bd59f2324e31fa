/*
 * Sends a web link or plain text to a WeChat chat through the WeChat OpenSDK. Both methods create
 * an IWXAPI for the given appId and stop with a toast when the WeChat app is not installed. They
 * then wrap the payload in a WXMediaMessage and send a SendMessageToWX request aimed at a chat
 * session.
 */
package com.velvenia.aiscanner.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxShareUtils {
    /**
     * 分享微信链接.
     *
     * @param context 上下文
     * @param appId   appId
     * @param url     链接地址
     * @param title   链接标题
     * @param desc    链接描述
     * @param bitmap  缩略图
     */
    public static void shareWeb(Context context, String appId, String url, String title, String desc, Bitmap bitmap) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        boolean wxAppInstalled = api.isWXAppInstalled();
        // Checking first keeps a request from being sent with no app to receive it; the toast
        // tells the user that WeChat is not installed.
        if (!wxAppInstalled) {
            ToastUtil.toast(context, "您还没有安装微信");
            return;
        }
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = title;
        msg.description = desc;
        // The bitmap becomes the thumbnail shown on the link card.
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag comes back in the SDK's response so the reply can be matched to this
        // request. Both methods use "webpage", so this tag alone cannot tell a text share from a
        // link share.
        req.transaction = "webpage";
        req.message = msg;
        // WXSceneSession sends to a single chat that the user picks, not to Moments or favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享文字.
     *
     * @param context 上下文
     * @param appId   appId
     * @param text    分享文字
     */
    public static void shareText(Context context, String appId, String text) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        boolean wxAppInstalled = api.isWXAppInstalled();
        if (!wxAppInstalled) {
            ToastUtil.toast(context, "您还没有安装微信");
            return;
        }

        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = text;
        // Text messages use the no-argument constructor and set mediaObject directly, and the
        // description repeats the text.
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxTextObject;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}

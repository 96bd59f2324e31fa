/*
 * Shows toasts through DToast. toast() puts the text into the tv_content_default view, centered
 * with a y offset of 30. toastLayoutId() inflates the caller's layout instead, centers it with no
 * offset and shows it for the long duration.
 */
package com.velvenia.aiscanner.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.dovar.dtoast.DToast;
import com.velvenia.aiscanner.R;

public class ToastUtil {

    public static void toast(Context context, String content){
        DToast.make(context)
                .setText(R.id.tv_content_default, content)
                .setGravity(Gravity.CENTER,0,30)
                .show();
    }

    public static void toastLayoutId(Context context, int layoutId, String content){
        DToast.make(context)
                .setView(View.inflate(context,layoutId,null))
                .setGravity(Gravity.CENTER,0,0)
                .showLong();
    }
}

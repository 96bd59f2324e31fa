// Stand-in for the DToast library: a system Toast that shows a custom view (by default a text bubble).
package com.dovar.dtoast;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class DToast {
    private final Context context;
    private View view;
    private int gravity = -1;
    private int xOffset;
    private int yOffset;

    private DToast(Context context) {
        this.context = context;
    }

    public static DToast make(Context context) {
        return new DToast(context);
    }

    /** Sets the text of a TextView in the toast's view; the default view's is tv_content_default. */
    public DToast setText(int id, String text) {
        ((TextView) getView().findViewById(id)).setText(text);
        return this;
    }

    public DToast setView(View view) {
        this.view = view;
        return this;
    }

    public DToast setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return this;
    }

    public void show() {
        show(Toast.LENGTH_SHORT);
    }

    public void showLong() {
        show(Toast.LENGTH_LONG);
    }

    private View getView() {
        if (view == null) {
            view = View.inflate(context, R.layout.dtoast_default, null);
        }
        return view;
    }

    private void show(int duration) {
        Toast toast = new Toast(context);
        toast.setView(getView());
        toast.setDuration(duration);
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.show();
    }
}

// Stand-in for the Curtain guide library: a full-screen dim layer with clear holes over the
// highlighted views and the top view laid over it, shown in a translucent dialog.
package com.qw.curtain.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qw.curtain.lib.shape.RoundShape;

import java.util.LinkedHashMap;
import java.util.Map;

public class Curtain {

    public interface CallBack {
        void onShow(IGuide iGuide);

        void onDismiss(IGuide iGuide);
    }

    private final Activity activity;
    /** Highlighted views; a view without a shape gets a plain rectangle. */
    private final Map<View, RoundShape> highlights = new LinkedHashMap<>();
    private int topLayoutId;
    private boolean cancelBackPressed = true;
    private CallBack callBack;

    public Curtain(Activity activity) {
        this.activity = activity;
    }

    public Curtain with(View view) {
        if (!highlights.containsKey(view)) {
            highlights.put(view, null);
        }
        return this;
    }

    public Curtain withShape(View view, RoundShape shape) {
        highlights.put(view, shape);
        return this;
    }

    public Curtain setTopView(int layoutId) {
        topLayoutId = layoutId;
        return this;
    }

    /** false: the back key does not close the guide. */
    public Curtain setCancelBackPressed(boolean cancelBackPressed) {
        this.cancelBackPressed = cancelBackPressed;
        return this;
    }

    public Curtain setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        final GuideLayout layout = new GuideLayout(activity);
        final View topView = View.inflate(activity, topLayoutId, null);
        layout.addView(topView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(cancelBackPressed);
        final IGuide guide = new IGuide() {
            @Override
            public View findViewByIdInTopView(int id) {
                return topView.findViewById(id);
            }

            @Override
            public void dismissGuide() {
                dialog.dismiss();
            }
        };
        // The guide may be shown before the activity is laid out: redraw the holes once it is.
        final ViewTreeObserver.OnGlobalLayoutListener relayout = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layout.invalidate();
            }
        };
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(relayout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(relayout);
                if (callBack != null) {
                    callBack.onDismiss(guide);
                }
            }
        });
        dialog.show();
        if (callBack != null) {
            callBack.onShow(guide);
        }
    }

    /** Draws the dim layer and clears a hole where each highlighted view sits on screen. */
    private class GuideLayout extends FrameLayout {
        private final Paint dimPaint = new Paint();
        private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            dimPaint.setColor(0xB3000000);
            holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
            int[] own = new int[2];
            getLocationOnScreen(own);
            int[] at = new int[2];
            for (Map.Entry<View, RoundShape> entry : highlights.entrySet()) {
                View view = entry.getKey();
                view.getLocationOnScreen(at);
                RectF rect = new RectF(at[0] - own[0], at[1] - own[1],
                        at[0] - own[0] + view.getWidth(), at[1] - own[1] + view.getHeight());
                if (entry.getValue() == null) {
                    canvas.drawRect(rect, holePaint);
                } else {
                    entry.getValue().draw(canvas, holePaint, rect);
                }
            }
        }
    }
}

/*
 * An image view that the user drags around as its own window. Each touch moves the window's layout
 * params so that the view's top-left corner follows the finger, keeping the offset of the first
 * press. The view must already be added to windowManager with wmParams, because updateViewLayout
 * works only on attached views.
 */
package com.velvenia.aiscanner.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

public class FloatImageView extends AppCompatImageView {

    private WindowManager windowManager;

    private WindowManager.LayoutParams wmParams;

    private float mTouchStartX;
    private float mTouchStartY;
    private float x;
    private float y;
    /**
     * This value is subtracted from every raw Y before the window position is computed.
     */
    private int VIEW_HEIGHT = 25; //状态栏高度

    public FloatImageView(Context context, WindowManager windowManager, WindowManager.LayoutParams wmParams) {
        super(context);
        this.windowManager = windowManager;
        this.wmParams = wmParams;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getRawX();
        // Raw coordinates are relative to the screen, so they stay correct while the window itself
        // moves under the finger.
        y = event.getRawY() - VIEW_HEIGHT;  //25是系统状态栏的高度
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取相对view的坐标，即以此view左上角为原点
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                updateViewPosition();
                mTouchStartX = mTouchStartY = 0;
                break;
        }
        // Consuming every event keeps MOVE and UP events arriving after DOWN.
        return true;
    }

    //更新view的位置
    private void updateViewPosition() {
        //更新浮动窗口位置参数 注意！这里计算是使用的触摸的坐标减去相对坐标 获取左上角开始的值
        wmParams.x = (int) (x - mTouchStartX);
        // With a press at (20, 40) inside the view and the finger at raw (300, 525), the window
        // moves to x = 300 - 20 = 280 and y = 525 - 25 - 40 = 460.
        wmParams.y = (int) (y - mTouchStartY);
        windowManager.updateViewLayout(this, wmParams);  //刷新显示
    }
}

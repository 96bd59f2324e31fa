// Stand-in for Curtain's RoundShape: a rounded-rectangle hole around the highlighted view.
package com.qw.curtain.lib.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundShape {
    private final float radius;

    public RoundShape(float radius) {
        this.radius = radius;
    }

    public void draw(Canvas canvas, Paint paint, RectF rect) {
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}

// Stand-in for SmartCropper's CropImageView: four draggable corners and a perspective crop; no edge detection.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the image as an ImageView does (fitted and centred by default) with the crop outline
 * over it. The points are kept in bitmap pixels, in the order left-top, right-top,
 * right-bottom, left-bottom; they start at the image's corners.
 */
public class CropImageView extends AppCompatImageView {

    public interface onCropInterface {
        void onStart();

        void onMove();

        void onUp();
    }

    private Bitmap mBitmap;
    private Point[] mCropPoints;
    private onCropInterface mOnCropInterface;
    private int mDragIndex = -1;
    private final float mTouchRadius;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mLinePaint.setColor(Color.parseColor("#027AFF"));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * density);
        mPointPaint.setColor(Color.parseColor("#027AFF"));
    }

    public void setOnCropInterface(onCropInterface onCropInterface) {
        mOnCropInterface = onCropInterface;
    }

    public void setImageToCrop(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        setFullImgCrop();
    }

    /** A copy: dragging later does not change the points handed out. */
    public Point[] getCropPoints() {
        // Hands out a copy, unlike SmartCropper's CropImageView, which returns its own point
        // array.
        return copy(mCropPoints);
    }

    public void setCropPoints(Point[] cropPoints) {
        // The points are taken as given and must not be null; SmartCropper's CropImageView ignores
        // this call before an image is set and falls back to the full-image crop when the points
        // are null or not a valid quadrilateral.
        mCropPoints = copy(cropPoints);
        invalidate();
    }

    public void setFullImgCrop() {
        // Needs an image set first, as a null bitmap throws here; SmartCropper's CropImageView
        // instead logs a warning and returns.
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        mCropPoints = new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
        invalidate();
    }

    /** The quadrilateral warped to a rectangle as long as its longer opposite sides. */
    public Bitmap crop() {
        Point lt = mCropPoints[0], rt = mCropPoints[1], rb = mCropPoints[2], lb = mCropPoints[3];
        int width = (int) Math.max(distance(lt, rt), distance(lb, rb));
        int height = (int) Math.max(distance(lt, lb), distance(rt, rb));
        float[] src = {lt.x, lt.y, rt.x, rt.y, rb.x, rb.y, lb.x, lb.y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap result = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(mBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mCropPoints == null) {
            return;
        }
        float[] pts = toView(mCropPoints);
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 2; i < 8; i += 2) {
            path.lineTo(pts[i], pts[i + 1]);
        }
        path.close();
        canvas.drawPath(path, mLinePaint);
        for (int i = 0; i < 8; i += 2) {
            canvas.drawCircle(pts[i], pts[i + 1], mTouchRadius / 3, mPointPaint);
        }
    }

    /** A touch that starts on a corner drags it; the listener hears its down, moves and up. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mCropPoints == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragIndex = -1;
                float[] pts = toView(mCropPoints);
                float best = mTouchRadius;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(event.getX() - pts[2 * i], event.getY() - pts[2 * i + 1]);
                    if (d <= best) {
                        best = d;
                        mDragIndex = i;
                    }
                }
                if (mDragIndex < 0) {
                    return false;
                }
                mOnCropInterface.onStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragIndex < 0) {
                    return false;
                }
                float[] p = {event.getX(), event.getY()};
                Matrix inverse = new Matrix();
                viewMatrix().invert(inverse);
                inverse.mapPoints(p);
                mCropPoints[mDragIndex] = new Point(
                        (int) Math.min(Math.max(p[0], 0), mBitmap.getWidth()),
                        (int) Math.min(Math.max(p[1], 0), mBitmap.getHeight()));
                invalidate();
                mOnCropInterface.onMove();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragIndex < 0) {
                    return false;
                }
                mDragIndex = -1;
                mOnCropInterface.onUp();
                return true;
            default:
                return mDragIndex >= 0;
        }
    }

    /** Bitmap pixels to view coordinates, as the ImageView draws the image. */
    private Matrix viewMatrix() {
        Matrix matrix = new Matrix(getImageMatrix());
        Rect bounds = getDrawable().getBounds();
        matrix.preTranslate(bounds.left, bounds.top);
        matrix.preScale(bounds.width() / (float) mBitmap.getWidth(),
                bounds.height() / (float) mBitmap.getHeight());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    private float[] toView(Point[] points) {
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[2 * i] = points[i].x;
            pts[2 * i + 1] = points[i].y;
        }
        viewMatrix().mapPoints(pts);
        return pts;
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    private static Point[] copy(Point[] points) {
        Point[] result = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = new Point(points[i]);
        }
        return result;
    }
}

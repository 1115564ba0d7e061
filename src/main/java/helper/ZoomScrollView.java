/*
 * A scroll view whose single child is drawn through a matrix holding zoom and pan. Pan, pinch and
 * double-tap gestures change that matrix through translate and zoomAt. Every change ends in
 * clampToBounds, which centres content smaller than the view area minus edgeInsets and otherwise
 * keeps that area covered. dispatchDraw applies the matrix, and mapToContent uses its inverse to
 * turn view rectangles into unscaled content coordinates.
 */
package helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.view.GestureDetectorCompat;

public class ZoomScrollView extends ScrollView {
    private GestureDetectorCompat gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private EdgeInsets edgeInsets = new EdgeInsets(0, 0, 0, 0);
    /**
     * Only uniform scale and translation are ever written, so MSCALE_X alone gives the scale.
     */
    private Matrix matrix = new Matrix();
    private float maxScale = 1.f;
    private float minScale = 1.f;
    /**
     * Set when a pan reaches a horizontal edge of content wider than the view; cleared when the
     * gesture ends.
     */
    private boolean edgeHit = false;

    public ZoomScrollView( Context context) {
        super(context);
        init();
    }

    /**
     * Both sides are measured UNSPECIFIED with the parent's size as a hint, so the child takes its
     * natural width and height; margins and used space are not subtracted.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec,
                                           int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int widthSpec;
        final int widthSize = MeasureSpec.getSize(parentWidthMeasureSpec);
        widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED);

        int heightSpec;
        final int heightSize = MeasureSpec.getSize(parentHeightMeasureSpec);
        heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Save and restore keep the matrix from affecting anything drawn after the children.
        canvas.save();
        // Draw with zoom and offset
        canvas.concat(matrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private void init() {
        setWillNotDraw(false);
        GestureListener gestureListener = new GestureListener();
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
        gestureDetector.setOnDoubleTapListener(gestureListener);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes can change on layout, so the offset is clamped again against the new bounds.
        clampToBounds();
        invalidate();
    }

    public float getScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /**
     * Only the scale entries change here and minScale and maxScale are not applied; clampToBounds
     * then recentres the content or pulls it back into range.
     */
    public void setScale(float scale) {
        float[] v = new float[9];
        matrix.getValues(v);
        v[Matrix.MSCALE_X] = scale;
        v[Matrix.MSCALE_Y] = scale;
        matrix.setValues(v);
        clampToBounds();
        invalidate();
    }

    public void setOffset(PointF point) {
        float[] v = new float[9];
        matrix.getValues(v);
        v[Matrix.MTRANS_X] = point.x;
        v[Matrix.MTRANS_Y] = point.y;
        matrix.setValues(v);
        clampToBounds();
        invalidate();
    }

    public void setEdgeInsets(EdgeInsets edgeInsets) {
        this.edgeInsets = edgeInsets;
        clampToBounds();
        invalidate();
    }

    public EdgeInsets getEdgeInsets() {
        return edgeInsets;
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * Example: at scale 2 with offset (100, 0), the view rect (100,0,300,200) maps to the content
     * rect (0,0,100,100).
     */
    public RectF mapToContent(RectF rect) {
        RectF mapped = new RectF();
        Matrix invert = new Matrix();
        matrix.invert(invert);
        invert.mapRect(mapped, rect);
        return mapped;
    }

    /**
     * Every size helper reads child 0, so a child must be attached before layout or any setter
     * runs.
     */
    private View getContentView() {
        return getChildAt(0);
    }

    private float getOriginalContentWidth() {
        return getContentView().getMeasuredWidth();
    }

    private float getOriginalContentHeight() {
        return getContentView().getMeasuredHeight();
    }

    private float getContentWidth() {
        return getOriginalContentWidth() * getScale();
    }

    private float getContentHeight() {
        return getOriginalContentHeight() * getScale();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps this view receiving the rest of
        // each gesture.
        this.gestureDetector.onTouchEvent(event);
        this.scaleDetector.onTouchEvent(event);
        // While pinching, or after a pan has hit a horizontal edge, the parent is stopped from
        // taking over the gesture until it ends with ACTION_UP or ACTION_CANCEL.
        if (this.scaleDetector.isInProgress() || this.edgeHit) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.edgeHit = false;
                break;
        }
        return true;
    }

    private void translate(float distX, float distY) {
        // Scroll distances measure how far the finger moved back, so they are subtracted from the
        // offset.
        matrix.postTranslate(-distX, -distY);
        clampToBounds();
    }

    private void zoomAt(float scale, float focusX, float focusY) {
        float oldScale = getScale();
        // Example: at scale 1 with maxScale 1.5, a factor of 2 is capped at 1.5, so deltaScale is
        // 1.5.
        float newScale = Math.min(Math.max(minScale, oldScale * scale), maxScale);
        float deltaScale = newScale / oldScale;

        // Moving the focus to the origin, scaling, and moving it back keeps the content point
        // under the focus fixed on screen.
        matrix.postTranslate(-focusX, -focusY);
        matrix.postScale(deltaScale, deltaScale);
        matrix.postTranslate(focusX, focusY);
        clampToBounds();
    }

    private void clampToBounds() {
        // Example: a 1000-wide view with no insets keeps content 1200 wide (800 at scale 1.5) at
        // transX within -200..0, and fixes content 600 wide at transX 200, centring it.
        int width = getWidth() - edgeInsets.left - edgeInsets.right;
        int height = getHeight() - edgeInsets.top - edgeInsets.bottom;
        float[] v = new float[9];
        matrix.getValues(v);
        float transX = v[Matrix.MTRANS_X];
        float transY = v[Matrix.MTRANS_Y];
        float contentWidth = getContentWidth();
        float contentHeight = getContentHeight();

        if (contentWidth < width) {
            transX = edgeInsets.left + (width - contentWidth) / 2f;
        } else {
            transX = clamp(transX, edgeInsets.left + width - contentWidth, edgeInsets.left);
        }

        if (contentHeight < height) {
            transY = edgeInsets.top + (height - contentHeight) / 2f;
        } else {
            transY = clamp(transY, edgeInsets.top + height - contentHeight, edgeInsets.top);
        }

        v[Matrix.MTRANS_X] = transX;
        v[Matrix.MTRANS_Y] = transY;

        matrix.setValues(v);
    }

    public float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        } else {
            return value;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            translate(distanceX, distanceY);
            invalidate();
            float[] v = new float[9];
            matrix.getValues(v);
            float transX = v[Matrix.MTRANS_X];
            float contentWidth = getContentWidth();
            // This edge test uses the full view width without insets, unlike clampToBounds.
            if (contentWidth > getWidth()) {
                if (transX >= 0) {
                    edgeHit = true;
                }
                if (transX <= getWidth() - contentWidth) {
                    edgeHit = true;
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // An exact float comparison: only at minScale does a double tap zoom in twofold at the
            // tap point, and any other scale snaps back to minScale.
            if (getScale() == minScale) {
                zoomAt(2f, e.getX(), e.getY());
            } else {
                setScale(minScale);
            }
            clampToBounds();
            invalidate();
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is relative to the previous scale event, so successive calls multiply
            // into the current scale.
            zoomAt(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            clampToBounds();
            invalidate();
            return true;
        }
    }
}

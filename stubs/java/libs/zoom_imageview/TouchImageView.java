// Stand-in for a zoomable image view library: an ImageView whose picture is fitted to the view and
// zoomed with a two-finger pinch (a ScaleGestureDetector scaling the image matrix, 1x to 4x).
package libs.zoom_imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    /* Made after the super constructor, which may already set an image; resetZoom waits for them. */
    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private boolean pinched;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                pinched = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                if (newZoom == 1f) {
                    resetZoom();
                } else {
                    float factor = newZoom / zoom;
                    zoom = newZoom;
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
        resetZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /**
     * Back to 1x: the whole picture centred in the view.
     */
    private void resetZoom() {
        if (matrix == null) {
            return;
        }
        zoom = 1f;
        matrix.reset();
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && width > 0 && height > 0) {
            matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pinched = false;
        }
        boolean wasPinched = pinched;
        scaleDetector.onTouchEvent(event);
        if (!pinched) {
            // Taps (clicks) are handled as usual; the gesture is kept so a second finger can pinch.
            super.onTouchEvent(event);
        } else if (!wasPinched) {
            // A pinch is no tap: cancel the press the first finger started.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }
}

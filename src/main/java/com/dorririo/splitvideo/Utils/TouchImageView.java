/*
 * Every touch goes to a ScaleGestureDetector and is consumed. Each scale step clamps the gesture's
 * factor so that the running scale stays between 1 and 4. It then post-scales a copy of the
 * current image matrix about the focus point and switches to MATRIX scale type so that the matrix
 * is drawn.
 */
package com.dorririo.splitvideo.Utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that a pinch zooms, from the fitted picture up to four times its size, around the
 * point between the fingers.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    /**
     * Cumulative zoom, relative to the image matrix in place when the first pinch began.
     */
    private float scale = 1f;

    private final ScaleGestureDetector detector = new ScaleGestureDetector(getContext(),
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector gesture) {
                    // At scale 3, a factor of 1.5 is clamped to 4/3, so scale becomes 4. At scale
                    // 1, a factor of 0.8 is raised to 1, so nothing shrinks.
                    float factor = Math.max(MIN_SCALE / scale, Math.min(gesture.getScaleFactor(), MAX_SCALE / scale));
                    scale *= factor;
                    Matrix matrix = new Matrix(getImageMatrix());
                    matrix.postScale(factor, factor, gesture.getFocusX(), gesture.getFocusY());
                    setScaleType(ScaleType.MATRIX);
                    setImageMatrix(matrix);
                    return true;
                }
            });

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Always returning true keeps the whole gesture, including later pointers, coming to this
        // view.
        return true;
    }
}

/*
 * A TextView whose text is painted with a green-white-green horizontal gradient that slides across
 * the view. onSizeChanged builds the shader once, when the view first gets a nonzero width. onDraw
 * then shifts the gradient's matrix and schedules the next redraw 100 ms later, so the animation
 * runs for as long as the view keeps drawing.
 */
package privacy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class PrivacyStartTV extends TextView {
    private Paint mPaint = null;
    private LinearGradient mLinearGradient;
    private Matrix mGradientMatrix;
    private int mViewWidth = 0;
    private int mTranslate;

    public PrivacyStartTV(Context context) {
        super(context);
    }

    public PrivacyStartTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyStartTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The guard means the gradient is built only once; later size changes keep the first
        // width.
        if (mViewWidth == 0) {
            mViewWidth = getMeasuredWidth();
            if (mViewWidth > 0) {
                mPaint = getPaint();
                mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0,
                        new int[]{Color.GREEN, Color.WHITE, Color.GREEN},
                        null, Shader.TileMode.CLAMP);
                // The gradient replaces the text paint's shader, so it colours the glyphs.
                mPaint.setShader(mLinearGradient);
                mGradientMatrix = new Matrix();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mGradientMatrix != null) {
            // With a width of 500, the offset steps by 100 up to 1000, then 1100 exceeds 2*500 and
            // it wraps to -500. CLAMP extends green beyond the gradient's ends.
            mTranslate += mViewWidth / 5;
            if (mTranslate > 2 * mViewWidth) {
                mTranslate = -mViewWidth;
            }
            mGradientMatrix.setTranslate(mTranslate, 0);
            mLinearGradient.setLocalMatrix(mGradientMatrix);
            // About ten frames per second; the loop continues only while onDraw keeps running.
            postInvalidateDelayed(100);
        }
    }
}

package net.bratelor.parent.views;

import android.content.Context;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import com.alimuzaffar.lib.pin.PinEntryEditText;

/**
 * Extended pin edit text.
 */
public class PinEntryEditTextExt extends PinEntryEditText {

    public PinEntryEditTextExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With a negative k, the width is split into 2*m-1 equal slots: 280 with m=4 gives 40.
     * Otherwise k*(m-1) is taken off first: 280, k=8, m=4 gives (280-24)/4=64.
     */
    private int getBoxWidth(int measuredWidth) {
        int result = 0;
        if (k < 0) {
            result = (int) (measuredWidth / (2 * m - 1));
        } else {
            result = (int) ((measuredWidth - k * (m - 1)) / m);
        }
        return result;
    }

    /**
     * Inverse of getBoxWidth, with the height used as the slot width. With m=4 and a height of 40,
     * a negative k gives 7*40=280, and k=8 gives 160+24=184.
     */
    private int getTotalWidth(int measuredHeight) {
        int result = 0;
        if (k < 0) {
            result = (int) ((2 * m - 1) * measuredHeight);
        } else {
            result = (int) (m * measuredHeight + k * (m - 1));
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (L) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            int finalWidth, finalHeight;

            // width-driven cases leave the height at zero
            if (widthMode == MeasureSpec.EXACTLY) {
                finalWidth = MeasureSpec.getSize(widthMeasureSpec);
                getBoxWidth(finalWidth);
                finalHeight = 0;
            } else if (heightMode == MeasureSpec.EXACTLY) {
                finalHeight = MeasureSpec.getSize(heightMeasureSpec);
                finalWidth = getTotalWidth(finalHeight);
            } else if (widthMode == MeasureSpec.AT_MOST) {
                finalWidth = MeasureSpec.getSize(widthMeasureSpec);
                getBoxWidth(finalWidth);
                finalHeight = 0;
            } else if (heightMode == MeasureSpec.AT_MOST) {
                finalHeight = MeasureSpec.getSize(heightMeasureSpec);
                finalWidth = getTotalWidth(finalHeight);
            } else {
                // With no size constraint at all, the width is the suggested minimum plus
                // horizontal padding.
                finalWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
                getBoxWidth(finalWidth);
                finalHeight = 0;
            }
            setMeasuredDimension(
                    resolveSizeAndState(finalWidth, widthMeasureSpec, 1),
                    resolveSizeAndState(finalHeight, heightMeasureSpec, 0)
            );
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The arrays are rebuilt on every size change; m is truncated to int for their length.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        b0 = getTextColors();
        if (b0 != null) {
            s.setColor(b0.getDefaultColor());
            r.setColor(b0.getDefaultColor());
            x.setColor(getCurrentHintTextColor());
        }

        // Same split as getBoxWidth, applied to the width left after subtracting the two
        // ViewCompat values.
        int availableWidth = getWidth() - ViewCompat.F(this) - ViewCompat.G(this);
        if (k < 0) {
            l = availableWidth / (2 * m - 1);
        } else {
            l = (availableWidth - k * (m - 1)) / m;
        }
        p = new RectF[(int) m];
        q = new float[(int) m];

        int bottom = getHeight() - getPaddingBottom();
        int startX;
        int direction = 1; //1 = left to right, -1 = rtl

        // For right-to-left layouts the first rect starts one slot in from the right edge and each
        // step moves left.
        if (ViewCompat.B(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            direction = -1; //going right to left
            startX = (int) (getWidth() - ViewCompat.G(this) - l);
        } else {
            startX = ViewCompat.G(this);
        }

        for (int i = 0; i < m; i++) {
            // Each rect starts with zero height at the bottom. The top is raised only when y is
            // non-null.
            p[i] = new RectF(startX, bottom, startX + l, bottom);

            if (y != null) {
                if (L) {
                    p[i].top = getPaddingTop();
                } else {
                    p[i].top -= (H.height() + n * 2);
                }
            }

            // A negative k advances two slot widths, so one empty slot separates neighbours.
            if (k < 0) {
                //there no space.
                startX = (int) (startX + direction * l * 2);
            } else {
                startX = (int) (startX + direction * (l + k));
            }

            q[i] = p[i].bottom - n;
        }
    }

    /**
     * Takes the pin length from a length filter.
     */
    @Override
    public void setFilters(InputFilter[] filters) {
        super.setFilters(filters);
        for (InputFilter filter : filters) {
            if (filter instanceof InputFilter.LengthFilter) {
                int newLength = ((InputFilter.LengthFilter) filter).getMax();
                if (newLength > 0) {
                    o = newLength;
                    m = newLength;
                }
            }
        }
    }
}

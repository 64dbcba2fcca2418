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
     * With a negative mSpace, the width is split into 2*mNumChars-1 equal slots: 280 with 4 chars
     * gives 40. Otherwise mSpace*(mNumChars-1) is taken off first: 280, space 8, 4 chars gives
     * (280-24)/4=64.
     */
    private int getBoxWidth(int measuredWidth) {
        int result = 0;
        if (mSpace < 0) {
            result = (int) (measuredWidth / (2 * mNumChars - 1));
        } else {
            result = (int) ((measuredWidth - mSpace * (mNumChars - 1)) / mNumChars);
        }
        return result;
    }

    /**
     * Inverse of getBoxWidth, with the height used as the slot width. With 4 chars and a height of
     * 40, a negative mSpace gives 7*40=280, and a space of 8 gives 160+24=184.
     */
    private int getTotalWidth(int measuredHeight) {
        int result = 0;
        if (mSpace < 0) {
            result = (int) ((2 * mNumChars - 1) * measuredHeight);
        } else {
            result = (int) (mNumChars * measuredHeight + mSpace * (mNumChars - 1));
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mIsDigitSquare) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            int finalWidth, finalHeight;

            // width-driven cases take the height from the box width
            if (widthMode == MeasureSpec.EXACTLY) {
                finalWidth = MeasureSpec.getSize(widthMeasureSpec);
                finalHeight = getBoxWidth(finalWidth);
            } else if (heightMode == MeasureSpec.EXACTLY) {
                finalHeight = MeasureSpec.getSize(heightMeasureSpec);
                finalWidth = getTotalWidth(finalHeight);
            } else if (widthMode == MeasureSpec.AT_MOST) {
                finalWidth = MeasureSpec.getSize(widthMeasureSpec);
                finalHeight = getBoxWidth(finalWidth);
            } else if (heightMode == MeasureSpec.AT_MOST) {
                finalHeight = MeasureSpec.getSize(heightMeasureSpec);
                finalWidth = getTotalWidth(finalHeight);
            } else {
                // With no size constraint at all, the width is the suggested minimum plus
                // horizontal padding.
                finalWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
                finalHeight = getBoxWidth(finalWidth);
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
     * The arrays are rebuilt on every size change; mNumChars is truncated to int for their length.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mOriginalTextColors = getTextColors();
        if (mOriginalTextColors != null) {
            mLastCharPaint.setColor(mOriginalTextColors.getDefaultColor());
            mCharPaint.setColor(mOriginalTextColors.getDefaultColor());
            mSingleCharPaint.setColor(getCurrentHintTextColor());
        }

        // Same split as getBoxWidth, applied to the width left after subtracting the two
        // ViewCompat values.
        int availableWidth = getWidth() - ViewCompat.getPaddingEnd(this) - ViewCompat.getPaddingStart(this);
        if (mSpace < 0) {
            mCharSize = availableWidth / (2 * mNumChars - 1);
        } else {
            mCharSize = (availableWidth - mSpace * (mNumChars - 1)) / mNumChars;
        }
        mLineCoords = new RectF[(int) mNumChars];
        mCharBottom = new float[(int) mNumChars];

        int bottom = getHeight() - getPaddingBottom();
        int startX;
        int direction = 1; //1 = left to right, -1 = rtl

        // For right-to-left layouts the first rect starts one slot in from the right edge and each
        // step moves left.
        if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            direction = -1; //going right to left
            startX = (int) (getWidth() - ViewCompat.getPaddingStart(this) - mCharSize);
        } else {
            startX = ViewCompat.getPaddingStart(this);
        }

        for (int i = 0; i < mNumChars; i++) {
            // Each rect starts with zero height at the bottom. The top is raised only when a pin
            // background is set.
            mLineCoords[i] = new RectF(startX, bottom, startX + mCharSize, bottom);

            if (mPinBackground != null) {
                if (mIsDigitSquare) {
                    mLineCoords[i].top = getPaddingTop();
                } else {
                    mLineCoords[i].top -= (mTextHeight.height() + mTextBottomPadding * 2);
                }
            }

            // A negative mSpace advances two slot widths, so one empty slot separates neighbours.
            if (mSpace < 0) {
                //there no space.
                startX = (int) (startX + direction * mCharSize * 2);
            } else {
                startX = (int) (startX + direction * (mCharSize + mSpace));
            }

            mCharBottom[i] = mLineCoords[i].bottom - mTextBottomPadding;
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
                    mMaxLength = newLength;
                    mNumChars = newLength;
                }
            }
        }
    }
}

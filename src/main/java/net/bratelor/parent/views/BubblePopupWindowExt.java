/*
 * Popup window that reports the last width and height given to its setters as its measured size,
 * falling back to the superclass measurement only when that stored value is negative.
 */
package net.bratelor.parent.views;

import android.content.Context;

import com.yuyh.library.BubblePopupWindow;

public class BubblePopupWindowExt extends BubblePopupWindow {

    private int width;
    private int height;

    public BubblePopupWindowExt(Context context) {
        super(context);
    }

    @Override
    public int getMeasureHeight() {
        // Both fields start at 0, so this returns 0 before any setter call.
        return height >= 0 ? height : super.getMeasureHeight();
    }

    @Override
    public int getMeasuredWidth() {
        return width >= 0 ? width : super.getMeasuredWidth();
    }

    @Override
    public void setHeight(int height) {
         super.setHeight(this.height = height);
    }

    @Override
    public void setWidth(int width) {
        super.setWidth(this.width = width);
    }
}

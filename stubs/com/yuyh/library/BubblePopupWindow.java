/*
 * Stand-in for BubblePopupWindow of the "BubblePopupWindow" library (com.yuyh.library), which Maven
 * Central does not serve. Only the members the parent app calls: a PopupWindow that wraps the given
 * view and shows it next to an anchor view.
 */
package com.yuyh.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class BubblePopupWindow extends PopupWindow {

    private final FrameLayout bubbleView;

    public BubblePopupWindow(Context context) {
        super(context);
        bubbleView = new FrameLayout(context);
        setContentView(bubbleView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Puts the view into the bubble, replacing what it held. */
    public void setBubbleView(View view) {
        bubbleView.removeAllViews();
        bubbleView.addView(view);
    }

    /** The bubble's measured height in pixels. */
    public int getMeasureHeight() {
        bubbleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return bubbleView.getMeasuredHeight();
    }

    /** The bubble's measured width in pixels. */
    public int getMeasuredWidth() {
        bubbleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return bubbleView.getMeasuredWidth();
    }

    /**
     * Shows the bubble beside the anchor: LEFT/RIGHT put it on that side, TOP above, anything else
     * below; bubbleOffset moves it along the anchor's edge.
     */
    public void show(View parent, int gravity, float bubbleOffset) {
        if (isShowing()) {
            return;
        }
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int x;
        int y;
        switch (gravity) {
            case Gravity.LEFT:
                x = location[0] - getMeasuredWidth();
                y = location[1] + (int) bubbleOffset - getMeasureHeight() / 2;
                break;
            case Gravity.RIGHT:
                x = location[0] + parent.getWidth();
                y = location[1] + (int) bubbleOffset - getMeasureHeight() / 2;
                break;
            case Gravity.TOP:
                x = location[0] + (int) bubbleOffset;
                y = location[1] - getMeasureHeight();
                break;
            default:
                x = location[0] + (int) bubbleOffset;
                y = location[1] + parent.getHeight();
                break;
        }
        showAtLocation(parent, Gravity.NO_GRAVITY, Math.max(x, 0), Math.max(y, 0));
    }
}

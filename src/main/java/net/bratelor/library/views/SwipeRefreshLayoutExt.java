package net.bratelor.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A swipe refresh whose pull starts only when the given scroll view is at its top, for layouts
 * where the scrolling view is not the direct child.
 */
public class SwipeRefreshLayoutExt extends SwipeRefreshLayout
{
    private View scrollView;

    public SwipeRefreshLayoutExt(Context context)
    {
        super(context);
    }

    public SwipeRefreshLayoutExt(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setScrollView(View scrollView)
    {
        this.scrollView = scrollView;
    }

    @Override
    public boolean canChildScrollUp()
    {
        if (scrollView != null)
            return scrollView.canScrollVertically(-1);

        return super.canChildScrollUp();
    }
}

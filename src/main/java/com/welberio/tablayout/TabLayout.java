package com.welberio.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * A material {@link com.google.android.material.tabs.TabLayout} that also tells a listener of each
 * click on a tab, the selected one included, so that a tab can act as a button.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public interface OnTabClickedListener {
        void onTabClicked(Tab tab);
    }

    private OnTabClickedListener onTabClickedListener;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTabClickedListener(OnTabClickedListener listener) {
        onTabClickedListener = listener;
    }

    @NonNull
    @Override
    public Tab newTab() {
        final Tab tab = super.newTab();
        // the tab view still selects its tab after this listener
        tab.view.setOnClickListener(view -> {
            if (onTabClickedListener != null) {
                onTabClickedListener.onTabClicked(tab);
            }
        });
        return tab;
    }
}

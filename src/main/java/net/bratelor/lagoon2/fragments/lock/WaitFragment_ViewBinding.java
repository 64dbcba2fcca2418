/*
 * Binds WaitFragment's views: it looks up the message text view and close button in the inflated
 * view and stores them in the fragment's fields. Clicks on the button go through a debouncing
 * listener to onCloseClick. unbind clears those fields and the listener and may run only once.
 */
package net.bratelor.lagoon2.fragments.lock;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;

/**
 * This class represents View binding class for {@link WaitFragment}
 */
public class WaitFragment_ViewBinding implements Unbinder {
    private WaitFragment target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View closeView;

    @UiThread
    public WaitFragment_ViewBinding(final WaitFragment target, View source) {
        this.target = target;

        View view;
        target.mBlockedContent = Utils.findRequiredViewAsType(source, R.id.blocked_content, "field 'mBlockedContent'", TextView.class);
        // A required lookup; the description string names the field and method for the error
        // raised when the id is absent.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onCloseClick'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCloseClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        WaitFragment target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBlockedContent = null;
        target.btnClose = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}

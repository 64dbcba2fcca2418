package net.bratelor.lagoon2.fragments.login;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;

/**
 * Butterknife bindings
 */
public class FinalFragment_ViewBinding implements Unbinder {
    private FinalFragment target;

    private View viewBtnContinue;

    @UiThread
    public FinalFragment_ViewBinding(final FinalFragment target, View source) {
        this.target = target;

        View view;
        // No field is bound here, only the click method, so the error text names just the method.
        view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onContinueClick'");
        viewBtnContinue = view;
        // Debounced: a burst of taps reaches onContinueClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        final FinalFragment target = this.target;
        // Calling unbind a second time throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The listener is removed so that a released view no longer calls back into the fragment.
        viewBtnContinue.setOnClickListener(null);
        viewBtnContinue = null;

    }
}

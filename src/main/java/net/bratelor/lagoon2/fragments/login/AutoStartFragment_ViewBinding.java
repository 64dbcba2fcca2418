package net.bratelor.lagoon2.fragments.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;

/**
 * Butterknife bindings
 */
public class AutoStartFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind. A null value means the bindings have already been released.
     */
    private AutoStartFragment target;

    private View viewBtnContinue;

    @UiThread
    public AutoStartFragment_ViewBinding(final AutoStartFragment target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        // If the layout has no btn_continue, binding fails here when the view is created, not on
        // the first click.
        view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
        target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
        // Kept so that unbind can detach the listener after the target's fields are cleared.
        viewBtnContinue = view;
        // The debouncing listener ignores further clicks until the next main-loop pass, so a burst
        // of taps calls onContinueClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        final AutoStartFragment target = this.target;
        // Calling unbind a second time throws instead of clearing everything again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvDescription = null;
        target.btnContinue = null;

        viewBtnContinue.setOnClickListener(null);
        viewBtnContinue = null;

    }
}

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
public class BatteryFragment_ViewBinding implements Unbinder {
    private BatteryFragment target;

    private View viewBtnSkip;
    private View viewBtnContinue;

    @UiThread
    public BatteryFragment_ViewBinding(final BatteryFragment target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        // If the layout has no btn_skip, binding fails when the view is created.
        view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onSkipClick'");
        target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", Button.class);
        // Kept so that unbind can detach this listener after the fields are cleared.
        viewBtnSkip = view;
        // Debounced: a burst of taps reaches onSkipClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkipClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
        target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
        viewBtnContinue = view;
        // Skip and continue share one debounce window, so a tap on one right after the other is
        // dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        final BatteryFragment target = this.target;
        // Calling unbind a second time throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvDescription = null;
        target.btnSkip = null;
        target.btnContinue = null;

        // Listeners are removed so that released views no longer call back into the fragment.
        viewBtnSkip.setOnClickListener(null);
        viewBtnSkip = null;

        viewBtnContinue.setOnClickListener(null);
        viewBtnContinue = null;

    }
}

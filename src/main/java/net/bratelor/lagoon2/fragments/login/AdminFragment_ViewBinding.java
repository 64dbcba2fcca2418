/*
 * Binds AdminFragment's two text views and two buttons from the inflated view into the fragment's
 * fields. Clicks on the skip and continue buttons go through debouncing listeners to onSkipClick
 * and onContinueClick. The button views are kept so that unbind can detach their listeners. unbind
 * nulls the bound fields and throws IllegalStateException on a second call.
 */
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
 * This class represents View binding class for {@link AdminFragment}
 */
public class AdminFragment_ViewBinding implements Unbinder {
    private AdminFragment target;

    /**
     * Kept so unbind can clear the skip button's listener.
     */
    private View skipView;

    private View continueView;

    @UiThread
    public AdminFragment_ViewBinding(final AdminFragment target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        // A required lookup; a missing id raises an error that uses this description.
        view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onSkipClick'");
        target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", Button.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSkipClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
        target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
        continueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onContinueClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        AdminFragment target = this.target;
        // Guards against a second unbind, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDescription = null;
        target.btnSkip = null;
        target.btnContinue = null;

        // Listeners are removed so the views no longer call into the fragment.
        skipView.setOnClickListener(null);
        skipView = null;
        continueView.setOnClickListener(null);
        continueView = null;
    }
}

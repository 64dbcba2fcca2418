/*
 * Binds AccessibilityFragment's three text views and two buttons from the inflated view into the
 * fragment's fields. Clicks on the skip and continue buttons go through debouncing listeners to
 * onSkipClick and onContinueClick. The button views are kept so that unbind can detach their
 * listeners. unbind nulls every bound field and throws IllegalStateException if called a second
 * time.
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
 * This class represents View binding class for {@link AccessibilityFragment}
 */
public class AccessibilityFragment_ViewBinding implements Unbinder {
    private AccessibilityFragment target;

    /**
     * Kept so unbind can clear the skip button's listener.
     */
    private View skipView;

    /**
     * Kept so unbind can clear the continue button's listener.
     */
    private View continueView;

    @UiThread
    public AccessibilityFragment_ViewBinding(final AccessibilityFragment target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvDescriptionWarning = Utils.findRequiredViewAsType(source, R.id.tv_description_warning, "field 'tvDescriptionWarning'", TextView.class);
        // A required lookup; the description names the field and method for the error raised when
        // the view is absent.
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
        AccessibilityFragment target = this.target;
        // Guards against a second unbind, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDescription = null;
        target.tvDescriptionWarning = null;
        target.btnSkip = null;
        target.btnContinue = null;

        // Listeners are removed so the views no longer call into the fragment.
        skipView.setOnClickListener(null);
        skipView = null;
        continueView.setOnClickListener(null);
        continueView = null;
    }
}

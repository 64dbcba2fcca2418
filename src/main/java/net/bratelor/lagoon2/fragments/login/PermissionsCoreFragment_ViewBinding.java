/*
 * Binds PermissionsCoreFragment's fields and click handlers to views in a given root and detaches
 * them again. The constructor fills the fragment's title, description, skip and continue fields,
 * then routes clicks on the two buttons to onSkipClick and onContinueClick. unbind reverses this
 * and works once per binding instance.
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
 * Permission fragment view binding
 */
public class PermissionsCoreFragment_ViewBinding implements Unbinder
{
    /**
     * Holds the bound fragment until unbind runs; it being null marks the bindings as cleared.
     */
    private PermissionsCoreFragment target;

    /**
     * The skip button is kept here as well so that unbind can still remove its listener after the
     * fragment's field is cleared.
     */
    private View viewBtnSkip;

    private View viewBtnContinue;

    @UiThread
    public PermissionsCoreFragment_ViewBinding(final PermissionsCoreFragment target, View source)
    {
        this.target = target;

        View      view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils
            .findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        // The lookup throws if the layout has no btn_skip, and the description text names both the
        // field and the click method that need it.
        view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onSkipClick'");
        target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", Button.class);
        viewBtnSkip = view;
        // Clicks go through ButterKnife's debouncing listener, so a rapid second tap is dropped
        // instead of routing twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onSkipClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
        target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
        viewBtnContinue = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onContinueClick(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        PermissionsCoreFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDescription = null;
        target.btnSkip = null;
        target.btnContinue = null;

        // Removing the listeners lets the views drop the anonymous listeners that still reference
        // the fragment.
        viewBtnSkip.setOnClickListener(null);
        viewBtnSkip = null;
        viewBtnContinue.setOnClickListener(null);
        viewBtnContinue = null;
    }
}

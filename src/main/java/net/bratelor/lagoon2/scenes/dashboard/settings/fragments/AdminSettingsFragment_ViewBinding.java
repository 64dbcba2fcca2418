package net.bratelor.lagoon2.scenes.dashboard.settings.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;

/**
 * Wires the views and clicks of AdminSettingsFragment. Each instance can be unbound once; a second
 * unbind throws.
 */
public class AdminSettingsFragment_ViewBinding implements Unbinder {
  private AdminSettingsFragment fragment;

  private View skipView;

  private View continueView;

  @UiThread
  public AdminSettingsFragment_ViewBinding(final AdminSettingsFragment fragment, View source) {
    this.fragment = fragment;

    // Required lookups throw if the id is absent from the inflated layout, so fragment_admin must
    // keep all four ids.
    fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    fragment.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onSkipClick'");
    fragment.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", Button.class);
    skipView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onSkipClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    fragment.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onContinueClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AdminSettingsFragment fragment = this.fragment;
    // The fragment field doubles as the bound flag; clearing it first makes any later unbind fail
    // fast.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.tvTitle = null;
    fragment.tvDescription = null;
    fragment.btnSkip = null;
    fragment.btnContinue = null;

    // Listeners are removed so the views stop holding a reference to the fragment.
    skipView.setOnClickListener(null);
    skipView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}

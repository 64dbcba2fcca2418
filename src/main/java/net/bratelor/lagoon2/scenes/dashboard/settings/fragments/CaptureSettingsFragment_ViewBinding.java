package net.bratelor.lagoon2.scenes.dashboard.settings.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.fragments.login.CaptureFragment_ViewBinding;

/**
 * Adds skip and continue listeners on top of the parent binding, routed to this class's overrides.
 */
public class CaptureSettingsFragment_ViewBinding extends CaptureFragment_ViewBinding {
  private CaptureSettingsFragment fragment;

  private View skipView;

  private View continueView;

  @UiThread
  public CaptureSettingsFragment_ViewBinding(final CaptureSettingsFragment fragment, View source) {
    // The parent binds first. A view holds one click listener, so the listeners set below replace
    // any it put on the same ids.
    super(fragment, source);
    this.fragment = fragment;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_skip, "method 'onSkipClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onSkipClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onContinueClick'");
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
    // The fragment field acts as the bound flag; a second unbind throws.
    if (this.fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    skipView.setOnClickListener(null);
    skipView = null;
    continueView.setOnClickListener(null);
    continueView = null;
    // The parent is unbound last, after this class has cleared its own listeners.
    super.unbind();
  }
}

/*
 * Connects OverlayFragment's four view fields and its Skip and Continue handlers to the inflated
 * layout. The constructor throws if any id is missing or has the wrong type. Its debouncing
 * listeners pass clicks to onSkipClick and onContinueClick. unbind works once: it clears the
 * fields and detaches both listeners, and a second call throws IllegalStateException.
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

public class OverlayFragment_ViewBinding implements Unbinder {
  private OverlayFragment target;

  /**
   * Kept so unbind can remove the listener from this exact view.
   */
  private View skipButtonView;

  private View continueButtonView;

  @UiThread
  public OverlayFragment_ViewBinding(final OverlayFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    // One lookup serves both the Skip field and its click listener.
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onSkipClick'");
    target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", Button.class);
    skipButtonView = view;
    // Debouncing drops extra taps, so Skip cannot set the flag and route twice from one double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    continueButtonView = view;
    // Continue is debounced the same way, so one double tap shows the confirm dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OverlayFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.btnSkip = null;
    target.btnContinue = null;

    // Detaching both listeners drops their references to the fragment.
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}

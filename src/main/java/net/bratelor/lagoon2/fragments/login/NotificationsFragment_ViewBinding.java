/*
 * Connects NotificationsFragment's title, description and continue button to the inflated layout.
 * The constructor throws if any id is missing or has the wrong type, and its debouncing listener
 * passes clicks to onContinueClick. unbind clears those fields and the listener, and may run once;
 * a second call throws IllegalStateException.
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

public class NotificationsFragment_ViewBinding implements Unbinder {
  private NotificationsFragment target;

  private View continueButtonView;

  @UiThread
  public NotificationsFragment_ViewBinding(final NotificationsFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    // One lookup serves both the Button field and the Continue click listener.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    continueButtonView = view;
    // Debouncing drops extra taps, so a double tap does not schedule two checks in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationsFragment target = this.target;
    // The target being null marks bindings already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.btnContinue = null;

    // Removing the listener drops its reference to the fragment.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}

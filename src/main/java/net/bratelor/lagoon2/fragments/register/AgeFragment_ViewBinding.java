/*
 * Binds the age radio group and its four buttons to the fragment's fields, and sends debounced
 * continue clicks to onContinueClick. unbind nulls those five fields and removes the click
 * listener; calling it again throws IllegalStateException.
 */
package net.bratelor.lagoon2.fragments.register;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;

public class AgeFragment_ViewBinding implements Unbinder {
  private AgeFragment target;

  private View continueView;

  @UiThread
  public AgeFragment_ViewBinding(AgeFragment target, View source) {
    this.target = target;

    target.rgAge = Utils.findRequiredViewAsType(source, R.id.rg_age, "field 'rgAge'", RadioGroup.class);
    target.rbAge1 = Utils.findRequiredViewAsType(source, R.id.rb_age_1, "field 'rbAge1'", RadioButton.class);
    target.rbAge2 = Utils.findRequiredViewAsType(source, R.id.rb_age_2, "field 'rbAge2'", RadioButton.class);
    target.rbAge3 = Utils.findRequiredViewAsType(source, R.id.rb_age_3, "field 'rbAge3'", RadioButton.class);
    target.rbAge4 = Utils.findRequiredViewAsType(source, R.id.rb_age_4, "field 'rbAge4'", RadioButton.class);
    View view;
    // Unlike the other views, the continue button is looked up only to attach the click listener,
    // since the fragment has no field for it. continueView keeps it so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onContinueClick'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AgeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgAge = null;
    target.rbAge1 = null;
    target.rbAge2 = null;
    target.rbAge3 = null;
    target.rbAge4 = null;

    continueView.setOnClickListener(null);
    continueView = null;
  }
}

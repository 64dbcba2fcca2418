/*
 * Connects a PinFragment to its layout. Five text views, the close button and the forgot-PIN
 * button are looked up by id and stored in the fragment, and fourteen clickable views get
 * debouncing listeners. The twelve keypad views (digits 0 to 9, backspace and clear) all forward
 * to the same onClick, so the fragment tells keys apart only by the view it receives. unbind
 * clears the fragment's fields and then removes each listener through the views kept here; it can
 * run only once.
 */
package net.bratelor.lagoon2.fragments.lock;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;

public class PinFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a second unbind throws.
   */
  private PinFragment target;

  /**
   * Clickable views are held here as well because the fragment's fields are nulled before the
   * listeners are removed.
   */
  private View viewClose;

  private View viewForgotPin;

  /**
   * The keypad views have no field in PinFragment, so this binding is the only holder of them that
   * unbind can use.
   */
  private View viewPinButton0;

  private View viewPinButton1;

  private View viewPinButton2;

  private View viewPinButton3;

  private View viewPinButton4;

  private View viewPinButton5;

  private View viewPinButton6;

  private View viewPinButton7;

  private View viewPinButton8;

  private View viewPinButton9;

  private View viewPinButtonBackspace;

  private View viewPinButtonClear;

  @UiThread
  public PinFragment_ViewBinding(final PinFragment target, View source) {
    this.target = target;

    View view;
    // Each symbol view must exist and be a TextView, or the lookup throws an error naming the
    // field; PinFragment passes these four to PinHelper.
    target.tvPinSymbol1 = Utils.findRequiredViewAsType(source, R.id.tv_pin_symbol_1, "field 'tvPinSymbol1'", TextView.class);
    target.tvPinSymbol2 = Utils.findRequiredViewAsType(source, R.id.tv_pin_symbol_2, "field 'tvPinSymbol2'", TextView.class);
    target.tvPinSymbol3 = Utils.findRequiredViewAsType(source, R.id.tv_pin_symbol_3, "field 'tvPinSymbol3'", TextView.class);
    target.tvPinSymbol4 = Utils.findRequiredViewAsType(source, R.id.tv_pin_symbol_4, "field 'tvPinSymbol4'", TextView.class);
    target.tvPinHeader = Utils.findRequiredViewAsType(source, R.id.tv_pin_header, "field 'tvPinHeader'", TextView.class);
    // The close button is both a field, so updateHeader can show it, and a click source for
    // onCloseClick.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onCloseClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
    // The forgot-PIN button is wired to onForgotPinClick, which opens the sign-in dialog.
    view = Utils.findRequiredView(source, R.id.btn_forgot_pin, "field 'btnForgotPin' and method 'onForgotPinClick'");
    target.btnForgotPin = Utils.castView(view, R.id.btn_forgot_pin, "field 'btnForgotPin'", Button.class);
    viewForgotPin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotPinClick(v);
      }
    });
    // Digit keys are looked up only as plain views, since only their clicks are needed.
    view = Utils.findRequiredView(source, R.id.btn_pin_button_0, "method 'onClick'");
    viewPinButton0 = view;
    // The debouncing listener ignores a click that follows too closely on another, so a very quick
    // double tap may enter a digit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pin_button_1, "method 'onClick'");
    viewPinButton1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pin_button_2, "method 'onClick'");
    viewPinButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pin_button_3, "method 'onClick'");
    viewPinButton3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pin_button_4, "method 'onClick'");
    viewPinButton4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pin_button_5, "method 'onClick'");
    viewPinButton5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pin_button_6, "method 'onClick'");
    viewPinButton6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pin_button_7, "method 'onClick'");
    viewPinButton7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pin_button_8, "method 'onClick'");
    viewPinButton8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pin_button_9, "method 'onClick'");
    viewPinButton9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Backspace and clear share onClick with the digits; PinHelper.onKeyClick decides what each
    // key does.
    view = Utils.findRequiredView(source, R.id.btn_pin_button_backspace, "method 'onClick'");
    viewPinButtonBackspace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pin_button_clear, "method 'onClick'");
    viewPinButtonClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PinFragment target = this.target;
    // Guards against clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first, so the fragment stops referencing views of the
    // destroyed layout.
    target.tvPinSymbol1 = null;
    target.tvPinSymbol2 = null;
    target.tvPinSymbol3 = null;
    target.tvPinSymbol4 = null;
    target.tvPinHeader = null;
    target.btnClose = null;
    target.btnForgotPin = null;

    // Removing each listener drops the view's reference to the anonymous class that points at the
    // fragment.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewForgotPin.setOnClickListener(null);
    viewForgotPin = null;
    viewPinButton0.setOnClickListener(null);
    viewPinButton0 = null;
    viewPinButton1.setOnClickListener(null);
    viewPinButton1 = null;
    viewPinButton2.setOnClickListener(null);
    viewPinButton2 = null;
    viewPinButton3.setOnClickListener(null);
    viewPinButton3 = null;
    viewPinButton4.setOnClickListener(null);
    viewPinButton4 = null;
    viewPinButton5.setOnClickListener(null);
    viewPinButton5 = null;
    viewPinButton6.setOnClickListener(null);
    viewPinButton6 = null;
    viewPinButton7.setOnClickListener(null);
    viewPinButton7 = null;
    viewPinButton8.setOnClickListener(null);
    viewPinButton8 = null;
    viewPinButton9.setOnClickListener(null);
    viewPinButton9 = null;
    viewPinButtonBackspace.setOnClickListener(null);
    viewPinButtonBackspace = null;
    // Clear is the last of the fourteen listeners to be removed.
    viewPinButtonClear.setOnClickListener(null);
    viewPinButtonClear = null;
  }
}

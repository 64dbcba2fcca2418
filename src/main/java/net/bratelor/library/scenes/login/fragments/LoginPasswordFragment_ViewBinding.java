package net.bratelor.library.scenes.login.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.library.R;

public class LoginPasswordFragment_ViewBinding implements Unbinder {
  private LoginPasswordFragment target;

  private View viewEtPassword;

  private View viewBtnContinue;

  private View viewBtnForgot;

  /**
   * The watcher is kept so unbind can remove the very instance that was added.
   */
  private TextWatcher etPasswordTextWatcher;

  public LoginPasswordFragment_ViewBinding(final LoginPasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the message lists the field
    // and both methods bound to it.
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword', method 'onEditorActionPassword', and method 'onAfterTextChanged'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    viewEtPassword = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The KeyEvent is passed through and may be null when the action comes from an IME action
        // rather than a key press.
        return target.onEditorActionPassword(v, actionId, event);
      }
    });
    // Only afterTextChanged reaches the fragment, matching its AFTER_TEXT_CHANGED binding.
    etPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onAfterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(etPasswordTextWatcher);
    // tvDescription has a field but no listener, so unbind only has to null it.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    viewBtnContinue = view;
    // Debouncing drops rapid repeated taps, so one tap does not start login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick(v);
      }
    });
    // The forgot button has only a click binding and no field, so the fragment cannot reach it
    // directly.
    view = Utils.findRequiredView(source, R.id.btn_forgot, "method 'onForgotClick'");
    viewBtnForgot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPasswordFragment target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after unbinding. Later use of them
    // throws NullPointerException.
    target.etPassword = null;
    target.tvDescription = null;
    target.btnContinue = null;

    ((TextView) viewEtPassword).setOnEditorActionListener(null);
    ((TextView) viewEtPassword).removeTextChangedListener(etPasswordTextWatcher);
    etPasswordTextWatcher = null;
    viewEtPassword = null;

    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;

    viewBtnForgot.setOnClickListener(null);
    viewBtnForgot = null;
  }
}

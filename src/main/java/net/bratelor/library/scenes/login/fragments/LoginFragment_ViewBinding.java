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

/**
 * The constructor wires views and listeners onto the target, and unbind undoes all of it. An
 * instance can be unbound only once.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View viewEtEmail;

  private View viewBtnContinue;

  /**
   * The watcher is kept because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher etEmailTextWatcher;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the message names every member that depends on
    // this view.
    view = Utils.findRequiredView(source, R.id.et_email, "field 'etEmail', method 'onEditorActionEmail', and method 'onAfterTextChanged'");
    target.etEmail = Utils.castView(view, R.id.et_email, "field 'etEmail'", EditText.class);
    viewEtEmail = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action is forwarded. The KeyEvent is dropped because the target method
        // takes only two arguments.
        return target.onEditorActionEmail(v, actionId);
      }
    });
    // Only afterTextChanged is forwarded, matching the AFTER_TEXT_CHANGED callback; the other two
    // methods stay empty.
    etEmailTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(etEmailTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    viewBtnContinue = view;
    // The debouncing listener drops rapid repeated clicks, so one tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no views after unbinding. Code that uses them
    // afterwards gets NullPointerException.
    target.etEmail = null;
    target.btnContinue = null;

    ((TextView) viewEtEmail).setOnEditorActionListener(null);
    ((TextView) viewEtEmail).removeTextChangedListener(etEmailTextWatcher);
    etEmailTextWatcher = null;
    viewEtEmail = null;

    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;
  }
}

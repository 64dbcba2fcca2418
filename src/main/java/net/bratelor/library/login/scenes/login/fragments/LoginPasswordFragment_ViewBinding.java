/*
 * Connects the password screen's views to the fragment. The constructor finds each required view,
 * stores the password layout, field and Continue button in the fragment, and attaches listeners
 * that forward editor actions, finished text edits and clicks to the fragment's handlers. The
 * Forgot button is wired for clicks only, with no fragment field. unbind detaches every listener
 * it added, using the views and watcher saved in this object.
 */
package net.bratelor.library.login.scenes.login.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import net.bratelor.library.login.R;

public class LoginPasswordFragment_ViewBinding implements Unbinder {
  private LoginPasswordFragment target;

  private View viewEtPassword;

  private TextWatcher viewEtPasswordTextWatcher;

  private View viewBtnContinue;

  private View viewBtnForgot;

  @UiThread
  public LoginPasswordFragment_ViewBinding(final LoginPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'tilPassword'", TextInputLayout.class);
    // One lookup serves the field and both of its handlers, which is why the error description
    // lists all three.
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword', method 'onEditorActionPassword', and method 'onAfterTextChanged'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    viewEtPassword = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorActionPassword(textView, actionId, event);
      }
    });
    // Stored so that unbind can pass this same instance to removeTextChangedListener; the other
    // two callbacks are left empty.
    viewEtPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onAfterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(viewEtPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    viewBtnContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick(v);
      }
    });
    // The Forgot button has no field in the fragment, so this binding keeps the only reference
    // needed to clear its listener.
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
  @CallSuper
  public void unbind() {
    LoginPasswordFragment target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tilPassword = null;
    target.etPassword = null;
    target.btnContinue = null;

    ((TextView) viewEtPassword).setOnEditorActionListener(null);
    ((TextView) viewEtPassword).removeTextChangedListener(viewEtPasswordTextWatcher);
    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment after unbind.
    viewEtPasswordTextWatcher = null;
    viewEtPassword = null;
    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;
    // The debouncing click listener on Forgot is cleared like Continue's, so a late click cannot
    // reach the unbound fragment.
    viewBtnForgot.setOnClickListener(null);
    viewBtnForgot = null;
  }
}

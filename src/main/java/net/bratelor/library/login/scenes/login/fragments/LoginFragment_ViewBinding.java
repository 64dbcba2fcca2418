/*
 * Connects the email screen's views to the fragment. The constructor finds each required view in
 * the inflated layout, stores it into the fragment's fields, and attaches editor-action,
 * text-watcher and click listeners that forward to the fragment's handler methods. The views that
 * carry listeners, and the watcher itself, are kept in fields so that unbind can detach exactly
 * what was attached and clear the fragment's view references. Each binding can be unbound only
 * once; a second call throws.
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

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View viewEtEmail;

  private TextWatcher viewEtEmailTextWatcher;

  private View viewBtnContinue;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and methods that depend on this view, so the error
    // raised for a missing or mistyped view says what needed it.
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_email, "field 'etEmail', method 'onEditorActionEmail', and method 'onAfterTextChanged'");
    target.etEmail = Utils.castView(view, R.id.et_email, "field 'etEmail'", EditText.class);
    // Kept here because unbind clears target.etEmail before it removes this view's listeners.
    viewEtEmail = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorActionEmail(textView, actionId, event);
      }
    });
    // The same watcher instance must be kept, because removeTextChangedListener only removes the
    // exact object that was added. Only afterTextChanged forwards, matching the fragment's
    // AFTER_TEXT_CHANGED callback.
    viewEtEmailTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewEtEmailTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    viewBtnContinue = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not run
    // onContinueClick, and so verify, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A null target means unbind already ran; throwing here turns a double unbind into a clear
    // failure.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed view hierarchy be released.
    target.tilEmail = null;
    target.etEmail = null;
    target.btnContinue = null;

    ((TextView) viewEtEmail).setOnEditorActionListener(null);
    ((TextView) viewEtEmail).removeTextChangedListener(viewEtEmailTextWatcher);
    viewEtEmailTextWatcher = null;
    viewEtEmail = null;
    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;
  }
}

/*
 * Attaches a UserFragment to its inflated layout. Three input layouts, three edit texts and the
 * continue button are looked up by id into the fragment's fields. Each edit text gets an
 * editor-action listener that forwards to its own handler, plus a text watcher that forwards to
 * the shared onAfterTextChanged. Continue-button clicks go to onContinueClick. unbind clears the
 * fields and detaches every listener, and may run only once per binding.
 */
package net.bratelor.lagoon2.fragments.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import net.bratelor.lagoon2.R;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  /**
   * Each edit text is held here as a plain View for unbind, while its cast form goes into the
   * fragment's field. Its watcher is kept alongside, because removeTextChangedListener needs the
   * same instance that was added.
   */
  private View firstNameView;

  private TextWatcher firstNameTextWatcher;

  private View lastNameView;

  private TextWatcher lastNameTextWatcher;

  private View emailView;

  private TextWatcher emailTextWatcher;

  private View continueButtonView;

  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    target.tilFirstName = Utils.findRequiredViewAsType(source, R.id.til_first_name, "field 'tilFirstName'", TextInputLayout.class);
    // One lookup serves the field and both handlers; castView then checks that the view is an
    // EditText and throws otherwise.
    view = Utils.findRequiredView(source, R.id.et_first_name, "field 'etFirstName', method 'onEditorActionFirstName', and method 'onAfterTextChanged'");
    target.etFirstName = Utils.castView(view, R.id.et_first_name, "field 'etFirstName'", EditText.class);
    firstNameView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The handler's boolean is passed back as is. UserFragment's handlers always return true,
        // marking the action consumed, so the keyboard's default next or done behavior does not
        // also run.
        return target.onEditorActionFirstName(v, actionId);
      }
    });
    // Only afterTextChanged forwards anything; the other two callbacks stay empty because the
    // fragment rereads the full text of all fields instead of the changed range.
    firstNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // All three watchers call this same method. Typing in any field therefore rechecks whether
        // first name, last name and email are all non-empty, and enables or disables continue to
        // match.
        target.onAfterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(firstNameTextWatcher);
    target.tilLastName = Utils.findRequiredViewAsType(source, R.id.til_last_name, "field 'tilLastName'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_last_name, "field 'etLastName', method 'onEditorActionLastName', and method 'onAfterTextChanged'");
    target.etLastName = Utils.castView(view, R.id.et_last_name, "field 'etLastName'", EditText.class);
    lastNameView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onEditorActionLastName(v, actionId);
      }
    });
    lastNameTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(lastNameTextWatcher);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_email, "field 'etEmail', method 'onEditorActionEmail', and method 'onAfterTextChanged'");
    target.etEmail = Utils.castView(view, R.id.et_email, "field 'etEmail'", EditText.class);
    emailView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The email action runs the full continue flow rather than only moving focus as the name
        // fields do.
        return target.onEditorActionEmail(v, actionId);
      }
    });
    emailTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    continueButtonView = view;
    // Debounced so that a double tap validates and opens the password step once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // Calling unbind twice throws; the target is detached before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tilFirstName = null;
    target.etFirstName = null;
    target.tilLastName = null;
    target.etLastName = null;
    target.tilEmail = null;
    target.etEmail = null;
    target.btnContinue = null;

    ((TextView) firstNameView).setOnEditorActionListener(null);
    ((TextView) firstNameView).removeTextChangedListener(firstNameTextWatcher);
    // Listeners and watchers are removed before their references are dropped, so later edits to
    // these views no longer call into the fragment.
    firstNameTextWatcher = null;
    firstNameView = null;
    ((TextView) lastNameView).setOnEditorActionListener(null);
    ((TextView) lastNameView).removeTextChangedListener(lastNameTextWatcher);
    lastNameTextWatcher = null;
    lastNameView = null;
    ((TextView) emailView).setOnEditorActionListener(null);
    ((TextView) emailView).removeTextChangedListener(emailTextWatcher);
    emailTextWatcher = null;
    emailView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}

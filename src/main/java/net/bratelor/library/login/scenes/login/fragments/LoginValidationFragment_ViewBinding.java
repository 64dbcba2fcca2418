/*
 * Connects a LoginValidationFragment to its inflated view tree. The constructor looks up each view
 * by id and stores it in the fragment's fields. It then installs listeners that forward list item
 * clicks, focus changes, text edits and button clicks to the fragment's handler methods. Every
 * code field gets both a focus listener and a text watcher, and the binding keeps its own
 * reference to each view and watcher so that unbind can detach exactly those objects. unbind nulls
 * the fragment's fields and removes every listener; it can succeed only once per binding.
 */
package net.bratelor.library.login.scenes.login.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.library.login.R;

public class LoginValidationFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  private LoginValidationFragment target;

  /**
   * Kept apart from the fragment's field because unbind nulls that field before it removes this
   * view's listener.
   */
  private View lvValidationOptionsView;

  private View etValidationCode1View;

  /**
   * Each watcher is stored because removeTextChangedListener must be given the same object that
   * was added.
   */
  private TextWatcher etValidationCode1Watcher;

  private View etValidationCode2View;

  private TextWatcher etValidationCode2Watcher;

  private View etValidationCode3View;

  private TextWatcher etValidationCode3Watcher;

  private View etValidationCode3aView;

  private TextWatcher etValidationCode3aWatcher;

  private View etValidationCode4View;

  private TextWatcher etValidationCode4Watcher;

  private View etValidationCode5View;

  private TextWatcher etValidationCode5Watcher;

  private View etValidationCode6View;

  private TextWatcher etValidationCode6Watcher;

  /**
   * Like the other code fields, 6a is bound and listened to even while hidden, so clearing it
   * still reaches onAfterTextChanged.
   */
  private View etValidationCode6aView;

  private TextWatcher etValidationCode6aWatcher;

  /**
   * The button views are kept only so unbind can clear their click listeners.
   */
  private View btnContinueView;

  private View btnResendCodeView;

  /**
   * source must contain every listed id; findRequiredView throws when an id is missing, and
   * castView throws when a view is not the expected class, with the passed strings naming the
   * field and methods that needed it.
   */
  @UiThread
  public LoginValidationFragment_ViewBinding(LoginValidationFragment target, View source) {
    this.target = target;

    // Reused for each lookup; every result is copied into its own field before the next lookup
    // overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.lv_validation_options, "field 'lvValidationOptions' and method 'onItemClicked'");
    target.lvValidationOptions = Utils.castView(view, R.id.lv_validation_options, "field 'lvValidationOptions'", ListView.class);
    lvValidationOptionsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position reaches the fragment; the parent, row view and row id are dropped,
        // so a performItemClick call from showOptions behaves like a tap.
        target.onItemClicked(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_validation_code1, "field 'etValidationCode1', method 'onFocusChange', and method 'onAfterTextChanged'");
    target.etValidationCode1 = Utils.castView(view, R.id.et_validation_code1, "field 'etValidationCode1'", EditText.class);
    etValidationCode1View = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // castParam checks that the view is an EditText before the call; the listener fires both
        // when focus is gained and when it is lost, with p1 telling which.
        target.onFocusChange(Utils.<EditText>castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    // beforeTextChanged and onTextChanged do nothing; only afterTextChanged is forwarded.
    etValidationCode1Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // The fragment receives only the Editable, not which field changed, which is why it
        // recomputes the whole code each time.
        target.onAfterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etValidationCode1Watcher);
    // Fields 2 through 6a repeat the pattern of field 1: required lookup, focus listener, then
    // text watcher.
    view = Utils.findRequiredView(source, R.id.et_validation_code2, "field 'etValidationCode2', method 'onFocusChange', and method 'onAfterTextChanged'");
    target.etValidationCode2 = Utils.castView(view, R.id.et_validation_code2, "field 'etValidationCode2'", EditText.class);
    etValidationCode2View = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.<EditText>castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    etValidationCode2Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAfterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etValidationCode2Watcher);
    // Field 3 follows the same lookup, focus and watcher steps as field 1.
    view = Utils.findRequiredView(source, R.id.et_validation_code3, "field 'etValidationCode3', method 'onFocusChange', and method 'onAfterTextChanged'");
    target.etValidationCode3 = Utils.castView(view, R.id.et_validation_code3, "field 'etValidationCode3'", EditText.class);
    etValidationCode3View = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.<EditText>castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    etValidationCode3Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAfterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etValidationCode3Watcher);
    // Field 3a is wired the same way even though the fragment may hide it.
    view = Utils.findRequiredView(source, R.id.et_validation_code3a, "field 'etValidationCode3a', method 'onFocusChange', and method 'onAfterTextChanged'");
    target.etValidationCode3a = Utils.castView(view, R.id.et_validation_code3a, "field 'etValidationCode3a'", EditText.class);
    etValidationCode3aView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.<EditText>castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    etValidationCode3aWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAfterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etValidationCode3aWatcher);
    // Field 4 uses the same wiring as field 1.
    view = Utils.findRequiredView(source, R.id.et_validation_code4, "field 'etValidationCode4', method 'onFocusChange', and method 'onAfterTextChanged'");
    target.etValidationCode4 = Utils.castView(view, R.id.et_validation_code4, "field 'etValidationCode4'", EditText.class);
    etValidationCode4View = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.<EditText>castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    etValidationCode4Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAfterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etValidationCode4Watcher);
    // Field 5 uses the same wiring as field 1.
    view = Utils.findRequiredView(source, R.id.et_validation_code5, "field 'etValidationCode5', method 'onFocusChange', and method 'onAfterTextChanged'");
    target.etValidationCode5 = Utils.castView(view, R.id.et_validation_code5, "field 'etValidationCode5'", EditText.class);
    etValidationCode5View = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.<EditText>castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    etValidationCode5Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAfterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etValidationCode5Watcher);
    // Field 6 uses the same wiring as field 1.
    view = Utils.findRequiredView(source, R.id.et_validation_code6, "field 'etValidationCode6', method 'onFocusChange', and method 'onAfterTextChanged'");
    target.etValidationCode6 = Utils.castView(view, R.id.et_validation_code6, "field 'etValidationCode6'", EditText.class);
    etValidationCode6View = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.<EditText>castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    etValidationCode6Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAfterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etValidationCode6Watcher);
    // Field 6a, the last in the focus chain, is wired like field 3a.
    view = Utils.findRequiredView(source, R.id.et_validation_code6a, "field 'etValidationCode6a', method 'onFocusChange', and method 'onAfterTextChanged'");
    target.etValidationCode6a = Utils.castView(view, R.id.et_validation_code6a, "field 'etValidationCode6a'", EditText.class);
    etValidationCode6aView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(Utils.<EditText>castParam(p0, "onFocusChange", 0, "onFocusChange", 0, EditText.class), p1);
      }
    });
    etValidationCode6aWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAfterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etValidationCode6aWatcher);
    // The description has no listener, so it is only looked up and typed, and the binding keeps no
    // reference of its own.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a quick
    // double tap does not reach onContinueClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_resend_code, "field 'btnResendCode' and method 'onResendClick'");
    target.btnResendCode = Utils.castView(view, R.id.btn_resend_code, "field 'btnResendCode'", Button.class);
    btnResendCodeView = view;
    // Resend is debounced in the same way as Continue.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendClick(p0);
      }
    });
  }

  /**
   * Detaches everything the constructor installed; a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    // Read into a local because the field is cleared before the fragment's own fields are nulled.
    LoginValidationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, so handler methods that read them must not
    // run once the binding is released.
    target.lvValidationOptions = null;
    target.etValidationCode1 = null;
    target.etValidationCode2 = null;
    target.etValidationCode3 = null;
    target.etValidationCode3a = null;
    target.etValidationCode4 = null;
    target.etValidationCode5 = null;
    target.etValidationCode6 = null;
    target.etValidationCode6a = null;
    target.tvDescription = null;
    target.btnContinue = null;
    target.btnResendCode = null;

    ((AdapterView<?>) lvValidationOptionsView).setOnItemClickListener(null);
    lvValidationOptionsView = null;
    // Listeners are removed through the binding's own view references, since the fragment's fields
    // were nulled above.
    etValidationCode1View.setOnFocusChangeListener(null);
    ((TextView) etValidationCode1View).removeTextChangedListener(etValidationCode1Watcher);
    // The watcher is dropped only after removal, because removal needs the same instance.
    etValidationCode1Watcher = null;
    etValidationCode1View = null;
    etValidationCode2View.setOnFocusChangeListener(null);
    ((TextView) etValidationCode2View).removeTextChangedListener(etValidationCode2Watcher);
    etValidationCode2Watcher = null;
    etValidationCode2View = null;
    etValidationCode3View.setOnFocusChangeListener(null);
    ((TextView) etValidationCode3View).removeTextChangedListener(etValidationCode3Watcher);
    etValidationCode3Watcher = null;
    etValidationCode3View = null;
    etValidationCode3aView.setOnFocusChangeListener(null);
    ((TextView) etValidationCode3aView).removeTextChangedListener(etValidationCode3aWatcher);
    etValidationCode3aWatcher = null;
    etValidationCode3aView = null;
    etValidationCode4View.setOnFocusChangeListener(null);
    ((TextView) etValidationCode4View).removeTextChangedListener(etValidationCode4Watcher);
    etValidationCode4Watcher = null;
    etValidationCode4View = null;
    etValidationCode5View.setOnFocusChangeListener(null);
    ((TextView) etValidationCode5View).removeTextChangedListener(etValidationCode5Watcher);
    etValidationCode5Watcher = null;
    etValidationCode5View = null;
    etValidationCode6View.setOnFocusChangeListener(null);
    ((TextView) etValidationCode6View).removeTextChangedListener(etValidationCode6Watcher);
    etValidationCode6Watcher = null;
    etValidationCode6View = null;
    etValidationCode6aView.setOnFocusChangeListener(null);
    ((TextView) etValidationCode6aView).removeTextChangedListener(etValidationCode6aWatcher);
    etValidationCode6aWatcher = null;
    etValidationCode6aView = null;
    // After the button listeners are cleared, no view in this binding holds a callback into the
    // fragment.
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    btnResendCodeView.setOnClickListener(null);
    btnResendCodeView = null;
  }
}

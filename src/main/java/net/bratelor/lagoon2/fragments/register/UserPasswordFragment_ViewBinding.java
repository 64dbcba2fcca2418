/*
 * Connects UserPasswordFragment's annotated fields and handlers to the inflated layout, and
 * removes those connections again. The constructor looks up each view by ID, assigns the
 * fragment's view fields, and installs editor, text and click listeners that forward to the
 * fragment's methods. It keeps each listened-to view and both text watchers in its own fields.
 * unbind relies on those kept references to detach every listener, then clears the fragment's view
 * fields, and it can succeed only once per instance.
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

public class UserPasswordFragment_ViewBinding implements Unbinder
{
    /**
     * Set in the constructor and nulled by unbind, where null marks the bindings as already
     * cleared.
     */
    private UserPasswordFragment target;

    private View viewEtPassword;
    /**
     * Kept because removeTextChangedListener needs the exact watcher instance that was added.
     */
    private TextWatcher etPasswordTextWatcher;
    private View viewEtPasswordRepeat;
    private TextWatcher etPasswordRepeatTextWatcher;
    private View viewBtnContinue;
    private View viewBtnTerms;
    private View viewBtnPolicy;

    @UiThread
    public UserPasswordFragment_ViewBinding(final UserPasswordFragment target, View source)
    {
        this.target = target;

        View view;
        // Each required lookup fails when the ID is missing from source, and the quoted text names
        // the field or methods in that failure message.
        target.tilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'tilPassword'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword', method 'onEditorActionPassword', and method 'onAfterTextChanged'");
        target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
        viewEtPassword = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The KeyEvent is dropped, so only the view and action ID reach the fragment,
                // whose return value tells the TextView whether the action was consumed.
                return target.onEditorActionPassword(v, actionId);
            }
        });
        // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback, while the
        // other two callbacks do nothing.
        etPasswordTextWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                target.onAfterTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(etPasswordTextWatcher);
        target.tilPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.til_password_repeat, "field 'tilPasswordRepeat'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.et_password_repeat, "field 'etPasswordRepeat', method 'onEditorActionPasswordRepeat', and method 'onAfterTextChanged'");
        target.etPasswordRepeat = Utils.castView(view, R.id.et_password_repeat, "field 'etPasswordRepeat'", EditText.class);
        viewEtPasswordRepeat = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                return target.onEditorActionPasswordRepeat(v, actionId);
            }
        });
        // Both watchers call the same onAfterTextChanged, so an edit in either field rechecks
        // both.
        etPasswordRepeatTextWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                target.onAfterTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(etPasswordRepeatTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
        target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
        viewBtnContinue = view;
        // DebouncingOnClickListener forwards through doClick and drops rapid repeat clicks, so a
        // quick double tap does not run onContinueClick twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onContinueClick(v);
            }
        });
        // The terms and policy buttons have no field in the fragment, so only the view is kept
        // here for unbind to clear its listener.
        view = Utils.findRequiredView(source, R.id.btn_terms, "method 'onTermsClick'");
        viewBtnTerms = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onTermsClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_policy, "method 'onPrivacyClick'");
        viewBtnPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onPrivacyClick(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        UserPasswordFragment target = this.target;
        // A second unbind call throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these leaves the fragment holding no views from a layout that is being torn
        // down.
        target.tilPassword = null;
        target.etPassword = null;
        target.tilPasswordRepeat = null;
        target.etPasswordRepeat = null;
        target.btnContinue = null;

        // unassign keyboard listener
        ((TextView) viewEtPassword).setOnEditorActionListener(null);
        // unassign text watcher
        ((TextView) viewEtPassword).removeTextChangedListener(etPasswordTextWatcher);
        // Each watcher reference is dropped only after its removal, since the removal needs that
        // same instance.
        etPasswordTextWatcher = null;
        viewEtPassword = null;
        // unassign keyboard listener
        ((TextView) viewEtPasswordRepeat).setOnEditorActionListener(null);
        // unassign text watcher
        ((TextView) viewEtPasswordRepeat).removeTextChangedListener(etPasswordRepeatTextWatcher);
        etPasswordRepeatTextWatcher = null;
        viewEtPasswordRepeat = null;
        // unassign click listener
        viewBtnContinue.setOnClickListener(null);
        viewBtnContinue = null;
        // unassign click listener
        viewBtnTerms.setOnClickListener(null);
        viewBtnTerms = null;
        // unassign click listener
        viewBtnPolicy.setOnClickListener(null);
        viewBtnPolicy = null;
    }
}

package net.bratelor.lagoon2.fragments.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;

/**
 * Binds the fragment's fields and listeners to views inside source: the six code fields share
 * one focus listener and one text watcher. unbind reverses this exactly once.
 */
public class UserValidationFragment_ViewBinding implements Unbinder
{
    private static final int[] CODE_IDS = {
            R.id.et_validation_code1, R.id.et_validation_code2, R.id.et_validation_code3,
            R.id.et_validation_code4, R.id.et_validation_code5, R.id.et_validation_code6
    };

    private UserValidationFragment target;

    private final EditText[] codeViews = new EditText[CODE_IDS.length];
    private TextWatcher codeTextWatcher;
    private View viewBtnContinue;

    @UiThread
    public UserValidationFragment_ViewBinding(final UserValidationFragment target, View source)
    {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);

        final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                target.onFocusChange(Utils.castParam(v, "onFocusChange", 0, "onFocusChange", 0, EditText.class), hasFocus);
            }
        };
        codeTextWatcher = new TextWatcher()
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
        for (int i = 0; i < CODE_IDS.length; i++)
        {
            codeViews[i] = Utils.findRequiredViewAsType(source, CODE_IDS[i],
                    "field 'etValidationCode" + (i + 1) + "', method 'onFocusChange', and method 'onAfterTextChanged'", EditText.class);
            codeViews[i].setOnFocusChangeListener(focusListener);
            codeViews[i].addTextChangedListener(codeTextWatcher);
        }
        target.etValidationCode1 = codeViews[0];
        target.etValidationCode2 = codeViews[1];
        target.etValidationCode3 = codeViews[2];
        target.etValidationCode4 = codeViews[3];
        target.etValidationCode5 = codeViews[4];
        target.etValidationCode6 = codeViews[5];

        View view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
        target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
        viewBtnContinue = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onContinueClick(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        UserValidationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDescription = null;
        target.etValidationCode1 = null;
        target.etValidationCode2 = null;
        target.etValidationCode3 = null;
        target.etValidationCode4 = null;
        target.etValidationCode5 = null;
        target.etValidationCode6 = null;
        target.btnContinue = null;

        for (int i = 0; i < codeViews.length; i++)
        {
            codeViews[i].setOnFocusChangeListener(null);
            codeViews[i].removeTextChangedListener(codeTextWatcher);
            codeViews[i] = null;
        }
        codeTextWatcher = null;
        viewBtnContinue.setOnClickListener(null);
        viewBtnContinue = null;
    }
}

/*
 * Sign-in dialog that pre-fills the login with arg_email and checks that the submitted login
 * matches it. OK runs notifyResult → onSignInSubmitted with both values and a validity flag. The
 * negative button runs notifyPositive → onSignInAccepted, and the neutral button, shown only when
 * arg_neutral_button is true, runs notifyNeutral → onForgotPassword. Callbacks are cast to
 * SignInDialogListener.
 */
package net.bratelor.library.fragments.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import net.bratelor.library.R;
import net.bratelor.library.utils.helpers.LibraryHelper;

/**
 * Sign in dialog fragment
 */
public class SignInDialogFragment extends GenericDialogFragment<Void> {

    /**
     * Login field
     */
    private EditText loginField;

    /**
     * Password field
     */
    private EditText passwordField;

    /**
     * expected email
     */
    private String email;

    /**
     * validate credentials
     *
     * @param login    login
     * @param password password
     * @return valid
     */
    private boolean validateCredentials(String login, String password) {
        // validate sign in
        final boolean validEmail = isValidEmail(login);
        // Any non-empty password passes; only null or "" fails.
        final boolean validPassword = !TextUtils.isEmpty(password);

        // notify
        if (!validEmail) {
            // The email error takes precedence, so a bad email with an empty password shows one
            // toast about the email.
            Toast.makeText(requireActivity().getApplicationContext(), R.string.invalid_email_error, Toast.LENGTH_LONG).show();
        } else if (!validPassword) {
            Toast.makeText(requireActivity().getApplicationContext(), R.string.invalid_password_error, Toast.LENGTH_LONG).show();
        }

        // The flag needs both checks; the toast names only the first one that failed.
        return validEmail && validPassword;
    }

    /**
     * instantiate
     *
     * @return new dialog
     */
    @SuppressWarnings("unused")
    public static SignInDialogFragment newSignInInstance(SignInDialogListener callback, Bundle argument) {
        SignInDialogFragment dialog = new SignInDialogFragment();
        dialog.callbacks = callback;
        dialog.setArguments(argument);
        return dialog;
    }

    /**
     * is valid email
     *
     * @param email email
     * @return valid
     */
    private boolean isValidEmail(String email) {

        // validate email pattern
        final boolean valid = LibraryHelper.isValidEmail(email);
        // Pattern check first, then an exact match with the expected email.
        if (!valid) {
            // Stops at a malformed address before the comparison runs.
            return false;
        }

        // validate matching
        return TextUtils.equals(email, this.email);
    }

    @Override
    protected void notifyPositive() {
        if (callbacks != null) {
            // notify listener
            ((SignInDialogListener) callbacks).onSignInAccepted();
        }
    }

    @Override
    protected void notifyNeutral() {
        if (callbacks != null) {
            // notify listener
            ((SignInDialogListener) callbacks).onForgotPassword();
        }
    }

    @Override
    protected View createDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_sign_in, container, false);
    }

    @Override
    protected View decorateView(View view) {

        final View parent = super.decorateView(view);

        // retrieve arguments
        Bundle args = getArguments();
        if (args != null) {
            // Without arg_email in the arguments, the expected email becomes null.
            email = args.getString("arg_email");
        }

        // obtain views
        loginField = parent.findViewById(R.id.dialog_et_login);
        // Pre-fills the login, so an unchanged login always equals the expected email.
        loginField.setText(email);
        passwordField = parent.findViewById(R.id.dialog_et_password);
        // Focus goes to the password, since the login is already filled.
        passwordField.requestFocus();

        // return parent view
        return parent;
    }

    @Override
    protected void notifyResult(Void argument) {

        final String login, password;

        // obtain credentials
        if (loginField != null && passwordField != null) {
            // Both values are read only when both fields exist; otherwise both are null and fail
            // validation.
            login = loginField.getText().toString();
            password = passwordField.getText().toString();
        } else {
            login = null;
            password = null;
        }

        // notify listener
        if (callbacks != null) {
            ((SignInDialogListener) callbacks).onSignInSubmitted(login, password, validateCredentials(login, password));
        }
    }

    /**
     * set listener
     */
    public void setSignInListener(SignInDialogListener callback) {
        // Replaces any callback, including one resolved from the host in onAttach.
        callbacks = callback;
    }

    /**
     * Sign in Callbacks interface
     */
    public interface SignInDialogListener extends GenericDialogFragment.GenericDialogCallbacks {

        /**
         * on sign in accepted
         */
        void onSignInAccepted();

        /**
         * on sign in submitted
         */
        void onSignInSubmitted(String login, String password, boolean valid);

        /**
         * on forgot password
         */
        void onForgotPassword();
    }


}

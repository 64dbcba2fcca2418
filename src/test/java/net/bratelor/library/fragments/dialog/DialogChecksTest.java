package net.bratelor.library.fragments.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import net.bratelor.library.R;

/**
 * The checks the PIN and sign-in dialogs make on what the user typed before reporting it.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogChecksTest {

    private final List<String> reports = new ArrayList<>();
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Shows the dialog, types into its fields and presses OK. */
    private void submit(GenericDialogFragment<?> dialog, int[] fields, String... texts) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        for (int i = 0; i < fields.length; i++) {
            ((EditText) shown.findViewById(fields[i])).setText(texts[i]);
        }
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(shown.isShowing());
    }

    private void submitPin(String pin) {
        Bundle args = new Bundle();
        args.putInt("arg_type", 4);
        submit(PinDialogFragment.newPinInstance(new PinDialogFragment.PinDialogListener() {
            @Override
            public void onPinEntered(String entered, boolean valid) {
                reports.add(entered + " " + valid);
            }

            @Override
            public void onPinCancelled() {
                reports.add("cancelled");
            }
        }, args), new int[] {R.id.dialog_et_pin}, pin);
    }

    private void submitSignIn(String login, String password) {
        Bundle args = new Bundle();
        args.putString("arg_email", "parent@example.org");
        submit(SignInDialogFragment.newSignInInstance(new SignInDialogFragment.SignInDialogListener() {
            @Override
            public void onSignInAccepted() {
                reports.add("accepted");
            }

            @Override
            public void onSignInSubmitted(String submittedLogin, String submittedPassword, boolean valid) {
                reports.add(submittedLogin + " " + submittedPassword + " " + valid);
            }

            @Override
            public void onForgotPassword() {
                reports.add("forgot");
            }
        }, args), new int[] {R.id.dialog_et_login, R.id.dialog_et_password}, login, password);
    }

    @Test
    public void pinMustHaveExactlyItsLengthInDigits() {
        submitPin("123");
        assertEquals(activity.getString(R.string.invalid_pin_error), ShadowToast.getTextOfLatestToast());
        submitPin("1234");

        assertEquals(List.of("123 false", "1234 true"), reports);
    }

    @Test
    public void signInNeedsTheAccountEmailAndAPassword() {
        submitSignIn("parent@example.org", "");
        assertEquals(activity.getString(R.string.invalid_password_error), ShadowToast.getTextOfLatestToast());
        submitSignIn("other@example.org", "secret");
        assertEquals(activity.getString(R.string.invalid_email_error), ShadowToast.getTextOfLatestToast());
        submitSignIn("parent@example.org", "secret");

        assertEquals(List.of("parent@example.org  false", "other@example.org secret false",
                "parent@example.org secret true"), reports);
    }
}

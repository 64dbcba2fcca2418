/*
 * Shows a fullscreen lock dialog that keeps the user out until the PIN is entered or biometric
 * login succeeds, then dismisses itself and posts LoadedEvent on the main bus. onViewCreated
 * decides from ParentData whether to show the PIN field and fingerprint button and may start the
 * biometric prompt after a short delay. PIN checks, biometric callbacks and the ProfilesWrapper
 * bus event all converge on onAuthResult, which on success sets the secure-passed flag and
 * schedules onUnlocked, and on failure finishes the activity. Bus registration is tied to onStart
 * and onStop, and the restored flag links onViewCreated with onStart so a recreated dialog does
 * not pop the prompt again.
 */
package net.bratelor.parent.fragments.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.biometric.BiometricPrompt;

import com.squareup.otto.Subscribe;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.wrappers.ProfilesWrapper;
import net.bratelor.library.fragments.dialog.DialogFragmentExt;
import net.bratelor.library.interfaces.Cryptable;
import net.bratelor.library.utils.helpers.BiometricHelper;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.bus.events.LoadedEvent;
import net.bratelor.parent.views.PinEntryEditTextExt;

/**
 * Loading dialog fragment class
 */
public class LoadingDialogFragment extends DialogFragmentExt {

    private ImageButton fingerprintButton;
    private PinEntryEditTextExt pinEntry;
    /**
     * Kept so a new prompt can cancel the one still on screen before replacing it.
     */
    private BiometricPrompt biometricPrompt;
    /**
     * Created on first prompt and shut down in onDestroy; BiometricPrompt runs its callbacks on
     * this thread, not the UI thread.
     */
    private ExecutorService executor;
    /**
     * Set in onViewCreated when there is saved state and cleared in the following onStart, so it
     * only blocks the automatic prompt for that one view creation.
     */
    private boolean restored;

    /**
     * Creates instance of loading dialog fragment
     */
    public static LoadingDialogFragment newInstance(Bundle arguments) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    //region biometric

    /**
     * tries to use biometric authentication
     */
    private void tryBiometricAuth() {
        // Needed because this also runs from a delayed post and may fire after the activity has
        // gone.
        if (!isActivityAlive()) {
            return;
        }

        boolean hasFingerprint = BiometricHelper.hasFingerprintHardware(requireActivity());

        if (hasFingerprint) {
            final Cryptable cryptable = new BiometricHelper.KeyPairCryptV23();
            final String keyName = "net.bratelor.parentpin";

            // Only whether a crypto object can be built for the fixed key alias matters here; if
            // the cipher cannot be made, biometric login is switched off for good and a toast
            // explains it, leaving the PIN field as the only way in.
            final BiometricPrompt.CryptoObject cryptoObject = createCryptoObject(cryptable,
                    keyName);
            if (cryptoObject != null) {
                showBiometricPrompt();

                return;
            }

            // no usable crypto object: disable biometric login
            ParentData.INSTANCE.setBiometricEnabled(false);
            Toast.makeText(requireActivity().getApplicationContext(),
                    getString(R.string.parent_biometrics_added_exception),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * shows biometric prompt dialog
     */
    private void showBiometricPrompt() {
        // Cancelling first avoids two prompts when the fingerprint button is tapped while one is
        // still showing.
        if (biometricPrompt != null) {
            biometricPrompt.cancelAuthentication();
        }

        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        biometricPrompt = new BiometricPrompt(this, executor,
                new BiometricPrompt.AuthenticationCallback() {

                    private void showKeyboard() {
                        LibraryHelper.requestInputFocus(requireActivity(), pinEntry);
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        // Only the prompt's Cancel button moves focus to the PIN field; the post
                        // puts the keyboard request back on the UI thread from the executor
                        // thread.
                        if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                            pinEntry.post(this::showKeyboard);
                        }
                        // Any error or failed match clears the passed flag, but the lock stays up
                        // and the user may try again or type the PIN.
                        ParentData.INSTANCE.setSecurePassed(false);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        ParentData.INSTANCE.setSecurePassed(false);
                    }

                    @Override
                    public void onAuthenticationSucceeded(
                            @NonNull BiometricPrompt.AuthenticationResult result) {
                        onAuthResult(true);
                    }
                });

        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.parent_biometrics_popup_title))
                .setSubtitle(getString(R.string.parent_biometrics_popup_subtitle))
                .setDescription("")
                .setNegativeButtonText(getString(R.string.action_cancel))
                .build();

        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * called on auth success
     *
     * @param isSuccess true - if success false otherwise
     */
    private void onAuthResult(boolean isSuccess) {
        if (isSuccess) {
            ParentData.INSTANCE.setSecurePassed(isSuccess);

            // The 500 ms delay runs onUnlocked on the UI thread via the view, away from the
            // executor thread that may have called this.
            pinEntry.postDelayed(this::onUnlocked, 500);
        } else {
            // Failure means leaving: pressing Back reaches here, and the whole activity closes
            // rather than just the dialog.
            Activity activity = requireActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * returns crypto object
     *
     * @param cryptable cipher provider
     * @param keyAlias  key alias
     * @return instance of biometric crypto object, null on failure
     */
    @Nullable
    public static BiometricPrompt.CryptoObject createCryptoObject(final Cryptable cryptable,
                                                                  final String keyAlias) {
        // The cipher is made for decryption with the given alias; any exception, such as a missing
        // or invalidated key, gives null, which the caller treats as biometrics unusable.
        try {
            final Cipher cipher = cryptable.createCipher(
                    keyAlias,
                    Cipher.DECRYPT_MODE
            );
            return new BiometricPrompt.CryptoObject(cipher);
        } catch (Exception e) {
            return null;
        }
    }

    //endregion

    /**
     * Called once state is unlocked
     */
    private void onUnlocked() {
        if (!isActivityAlive()) {
            return;
        }

        // let's close the dialog
        dismiss();

        // Undoes the portrait lock set in onViewCreated on fresh creation.
        requireActivity()
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // Posted on the main bus so subscribers learn the lock is gone.
        BusProvider.getMainBus().post(new LoadedEvent());
    }

    // region handlers

    /**
     * handles key down/up events
     *
     * @param dialog  affected dialog
     * @param keyCode key code
     * @param event   event
     * @return true if handled
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down of Back is consumed, so the dialog is never dismissed by Back and the
        // activity finishes instead; other keys and the key-up fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onAuthResult(false);

            return true;
        }

        return false;
    }

    /**
     * erases pin
     */
    private void clearPin() {
        pinEntry.setText(null);
    }

    /**
     * processes entered PIN
     *
     * @param pin entered PIN
     */
    private void onPinEntered(final CharSequence pin) {
        String savedPin = ParentData.INSTANCE.getPin(requireActivity());

        // TextUtils.equals compares contents, so the stored String and the entered CharSequence
        // match by characters; a null stored PIN never matches non-empty input.
        if (TextUtils.equals(savedPin, pin)) {
            final Context context = requireContext();
            LibraryHelper.hideKeyboard(context, pinEntry);

            onAuthResult(true);
        } else {
            Toast.makeText(requireActivity().getApplicationContext(),
                    R.string.wrong_pin_error, Toast.LENGTH_SHORT).show();

            pinEntry.setError(true);

            // The error state shows for 500 ms before the field is wiped for the next try.
            pinEntry.postDelayed(this::clearPin, 500);
        }
    }

    /**
     * attempts to retry biometric auth
     */
    private void retryBiometric() {
        tryBiometricAuth();
    }

    // endregion

    // region fragment lifecycles

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fullscreen, untitled, centred, with blur removed; adjust-resize lets the window shrink
        // so the PIN field stays visible above the keyboard.
        AppCompatDialog dialog = new AppCompatDialog(getContext(), R.style.ParentTheme_Design_FullscreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Routes Back to onDialogKey so it finishes the activity.
        dialog.setOnKeyListener(this::onDialogKey);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parent_fragment_loading, container, false);

        fingerprintButton = view.findViewById(R.id.ib_figerprint);

        // Hides the keyboard first so it does not sit behind the biometric prompt.
        fingerprintButton.setOnClickListener(v -> {
            LibraryHelper.hideKeyboard(getContext(), pinEntry);

            tryBiometricAuth();
        });

        pinEntry = view.findViewById(R.id.et_pin);
        // The PIN view calls back once a full PIN is typed.
        pinEntry.setOnPinEnteredListener(this::onPinEntered);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Shut down and dropped so a later prompt on a new instance makes a fresh executor.
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    @Subscribe
    public void onProfilesLoaded(ProfilesWrapper wrapper) {
        ParentData model = ParentData.INSTANCE;
        // Passes when the app is not secured or the lock was already passed; for example with
        // isSecure false this unlocks at once, while isSecure true and isSecurePassed false leaves
        // the lock up.
        boolean authPassed = !model.isSecure() || model.isSecurePassed();

        if (authPassed) {
            onAuthResult(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered only while started, so onProfilesLoaded fires only between onStart and
        // onStop.
        BusProvider.getMainBus().register(this);

        // onViewCreated has already read the flag by now; clearing it means a later onViewCreated
        // starts fresh.
        if(restored) {
            // the restored flag is consumed once
            restored = false;

            return;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        BusProvider.getMainBus().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(savedInstanceState != null) {
            restored = true;
        } else {
            // Portrait is locked only on fresh creation; onUnlocked releases it.
            requireActivity()
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ParentData parentData = ParentData.INSTANCE;

        // The lock controls appear only when the app is secured and not yet passed; otherwise both
        // are made invisible, keeping their layout space, and unlocking waits for
        // onProfilesLoaded.
        if (parentData.isSecure() && !parentData.isSecurePassed()) {
            pinEntry.setVisibility(View.VISIBLE);

            if (parentData.isBiometricEnabled()) {
                fingerprintButton.setVisibility(View.VISIBLE);

                if(!restored) {
                    // The 500 ms delay gives the view time to settle before the prompt; a restored
                    // dialog skips it so rotation does not reopen the prompt.
                    pinEntry.postDelayed(this::retryBiometric, 500);
                }
            } else {
                LibraryHelper.requestInputFocus(requireActivity(), pinEntry);
            }
        } else {
            fingerprintButton.setVisibility(View.INVISIBLE);
            pinEntry.setVisibility(View.INVISIBLE);
        }
    }

    // endregion
}

/*
 * Shows a parent's settings screen with switches for app review, requiring Wi-Fi for the gallery,
 * a PIN lock and biometrics, plus a button to remove the account. The two profile switches each
 * build a Profile that holds only the changed field. saveProfile stamps it with the current
 * profile id, posts a ProfileUpdateEvent on the main Otto bus and shows the loading state, which
 * onProfileLoaded or onException later replaces. The PIN and biometric switches write straight to
 * ParentData, and turning the PIN on goes through a PinDialogFragment whose listener callbacks
 * store the PIN or roll the switch back. The bus is only listened to between onStart and onStop,
 * and the profile comes from saved state or arguments in onViewCreated.
 */
package net.bratelor.parent.fragments.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.squareup.otto.Subscribe;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ProfileUpdateEvent;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.LibraryData;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.PinDialogFragment;
import net.bratelor.library.fragments.dialog.SignInDialogFragment;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.BiometricHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.activities.dashboard.SettingsActivity;
import net.bratelor.parent.utils.helpers.ParentHelper;

/**
 * settings fragment
 */
public class SettingsFragment extends GenericFragmentExt implements PinDialogFragment.PinDialogListener {

    /**
     * profile
     */
    private Profile profile;

    /**
     * apps in review toggle
     */
    private SwitchMaterial appsInReviewSwitch;

    /**
     * gallery wifi toggle
     */
    private SwitchMaterial galleryWifiSwitch;

    /**
     * pin code toggle
     */
    private SwitchMaterial pinCodeSwitch;

    /**
     * Biometrics toggle
     */
    private SwitchMaterial biometricsSwitch;

    /**
     * account remove button
     */
    private Button removeAccountButton;

    /**
     * restore flag
     */
    private boolean pendingRestore;

    /**
     * apply loading state
     */
    private void applyLoadState() {
        // With no profile held, ERROR is shown. A null result from onProfileLoaded leaves the
        // previous profile in place, so the screen still shows RESPONSE after an earlier good
        // load.
        if (profile == null) {
            applyLoadingState(ViewModelResponse.LoadingState.ERROR);

        } else {
            refreshSwitches();
            applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
        }
    }

    /**
     * dismiss pin dialog
     */
    private void dismissPinDialog() {
        // The tag matches the one used when the dialog is shown in onPinCodeToggled. This runs
        // only when restoring from saved state, so a PIN dialog rebuilt by the child fragment
        // manager is closed instead of left open.
        PinDialogFragment pinDialog = (PinDialogFragment)getChildFragmentManager().findFragmentByTag("PinDialogFragment");

        if (pinDialog != null) {
            pinDialog.dismiss();
        }
    }

    /**
     * on apps in review toggle changed
     * @param v changed view
     */
    private void onAppsInReviewToggled(View v) {
        // The event carries only this field and, after saveProfile, the id. Every other field
        // keeps its Profile default.
        Profile newProfile = new Profile();
        newProfile.appReviewEnabled = ((SwitchMaterial)v).isChecked();

        saveProfile(newProfile);
    }

    /**
     * on gallery wifi toggle changed
     * @param v changed view
     */
    private void onGalleryWifiToggled(View v) {
        Profile newProfile = new Profile();
        newProfile.galleryWifiRequired = ((SwitchMaterial)v).isChecked();

        saveProfile(newProfile);
    }

    /**
     * on pin code toggle changed
     * @param v changed view
     */
    private void onPinCodeToggled(View v) {
        // Click listeners run after the switch has toggled, so isChecked is the state the user
        // just chose.
        if (((SwitchMaterial)v).isChecked()) {
            if (isActivityAlive()) {
                String title = String.format(getStringSafe(R.string.parent_settings_pin_code_title), 4);

                Bundle args = new Bundle();
                args.putBoolean("arg_is_fragment", true);
                args.putString("arg_title", title);
                args.putInt("arg_type", 4);
                // The dialog reports back through this fragment's onPinEntered, onPinDismissed and
                // onPinCancelled. The PIN is not stored until one of those callbacks runs.
                PinDialogFragment pinDialog = PinDialogFragment.newPinInstance(this, args);
                pinDialog.show(getChildFragmentManager(), "PinDialogFragment");
            }
        } else {
            // Turning the PIN off also clears the biometric flag and locks the biometric switch.
            // This matches refreshSwitches, which only enables that switch while ParentData
            // reports a secure state.
            ParentData.INSTANCE.setPin(requireActivity(), null);
            ParentData.INSTANCE.setBiometricEnabled(false);

            biometricsSwitch.setChecked(false);
            biometricsSwitch.setEnabled(false);
        }
    }

    /**
     * on bio-metrics toggle changed
     * @param v changed view
     */
    private void onBiometricsToggled(View v) {
        SwitchMaterial biometricSwitch = (SwitchMaterial) v;

        if (biometricSwitch.isChecked()) {
            // The device needs both fingerprint hardware and an enrolled fingerprint. Otherwise
            // the switch is reverted, a toast is shown, and ParentData is left unchanged.
            if (BiometricHelper.hasFingerprintHardware(requireActivity()) && BiometricHelper.isFingerprintEnrolled(requireActivity())) {
                ParentData.INSTANCE.setBiometricEnabled(true);
            } else {
                biometricSwitch.setChecked(false);

                Toast.makeText(requireActivity().getApplicationContext(), getString(R.string.biometrics_exception), Toast.LENGTH_SHORT).show();
            }
        } else {
            ParentData.INSTANCE.setBiometricEnabled(false);
        }
    }

    /**
     * on remove account button clicked
     * @param v clicked view
     */
    private void onRemoveAccountClicked(View v) {
        showRemoveAccountDialog();
    }

    /**
     * create new instance of the fragment
     * @param args arguments
     * @return new instance
     */
    public static SettingsFragment newInstance(Bundle args) {
        // The arguments may carry "arg_profile", which onViewCreated reads when there is no saved
        // state.
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * refresh switches
     */
    private void refreshSwitches() {
        // getProfile is evaluated on each of these two lines, so an empty profile shows its toast
        // twice.
        appsInReviewSwitch.setChecked(getProfile().appReviewEnabled);
        galleryWifiSwitch.setChecked(getProfile().galleryWifiRequired);

        // When not secure, the biometric switch keeps its checked state but is disabled.
        if (ParentData.INSTANCE.isSecure()) {
            pinCodeSwitch.setChecked(true);

            biometricsSwitch.setEnabled(true);
            biometricsSwitch.setChecked(ParentData.INSTANCE.isBiometricEnabled());
        } else {
            pinCodeSwitch.setChecked(false);

            biometricsSwitch.setEnabled(false);
        }
    }

    /**
     * show remove account dialog
     */
    private void showRemoveAccountDialog() {
        Bundle args = new Bundle();
        args.putBoolean("arg_neutral_button", false);
        args.putSerializable("arg_title", getString(R.string.parent_popup_account_remove_confirm_title));
        args.putSerializable("arg_message", getString(R.string.parent_popup_account_remove_confirm));
        args.putSerializable("arg_email", LibraryData.INSTANCE.getAuthEmail());
        // The cast requires the host activity to be a SettingsActivity, or it throws
        // ClassCastException.
        SignInDialogFragment dialogFragment = SignInDialogFragment.newSignInInstance((SettingsActivity)requireActivity(), args);
        dialogFragment.show(getParentFragmentManager(), "SignInDialogFragment");
    }

    /**
     * posts an update event for the profile with the changed fields
     * @param updatedProfile updated profile
     */
    private void saveProfile(Profile updatedProfile) {
        // Copying the id makes the event target the profile on screen.
        updatedProfile.id = getProfile().id;
        BusProvider.getMainBus().post(new ProfileUpdateEvent(updatedProfile.id, updatedProfile));

        applyLoadingState(ViewModelResponse.LoadingState.LOADING);

        // RESULT_OK is set on every save, as soon as the event is posted, before any response
        // arrives.
        requireActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onPinEntered(String pin, boolean fallBack) {
        // When fallBack is true, the PIN is stored and biometrics become available. When it is
        // false, the PIN switch is unchecked and nothing is stored.
        if (fallBack) {
            ParentData.INSTANCE.setPin(requireActivity(), pin);

            biometricsSwitch.setEnabled(true);
        } else {
            pinCodeSwitch.setChecked(false);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // Each switch uses a click listener, so the setChecked calls in refreshSwitches and the
        // PIN callbacks do not fire the toggle handlers again.
        View view = inflater.inflate(R.layout.parent_fragment_settings, parent, false);

        appsInReviewSwitch = view.findViewById(R.id.sw_settings_apps_in_review);
        appsInReviewSwitch.setOnClickListener(v -> {
            onAppsInReviewToggled(v);
        });

        galleryWifiSwitch = view.findViewById(R.id.sw_settings_gallery_wifi);
        galleryWifiSwitch.setOnClickListener(v -> {
            onGalleryWifiToggled(v);
        });

        pinCodeSwitch = view.findViewById(R.id.sw_settings_pin_code);
        pinCodeSwitch.setOnClickListener(v -> {
            onPinCodeToggled(v);
        });

        biometricsSwitch = view.findViewById(R.id.sw_settings_pin_biometrics);
        biometricsSwitch.setOnClickListener(v -> {
            onBiometricsToggled(v);
        });

        removeAccountButton = (Button) view.findViewById(R.id.btn_account_remove);
        removeAccountButton.setOnClickListener(v -> {
            onRemoveAccountClicked(v);
        });

        return view;
    }

    @Override
    public void onPinDismissed() {
        // Re-reads ParentData, so if no PIN was stored the PIN switch drops back to off.
        refreshSwitches();
    }

    @Override
    public void onPinCancelled() {
        // Cancelling only unchecks the switch. The biometric switch is left in whatever state it
        // was in.
        pinCodeSwitch.setChecked(false);
    }

    protected Profile getProfile() {
        Profile actualProfile = ParentHelper.resolveProfileFromBundle(profile, getArguments());

        // An empty profile still gets returned after the toast, so callers go on to read its
        // fields.
        if (actualProfile.empty) {
            Toast.makeText(requireActivity().getApplicationContext(), R.string.internal_unknown_exception, Toast.LENGTH_SHORT).show();
        }

        return actualProfile;
    }

    /**
     * Always true, so both bus handlers always refresh the screen.
     */
    public boolean canUpdateUi() {
        return true;
    }

    /**
     * Logs each Throwable posted on the bus while this fragment is registered. The screen then
     * shows ERROR if no profile is held, or RESPONSE with the last good profile.
     */
    @Subscribe
    public void onException(Throwable t) {
        LogHelper.logErrorWithThrowable("SettingsFragment", "onException", t);

        if (canUpdateUi()) {
            applyLoadState();
        }
    }

    @Subscribe
    public void onProfileLoaded(Profile loadedProfile) {
        // A null profile is ignored so the earlier one is kept.
        if (loadedProfile != null) {
            profile = loadedProfile;
        }

        if (canUpdateUi()) {
            applyLoadState();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onViewCreated reads back from saved state and from the arguments.
        outState.putSerializable("arg_profile", profile);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started. Events posted after onStop are not received here.
        BusProvider.getMainBus().register(this);

        if (pendingRestore) {
            pendingRestore = false;
        }
        // Switches are re-synced on every start, so PIN and biometric changes stored in ParentData
        // show up.
        refreshSwitches();
        AnalyticsManagerExt.getInstance().logFragmentView("SettingsFragment", "Parent");
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getMainBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state takes priority over the arguments. If both are absent, profile stays null
        // until the bus delivers one.
        if (savedInstanceState != null) {
            dismissPinDialog();

            profile = (Profile) savedInstanceState.getSerializable("arg_profile");
            pendingRestore = true;

        } else if (getArguments() != null) {
            profile = (Profile) getArguments().getSerializable("arg_profile");
        }
    }
}

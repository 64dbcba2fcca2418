package net.bratelor.lagoon2.scenes.dashboard.settings.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.switchmaterial.SwitchMaterial;

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.dashboard.settings.SettingsRouter;
import net.bratelor.lagoon2.scenes.dashboard.settings.viewmodels.SettingsViewModel;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.ConfirmDialogFragment;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.ViewHelper;

/**
 * Settings screen. The state of each row's switch and button is rewritten from the view model by
 * refreshSettingsUi, not left to the widgets. The fragment also receives the answer to the exit
 * confirmation dialog.
 */
public class SettingsFragment extends GenericFragmentExt implements ConfirmDialogFragment.ConfirmDialogListener
{
    /**
     * Reference to view model
     */
    private SettingsViewModel viewModel;

    /**
     * Router
     */
    private SettingsRouter router;

    /**
     * Title of the device admin item in the settings list.
     */
    @BindView(R.id.tv_device_admin_title)
    TextView tvDeviceAdminTitle;

    /**
     * Switch to control the device admin setting.
     */
    @BindView(R.id.sw_device_admin)
    SwitchMaterial swDeviceAdmin;

    /**
     * Title of the system settings item in the settings list.
     */
    @BindView(R.id.tv_system_settings_title)
    TextView tvSystemSettingsTitle;

    /**
     * Switch to control the system settings setting.
     */
    @BindView(R.id.sw_system_settings)
    SwitchMaterial swSystemSettings;

    /**
     * Title of the recents item in the settings list.
     */
    @BindView(R.id.tv_recents_title)
    TextView tvRecentsTitle;

    /**
     * Switch to control the recents setting.
     */
    @BindView(R.id.sw_recents)
    SwitchMaterial swRecents;

    /**
     * Title of the hard block item in the settings list.
     */
    @BindView(R.id.tv_hard_block_title)
    TextView tvHardBlockTitle;

    /**
     * Switch to control the hard block setting.
     */
    @BindView(R.id.sw_hard_block)
    SwitchMaterial swHardBlock;

    /**
     * Title of the ModuleX item in the settings list.
     */
    @BindView(R.id.tv_modulex_title)
    TextView tvModuleXTitle;

    /**
     * Text of the ModuleX item in the settings list.
     */
    @BindView(R.id.tv_modulex)
    TextView tvModuleX;

    /**
     * Button to access the ModuleX item in the settings list.
     */
    @BindView(R.id.btn_modulex)
    AppCompatButton btnModuleX;

    /**
     * Title of the capture item in the settings list.
     */
    @BindView(R.id.tv_capture_title)
    TextView tvCaptureTitle;

    /**
     * Button to access the capture item in the settings list.
     */
    @BindView(R.id.btn_capture)
    AppCompatButton btnCapture;

    /**
     * Container of the capture button.
     */
    @BindView(R.id.ll_capture)
    LinearLayout llCapture;


    /**
     * Refresh fragment
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        // The view model reports the result through its loading state, and handleLoadingState
        // turns a RESPONSE into a redraw.
        viewModel.requestExtensionModules();
    }

    @Override
    public void onConfirmed() {
        // Reached only after the user accepts the dialog opened by onExitClick.
        LogHelper.logToLogcat(Log.INFO, "SettingsFragment", "User wants to exit");
        viewModel.trackLockerScreen(requireActivity());
    }

    /**
     * Cancelling the exit dialog changes nothing.
     */
    @Override
    public void onConfirmCancelled() {
    }

    /**
     * Called when the capture button is clicked. Handles capture
     */
    @OnClick(R.id.btn_capture)
    public void onCaptureClick(View view) {
        // Turning capture off happens in place. Turning it on goes through a separate screen, and
        // onResume redraws the row on return.
        if (viewModel.isCaptureEnabled()) {
            viewModel.skipCaptureAndStart(requireActivity());
            refreshSettingsUi();
        }
        else {
            router.openCapture(null, true);
        }
    }

    /**
     * Called when the change pin button is clicked. Opens the pin change screen.
     */
    @OnClick(R.id.btn_change_pin)
    public void onChangePinClick(View view) {
        router.openChangePin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view model is scoped to the activity, so it outlives this fragment and is shared
        // with any fragment of the same activity that asks for it. setFragment then points it at
        // the newest instance.
        super.onCreate(savedInstanceState);

        // create view model
        viewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);

        // set fragment to view model
        viewModel.attachFragment(this);

        // init router
        router = new SettingsRouter(requireActivity());
    }

    /**
     * Called when the device admin button is clicked. Handles device admin activation and deactivation.
     */
    @OnClick(R.id.sw_device_admin)
    public void onDeviceAdminClick(View view) {
        // The switch flips itself before this handler runs. When activation opens another screen,
        // the switch stays checked until onResume redraws it from the view model.
        if (viewModel.isUninstallProtectionEnabled()) {
            viewModel.disableUninstallProtection(requireActivity());
            refreshSettingsUi();
        }
        else {
            router.openDeviceAdmin(null, true);
        }
    }

    /**
     * Called when the exit button is clicked. Handles exit.
     */
    @OnClick(R.id.btn_exit)
    public void onExitClick(View view) {
        // Exit is not immediate; it happens only in onConfirmed.
        router.showConfirmDialog(this, getString(R.string.navigation_item_exit_confirm), true);
    }

    /**
     * Called when the hard block button is clicked. Handles hard block activation and deactivation.
     */
    @OnClick(R.id.sw_hard_block)
    public void onHardBlockClick(View view) {
        // Redrawing right away replaces the switch's own toggle, so the row always shows the view
        // model's state.
        viewModel.toggleHardBlock();
        refreshSettingsUi();
    }

    /**
     * Called when the ModuleX button is clicked. Handles ModuleX activation, deactivation and update.
     */
    @OnClick(R.id.btn_modulex)
    public void onModuleXClick(View view) {
        // There are three outcomes. Not installed, or installed with an update, opens the install
        // screen with the type under "arg_type". Installed and current opens the uninstall screen.
        boolean isInstalled = viewModel.isModuleXInstalled(requireActivity());
        if (isInstalled) {
            // if is in update mode
            if (viewModel.isModuleXUpdateAvailable()) {
                Bundle args = new Bundle();
                args.putSerializable("arg_type", viewModel.getSelectedModule());
                router.openModuleXInstall(args, true);
            }
            else {
                router.openModuleXUninstall();
            }
        }
        else {
            Bundle args = new Bundle();
            args.putSerializable("arg_type", viewModel.getSelectedModule());
            router.openModuleXInstall(args, true);
        }
    }

    /**
     * Called when the recents button is clicked. Handles recents activation and deactivation.
     */
    @OnClick(R.id.sw_recents)
    public void onRecentsClick(View view) {
        viewModel.toggleRecentsBlock();
        refreshSettingsUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads every setting, picking up changes made in screens opened by the router.
        refreshSettingsUi();
    }

    /**
     * Called when the Social settings button is clicked. Handles social settings navigation.
     */
    @OnClick(R.id.btn_social_settings)
    public void onSocialSettingsClick(View view) {
        router.openSocialSettings(null, true);
    }

    /**
     * Called when the system settings button is clicked. Handles system settings activation and deactivation.
     */
    @OnClick(R.id.sw_system_settings)
    public void onSystemSettingsClick(View view) {
        viewModel.toggleSettingsBlock();
        refreshSettingsUi();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A confirm dialog tagged "ConfirmDialogFragment" can already exist in the child fragment
        // manager only after recreation. A fresh start has none.
        if (savedInstanceState != null) {
            DialogFragment fragment = (ConfirmDialogFragment) getChildFragmentManager().findFragmentByTag("ConfirmDialogFragment");
            if (fragment != null) {
                fragment.dismiss();
            }
        }
        // observe view model
        observeViewModel();
    }

    /**
     * Creates and return a new instance of SettingsFragment.
     *
     * @return SettingsFragment
     */
    public static SettingsFragment newInstance(Bundle args) {
        // args may be null.
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    /**
     * Handles the different loading states.
     */
    private void handleLoadingState(ViewModelResponse.LoadingState state) {
        // The rows are refreshed before applyLoadingState, so they already hold the new values
        // when the loading state is applied.
        if (state == ViewModelResponse.LoadingState.RESPONSE) {
            refreshSettingsUi();
        }
        applyLoadingState(state);
    }

    /**
     * Refreshes the settings UI
     */
    private void refreshSettingsUi() {
        // Every switch row follows one rule. Enabled means checked, "disable" wording and an
        // accent title. Otherwise the switch is unchecked, with "enable" wording and a
        // status_text_color title.
        Resources resources = getResources();

        // if device admin is enabled
        if (viewModel.isUninstallProtectionEnabled()) {
            swDeviceAdmin.setChecked(true);
            swDeviceAdmin.setText(R.string.settings_description_device_admin_disable);
            tvDeviceAdminTitle.setText(R.string.settings_title_device_admin_disable);
            tvDeviceAdminTitle.setTextColor(ViewHelper.getAccentColor(requireActivity()));
        }
        else {
            swDeviceAdmin.setChecked(false);
            swDeviceAdmin.setText(R.string.settings_description_device_admin_enable);
            tvDeviceAdminTitle.setText(R.string.settings_title_device_admin_enable);
            tvDeviceAdminTitle.setTextColor(resources.getColor(R.color.status_text_color));
        }

        // if system settings is enabled
        if (viewModel.isSettingsBlockEnabled()) {
            swSystemSettings.setChecked(true);
            swSystemSettings.setText(R.string.settings_description_system_settings_disable);
            tvSystemSettingsTitle.setText(R.string.settings_title_system_settings_disable);
            tvSystemSettingsTitle.setTextColor(ViewHelper.getAccentColor(requireActivity()));
        }
        else {
            swSystemSettings.setChecked(false);
            swSystemSettings.setText(R.string.settings_description_system_settings_enable);
            tvSystemSettingsTitle.setText(R.string.settings_title_system_settings_enable);
            tvSystemSettingsTitle.setTextColor(resources.getColor(R.color.status_text_color));
        }

        // if recents is enabled
        if (viewModel.isRecentsBlockEnabled()) {
            swRecents.setChecked(true);
            swRecents.setText(R.string.settings_description_recents_disable);
            tvRecentsTitle.setText(R.string.settings_title_recents_disable);
            tvRecentsTitle.setTextColor(ViewHelper.getAccentColor(requireActivity()));
        }
        else {
            swRecents.setChecked(false);
            swRecents.setText(R.string.settings_description_recents_enable);
            tvRecentsTitle.setText(R.string.settings_title_recents_enable);
            tvRecentsTitle.setTextColor(resources.getColor(R.color.status_text_color));
        }

        // if hard block is enabled
        if (viewModel.isHardBlockEnabled()) {
            swHardBlock.setChecked(true);
            swHardBlock.setText(R.string.settings_description_hard_block_disable);
            tvHardBlockTitle.setText(R.string.settings_title_hard_block_disable);
            tvHardBlockTitle.setTextColor(ViewHelper.getAccentColor(requireActivity()));
        }
        else {
            swHardBlock.setChecked(false);
            swHardBlock.setText(R.string.settings_description_hard_block_enable);
            tvHardBlockTitle.setText(R.string.settings_title_hard_block_enable);
            tvHardBlockTitle.setTextColor(resources.getColor(R.color.status_text_color));
        }

        // text color of modulex button
        int colorBtn = R.color.status_text_color;


        // if moduleX is installed
        if (viewModel.isModuleXInstalled(requireActivity())) {
            // is update
            if (viewModel.isModuleXUpdateAvailable()) {
                // Both installed branches use the "disable" title; only the description and button
                // text tell update from uninstall. The button color defaults to status_text_color,
                // which only the not-installed case keeps.
                tvModuleXTitle.setText(R.string.settings_title_modulex_disable);
                tvModuleXTitle.setTextColor(ViewHelper.getAccentColor(requireActivity()));
                tvModuleX.setText(R.string.settings_description_modulex_update);
                btnModuleX.setText(R.string.settings_action_modulex_update);
                colorBtn = R.color.btn_primary;
            }
            else {
                tvModuleXTitle.setText(getString(R.string.settings_title_modulex_disable));
                tvModuleXTitle.setTextColor(ViewHelper.getAccentColor(requireActivity()));
                tvModuleX.setText(R.string.settings_description_modulex_disable);
                btnModuleX.setText(R.string.settings_action_modulex_disable);
                colorBtn = R.color.btn_red;
            }

        }
        // if is not installed
        else {
            tvModuleXTitle.setText(getString(R.string.settings_title_modulex_enable));
            tvModuleXTitle.setTextColor(resources.getColor(R.color.status_text_color));
            tvModuleX.setText(getString(R.string.settings_description_modulex_enable));
            btnModuleX.setText(R.string.settings_action_modulex_enable);
        }
        btnModuleX.setTextColor(resources.getColor(colorBtn));

        // Forced visible on every refresh, whatever state the row was in before.
        tvCaptureTitle.setVisibility(View.VISIBLE);
        llCapture.setVisibility(View.VISIBLE);

        // text color of capture button
        colorBtn = R.color.status_text_color;

        // colorBtn was reset just above, so the ModuleX color does not carry over. Only enabled
        // capture turns the button red.
        if (viewModel.isCaptureEnabled()) {
            tvCaptureTitle.setText(getString(R.string.settings_title_capture_disable));
            tvCaptureTitle.setTextColor(ViewHelper.getAccentColor(requireActivity()));
            btnCapture.setText(R.string.settings_action_capture_disable);
            colorBtn = R.color.btn_red;
        }
        else {
            tvCaptureTitle.setText(getString(R.string.settings_title_capture_enable));
            tvCaptureTitle.setTextColor(resources.getColor(R.color.status_text_color));
            btnCapture.setText(R.string.settings_action_capture_enable);
        }
        btnCapture.setTextColor(resources.getColor(colorBtn));
    }

    /**
     * Subscribe view model listener
     */
    private void observeViewModel() {
        // Observes with the view's lifecycle owner, so the observer is dropped when the view is
        // destroyed and added again in each onViewCreated. It is never registered twice for one
        // view.
        SettingsFragment self = this;
        // view model loading state
        viewModel.getSettingsLiveData().observe(getViewLifecycleOwner(), new Observer<ViewModelResponse.LoadingState>() {
            @Override
            public void onChanged(ViewModelResponse.LoadingState loadingState) {
                self.handleLoadingState(loadingState);
            }
        });
    }
}

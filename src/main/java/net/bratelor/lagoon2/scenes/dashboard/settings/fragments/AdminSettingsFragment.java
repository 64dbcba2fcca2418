package net.bratelor.lagoon2.scenes.dashboard.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.dashboard.settings.SettingsRouter;
import net.bratelor.lagoon2.scenes.dashboard.settings.viewmodels.AdminSettingsViewModel;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Fragment running on Setup phase to inform to the user to enable Admin
 */
public class AdminSettingsFragment extends GenericFragmentExt {
    /**
     * Title on the top of the screen
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Informative text with the description of the element
     */
    @BindView(R.id.tv_description)
    TextView tvDescription;

    /**
     * Skip button
     */
    @BindView(R.id.btn_skip)
    protected Button btnSkip;

    /**
     * Continue button
     */
    @BindView(R.id.btn_continue)
    Button btnContinue;
    /**
     * Settings view model
     */
    private AdminSettingsViewModel viewModel;
    /**
     * Router to navigate around setup scenes
     */
    private SettingsRouter router;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     * @return A new instance of fragment AdminSettingsFragment.
     */
    public static AdminSettingsFragment newInstance(Bundle args) {
        AdminSettingsFragment fragment = new AdminSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create content view
     * @param inflater inflater
     * @param container container
     * @return content view
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_admin, container, false);
    }

    /**
     * Reads the admin state fresh on every call, so the title and button label follow whatever the
     * user changed in system settings while away.
     */
    protected void updateTexts() {
        boolean isAdminActive = this.viewModel.isAdminActive(requireActivity());
        if (isAdminActive) {
            tvTitle.setText(R.string.title_ready);
            btnContinue.setText(R.string.action_next);
        } else {
            tvTitle.setText(R.string.admin_title);
            btnContinue.setText(R.string.action_add);
        }
    }

    /**
     * Continue click
     * @param view view
     */
    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view) {
        // Reads the same live state as updateTexts rather than a cached flag, so the label the
        // user saw and the action taken here stay in step.
        boolean isAdminActive = this.viewModel.isAdminActive(requireActivity());
        if (isAdminActive) {
            // Uninstall protection is turned on only once admin is already active; then this
            // screen is closed.
            this.viewModel.enableUninstallProtection();
            this.router.popBackStack(requireActivity(), 0);
        } else {
            // Only requests admin here. The screen stays open, and onResume refreshes the texts
            // when the user comes back.
            this.viewModel.enableAdmin(requireActivity());
        }

    }

    /**
     * Skip click
     * @param view view
     */
    @OnClick(R.id.btn_skip)
    public void onSkipClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so every fragment of the same activity gets this same view model
        // instance.
        this.viewModel = new ViewModelProvider(requireActivity()).get(AdminSettingsViewModel.class);
        this.router = new SettingsRouter(requireActivity());
        LogHelper.logWarning("AdminSFragment", "SETTINGS: Admin");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up an admin state changed while this screen was paused.
        updateTexts();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hide skip
        this.btnSkip.setVisibility(View.INVISIBLE);
    }
}

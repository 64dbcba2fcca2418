package net.bratelor.lagoon2.scenes.dashboard.settings.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.switchmaterial.SwitchMaterial;

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.dashboard.settings.SettingsRouter;
import net.bratelor.lagoon2.scenes.dashboard.settings.viewmodels.SocialSettingsViewModel;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.ViewHelper;

/**
 * Settings screen for gmode. It follows the same redraw-from-view-model pattern as
 * SettingsFragment.
 */
public class SocialSettingsFragment extends GenericFragmentExt {
    /**
     * Reference to view model
     */
    private SocialSettingsViewModel viewModel;

    /**
     * Router
     */
    private SettingsRouter router;

    /**
     * Title of the gmode item in the settings list.
     */
    @BindView(R.id.tv_gmode_title)
    TextView tvGmodeTitle;

    /**
     * Switch to control the gmode setting.
     */
    @BindView(R.id.sw_gmode)
    SwitchMaterial swGmode;


    /**
     * Refresh fragment
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        viewModel.loadSocials();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Unlike SettingsFragment, the view model is scoped to this fragment, so its state ends
        // when the fragment is removed.
        super.onCreate(savedInstanceState);

        // create view model
        viewModel = new ViewModelProvider(this).get(SocialSettingsViewModel.class);

        // set fragment to view model
        viewModel.attachFragment(this);

        // init router
        router = new SettingsRouter(requireActivity());
    }

    /**
     * Called when the gmode switch is clicked. Handles gmode activation and deactivation.
     */
    @OnClick(R.id.sw_gmode)
    public void onGmodeClick(View view) {
        // Turning gmode off is immediate. Turning it on opens the gmode settings with the current
        // settings and the enabled flag, which is always false on this branch.
        if (viewModel.isGmode()) {
            // This handler does not redraw the row. The next RESPONSE loading state or onResume
            // does.
            viewModel.setGmode(false);
        }
        else {
            router.openGmodeSettings(viewModel.getCurrentProfileId(), viewModel.isGmode());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the view model when returning from the gmode settings screen.
        refreshSettingsUi();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // observe view model
        observeViewModel();
    }

    /**
     * Creates and return a new instance of SocialSettingsFragment.
     *
     * @return SocialSettingsFragment
     */
    public static SocialSettingsFragment newInstance(Bundle args) {
        SocialSettingsFragment fragment = new SocialSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_social_settings, container, false);
    }

    /**
     * Handles the different loading states.
     */
    private void handleLoadingState(ViewModelResponse.LoadingState state) {
        // The row is redrawn before applyLoadingState, so it already holds the new value.
        if (state == ViewModelResponse.LoadingState.RESPONSE) {
            refreshSettingsUi();
        }
        applyLoadingState(state);
    }

    /**
     * Refreshes the settings UI
     */
    private void refreshSettingsUi() {
        // Enabled means checked, "disable" wording and an accent title. Otherwise the switch is
        // unchecked, with "enable" wording and a status_text_color title.
        Resources resources = getResources();

        // if gmode is enabled
        if (viewModel.isGmode()) {
            swGmode.setChecked(true);
            swGmode.setText(R.string.settings_description_gmode_disable);
            tvGmodeTitle.setText(R.string.settings_title_gmode_disable);
            tvGmodeTitle.setTextColor(ViewHelper.getAccentColor(requireActivity()));
        }
        else {
            swGmode.setChecked(false);
            swGmode.setText(R.string.settings_description_gmode_enable);
            tvGmodeTitle.setText(R.string.settings_title_gmode_enable);
            tvGmodeTitle.setTextColor(resources.getColor(R.color.status_text_color));
        }
    }

    /**
     * Subscribe view model listener
     */
    private void observeViewModel() {
        // Tied to the view's lifecycle, so the observer is removed with the view and registered
        // once per onViewCreated.
        SocialSettingsFragment self = this;
        // view model loading state
        viewModel.getStateLiveData().observe(getViewLifecycleOwner(), new Observer<ViewModelResponse.LoadingState>() {
            @Override
            public void onChanged(ViewModelResponse.LoadingState loadingState) {
                self.handleLoadingState(loadingState);
            }
        });
    }
}

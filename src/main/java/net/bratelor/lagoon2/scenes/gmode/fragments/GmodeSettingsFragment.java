package net.bratelor.lagoon2.scenes.gmode.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.models.Social;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.gmode.GmodeRouterExt;
import net.bratelor.lagoon2.scenes.gmode.viewmodels.GmodeViewModel;
import net.bratelor.library.bus.events.GmodeSkipEvent;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.login.scenes.gmode.GmodeActivity;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.livedata.TransformationsExt;

/**
 * Settings counterpart of GmodeFragment, with a single continue button and a skip, in the dark
 * green theme.
 */
public class GmodeSettingsFragment extends GenericFragmentExt
{
    private GmodeViewModel viewModel;
    private GmodeRouterExt router;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.btn_continue)
    Button btnContinue;

    private void showLoading(Boolean loading) {
        applyLoadingState(loading ? ViewModelResponse.LoadingState.LOADING : ViewModelResponse.LoadingState.RESPONSE);
    }

    /**
     * Same null filter as GmodeFragment: null lists are dropped, empty ones pass.
     */
    private static Boolean isListPresent(List list) {
        return list != null;
    }

    private void onListLoaded(List dummy) {
        updateButtons();
    }

    public static GmodeSettingsFragment newInstance(Bundle args) {
        GmodeSettingsFragment fragment = new GmodeSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the Google state matters here. The label is "continue" when enabled and "next"
     * otherwise.
     */
    private void updateButtons() {
        if(viewModel.isEnabled()) {
            btnContinue.setText(R.string.action_continue);
        }
        else {
            btnContinue.setText(R.string.action_next);
        }
    }

    private void observeViewModel() {
        viewModel
            .getStateLiveData()
            .observe(getViewLifecycleOwner(), this::showLoading);

        TransformationsExt
            .filter(viewModel.getOptionsLiveData(), GmodeSettingsFragment::isListPresent)
            .observe(getViewLifecycleOwner(), this::onListLoaded);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        requireActivity().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.login_color_dark_green_primary));
        requireActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.login_color_dark_green_primary_dark));

        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(requireActivity(), R.style.LoginTheme_Design_DarkGreen));
        return localInflater.inflate(
                R.layout.fragment_gmode_settings,
                container,
                false);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        viewModel.loadSocials();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(GmodeViewModel.class);
        viewModel.attachFragment(this);
        // This is a GmodeRouterExt even inside the settings activity. GmodeCookies falls through
        // to the base router in either router class.
        router = new GmodeRouterExt(requireActivity());
    }

    @OnClick(R.id.btn_continue)
    public void onGoogleClick(View view) {

        if(viewModel.isEnabled()) {
            // complete gmode flow
            BusProvider.getMainBus().post(new GmodeSkipEvent(true));
            return;
        }

        if(viewModel.hasSocial(Social.SocialType.YT)) {
            viewModel.submitProfileUpdate();
            return;
        }
        router.showSection(
            GmodeActivity.GmodeType.GmodeCookies,
            getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();

        updateButtons();
    }

    /**
     * btn_skip has no field here, only this click binding. In the settings activity a successful
     * event finishes the activity.
     */
    @OnClick(R.id.btn_skip)
    public void onSkipClick(View view) {
        BusProvider.getMainBus().post(new GmodeSkipEvent(true));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // tvTitle is never set in code and keeps its layout text.
        tvDescription.setText(Html.fromHtml(getString(R.string.google_id_description)));

        observeViewModel();
    }
}

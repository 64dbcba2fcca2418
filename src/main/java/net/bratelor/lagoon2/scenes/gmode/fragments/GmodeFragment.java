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
import net.bratelor.library.utils.helpers.ViewHelper;
import net.bratelor.library.utils.livedata.TransformationsExt;

/**
 * Selection screen with browser, Google and skip options. Completion is signalled by posting
 * GmodeSkipEvent(true) on the main bus for the hosting activity to handle.
 */
public class GmodeFragment extends GenericFragmentExt
{
    private GmodeViewModel viewModel;
    private GmodeRouterExt router;

    @BindView(R.id.tv_description_browser)
    TextView tvDescriptionBrowser;
    @BindView(R.id.btn_browser)
    Button btnBrowser;
    @BindView(R.id.tv_description_google)
    TextView tvDescriptionGoogle;
    @BindView(R.id.btn_skip)
    Button btnSkip;
    @BindView(R.id.btn_google)
    Button btnGoogle;

    private void showLoading(Boolean loading) {
        applyLoadingState(loading ? ViewModelResponse.LoadingState.LOADING : ViewModelResponse.LoadingState.RESPONSE);
    }

    /**
     * Filter predicate: null lists from the options LiveData are dropped, so buttons refresh only
     * once options exist. An empty list still passes.
     */
    private static Boolean isListPresent(List list) {
        return list != null;
    }

    /**
     * The list itself is unused. Its arrival only triggers a button refresh.
     */
    private void onListLoaded(List dummy) {
        updateButtons();
    }

    public static GmodeFragment newInstance(Bundle args) {
        GmodeFragment fragment = new GmodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each button reads "continue" when its option is already in place and "select" otherwise.
     * Skip is hidden but keeps its space once Google mode is enabled.
     */
    private void updateButtons() {
        if(viewModel.checkSecurity(requireActivity())) {
            btnBrowser.setText(R.string.action_continue);
        }
        else {
            btnBrowser.setText(R.string.action_select);
        }

        if(viewModel.isEnabled()) {
            btnSkip.setVisibility(View.INVISIBLE);
            btnGoogle.setText(R.string.action_continue);
        }
        else {
            btnSkip.setVisibility(View.VISIBLE);
            btnGoogle.setText(R.string.action_select);
        }
    }

    private void observeViewModel() {
        viewModel
            .getStateLiveData()
            .observe(getViewLifecycleOwner(), this::showLoading);

        TransformationsExt
            .filter(viewModel.getOptionsLiveData(), GmodeFragment::isListPresent)
            .observe(getViewLifecycleOwner(), this::onListLoaded);
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // These window colours apply to the whole activity and remain after this fragment is gone.
        requireActivity().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.login_color_violet_primary));
        requireActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.login_color_violet_primary_dark));

        // A themed clone of the inflater makes the layout use the violet login theme whatever the
        // activity theme is.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(requireActivity(), R.style.LoginTheme_Design_Violet));
        return localInflater.inflate(
                R.layout.fragment_gmode,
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
        // Scoped to the activity, so this is the same GmodeViewModel instance the activity holds.
        viewModel = new ViewModelProvider(requireActivity()).get(GmodeViewModel.class);
        viewModel.attachFragment(this);
        // A separate router on the same activity, not the activity's own router field.
        router = new GmodeRouterExt(requireActivity());
    }

    @OnClick(R.id.btn_browser)
    public void onBrowserClick(View view) {
        // The same check that labels the button decides the action. When it passes, the browser
        // opens and the flow completes. Otherwise the router handles browser setup.
        if(viewModel.checkSecurity(requireActivity())) {
            viewModel.openSafeBrowser(requireActivity());
            BusProvider.getMainBus().post(new GmodeSkipEvent(true));
            return;
        }

        router.openSafeBrowser();
    }

    @OnClick(R.id.btn_google)
    public void onGoogleClick(View view) {

        // Order matters: already enabled completes the flow. An existing YT social submits a
        // profile update. Only otherwise is the cookies section shown.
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

        // Buttons are recomputed on every resume as well as when options load.
        updateButtons();
    }

    @OnClick(R.id.btn_skip)
    public void onSkipClick(View view) {
        BusProvider.getMainBus().post(new GmodeSkipEvent(true));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvDescriptionBrowser.setText(Html.fromHtml(getString(R.string.gmode_description_browser)));
        tvDescriptionGoogle.setText(Html.fromHtml(getString(R.string.gmode_description_google)));

        ViewHelper.setUnderlined(btnSkip);

        // Observers use the view lifecycle owner, so they are removed when the view is destroyed.
        observeViewModel();
    }
}

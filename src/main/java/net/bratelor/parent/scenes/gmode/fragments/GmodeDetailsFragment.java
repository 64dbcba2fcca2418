/*
 * Shows each profile with a Gmode switch and keeps the list in step with a view model shared
 * across the hosting activity. onCreate gets that view model and a router and restores the result
 * code. createContentView builds an empty list and a help link. onViewCreated starts observing
 * only when profiles exist, so loading states and loaded socials lists reach the adapter. Turning
 * a switch on opens the cookies setup screen for that profile; turning it off hands the change to
 * the view model; either way the result becomes OK.
 */
package net.bratelor.parent.scenes.gmode.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.login.scenes.gmode.GmodeActivity;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.OpenHelper;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.details.GmodeDetailsAdapter;
import net.bratelor.parent.scenes.gmode.GmodeRouterExt;
import net.bratelor.parent.scenes.gmode.viewmodels.GmodeDetailsViewModel;

/**
 * Details page listing the profiles with their Gmode switches
 */

public class GmodeDetailsFragment extends GenericFragmentExt implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks
        , GenericDetailsSimpleAdapter.GenericDetailsAdapterSwitchCallbacks
{
    /**
     * Scoped to the activity, so it outlives this fragment's view and is shared with other
     * fragments of the same activity.
     */
    private GmodeDetailsViewModel viewModel;
    private RecyclerView recyclerView;
    private GmodeDetailsAdapter adapter;
    private GmodeRouterExt router;

    /**
     * Open the help screen here
     */
    private void openHelpArticle(View itemView)
    {
        OpenHelper.openUrl(requireActivity()
                , "https://help.example/help-center/configure-google-family-link");
    }

    /**
     * Handle the viewModel state here
     */
    private void handleLoadingState(ViewModelResponse.LoadingState loadingState)
    {
        // refresh the list once a response arrives
        if (loadingState == ViewModelResponse.LoadingState.RESPONSE)
        {
            // The view model changes profile Gmode flags in place, so the whole list is redrawn
            // once a response arrives.
            adapter.notifyDataSetChanged();
        }

        // Every state, including LOADING and ERROR, is passed on, not only RESPONSE.
        applyLoadingState(loadingState);
    }

    /**
     * For the socials livedata list filtering
     */
    private static Boolean isListNotNull(List list)
    {
        // The stored socials are null at first and are set to null again before each request, so
        // this filter keeps updateSocials from running until a real list arrives.
        return list != null;
    }

    /**
     * This is updated from viewModel when social are loaded
     */
    private void updateSocials(List list)
    {
        adapter.setSocials(list);
        // Profiles come from the view model's saved state and are set again after each socials
        // load, so the rows are rebuilt with the new socials.
        adapter.setItems(viewModel.getProfiles());
    }

    public static GmodeDetailsFragment newInstance(Bundle args)
    {
        GmodeDetailsFragment fragment = new GmodeDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * observe the viewModel right on time
     */
    private void observeViewModel()
    {
        // getLoadingState builds a mediator over the socials live data, which also sends a socials
        // request if none has been stored yet.
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), this::handleLoadingState);

        TransformationsExt.filter(viewModel.getSocialsLiveData()
                , GmodeDetailsFragment::isListNotNull)
                .observe(getViewLifecycleOwner(), this::updateSocials);
    }

    /**
     *
     * MARK: - List delegates
     *
     */
    @Override
    public void onSwitchChanged(int position, boolean isChecked)
    {
        // switching on opens the cookies setup screen
        if (isChecked)
        {
            // Nothing changes here yet: the cookies screen gets this fragment's arguments plus the
            // profile id.
            router.openGmode(GmodeActivity.GmodeType.GmodeCookies
                    , router.addProfileId(getArguments(), viewModel.getProfile(position).id));
        }
        else
        {
            // Switching off first removes the profile's YT and GT social logins, then posts a
            // profile update, which shows as LOADING.
            viewModel.toggleProfile(position, isChecked);
        }

        // set the result code
        viewModel.setResult(Activity.RESULT_OK);
        // The code is also kept in the view model, from which onCreate restores it after the
        // fragment is recreated.
        this.setResultCode(Activity.RESULT_OK);
    }

    @Override
    public void onItemClick(int position)
    {
    }

    @Override
    public void onMenuItemClick(int position, int id)
    {
    }

    /**
     *
     * MARK: - Fragment overrides
     *
     */
    /**
     * Create the view here using LayoutInflater
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        // set the window background and status bar colours
        requireActivity().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.parent_bg_window));
        requireActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.parent_bg_dashboard_geo_dark));

        // create main view from our own custom layout inflater
        LayoutInflater customLayout = inflater.cloneInContext(new ContextThemeWrapper(requireActivity(), R.style.ParentTheme_Design_Geo));
        View rootView = customLayout.inflate(R.layout.parent_fragment_gmode_details, container, false);

        // setup the list view
        recyclerView = (RecyclerView) rootView.findViewById(R.id.main_form);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);

        // Starts empty; rows appear only once updateSocials hands over the profiles.
        adapter = new GmodeDetailsAdapter(requireActivity(), new ArrayList(), this, this);
        recyclerView.setAdapter(adapter);

        // set the link handler
        Button buttonLink = (Button) rootView.findViewById(R.id.btn_mode_link);
        // The link label is an HTML-formatted string resource, rendered as styled text.
        buttonLink.setText(Html.fromHtml(getStringSafe(R.string.parent_gmode_link)));
        buttonLink.setOnClickListener(this::openHelpArticle);

        return rootView;
    }

    /**
     * send another social request to live data
     */
    @Override
    public void onRefresh()
    {
        super.onRefresh();

        // The stored socials are cleared to null first, which the loading-state mediator turns
        // into LOADING until the new list arrives.
        viewModel.loadSocials();
    }

    /**
     * Create stuff here
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.viewModel = new ViewModelProvider(requireActivity()).get(GmodeDetailsViewModel.class);
        this.router = new GmodeRouterExt(requireActivity());
        setResultCode(viewModel.getResult());
    }

    /**
     * Configure things availabe here
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // only observe when there are profiles
        if (!LibraryHelper.isCollectionEmpty(viewModel.getProfiles()))
        {
            // With no profiles nothing is observed, so socials are never requested and the list
            // stays empty.
            observeViewModel();
        }
    }
}

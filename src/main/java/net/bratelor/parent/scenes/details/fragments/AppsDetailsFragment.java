/*
 * Lists a profile's apps in a paginated RecyclerView, fed by a view model built for the Apps
 * section from this fragment's arguments. The view model supplies apps, domains and categories
 * together, and the adapter is updated only once all three are present. For an iOS profile the
 * rules button is hidden and a notice is shown in the empty-state view. Otherwise the button opens
 * the apps modes screen with request code 2004, and a RESULT_OK reply is recorded both in the view
 * model and as this fragment's result code.
 */
package net.bratelor.parent.scenes.details.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.listeners.PaginationScrollListener;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.library.utils.livedata.Triple;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.details.AppsDetailsAdapter;
import net.bratelor.parent.scenes.details.DetailsActivity;
import net.bratelor.parent.scenes.details.DetailsRouter;
import net.bratelor.parent.scenes.details.viewmodels.AppsDetailsViewModel;
import net.bratelor.parent.scenes.details.viewmodels.ViewModelFactory;

/**
 * Shows the apps of a profile
 */
public class AppsDetailsFragment extends GenericFragmentExt implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks
{
    // private data

    private RecyclerView recyclerView;
    private AppsDetailsAdapter adapter;
    private DetailsRouter router;
    private AppsDetailsViewModel viewModel;
    private Button rulesButton;

    // public constructor

    public static AppsDetailsFragment newInstance(Bundle args)
    {
        AppsDetailsFragment fragment = new AppsDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // public methods

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.parent_fragment_apps_details, container, false);
        rulesButton = view.findViewById(R.id.rules_button);
        rulesButton.setOnClickListener(this::onRulesButtonClick);
        recyclerView = view.findViewById(R.id.main_form);
        // A fixed size tells RecyclerView that adapter changes do not alter its own size, so it
        // can skip relayout of itself.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AppsDetailsAdapter(requireActivity(), this);
        recyclerView.setAdapter(adapter);

        // Paging state lives in the view model. isLastPage and isLoading report it, and
        // loadMoreItems requests the next page through loadApps(true).
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager)
        {
            @Override
            protected void loadMoreItems()
            {
                viewModel.loadApps(true);
            }

            @Override
            public boolean isLastPage()
            {
                return viewModel.isLastPage();
            }

            @Override
            public boolean isLoading()
            {
                // A load counts as running while the result LiveData holds LOADING, which lets the
                // listener hold off further page requests until the value changes.
                return viewModel.getResultLiveData().getValue() == ViewModelResponse.LoadingState.LOADING;
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The factory builds the Apps view model from the fragment's arguments, which include the
        // arg_section_number written by DetailsRouter.openDetails.
        viewModel = (AppsDetailsViewModel)ViewModelFactory.createViewModel(
                requireActivity(), DetailsActivity.DetailsType.Apps, getArguments());

        if (viewModel != null)
            viewModel.attachFragment(this);

        router = new DetailsRouter(requireActivity());
        // Copies the result kept in the view model into the fragment's result code. A RESULT_OK
        // recorded earlier in onActivityResult is thus applied again to a new fragment that gets
        // the same view model.
        setResultCode(viewModel.getResult());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Observation starts only once the view exists, because the observers use
        // getViewLifecycleOwner and update the adapter and views.
        observeViewModel();
        viewModel.trackScreen(requireActivity());
    }

    @Override
    public void onItemClick(int position)
    {

    }

    @Override
    public void onMenuItemClick(int position, int menuItemId)
    {

    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();

        // The adapter is emptied before reload so old rows are not shown while new data loads.
        adapter.clear();
        viewModel.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 2004 is the request code used by DetailsRouter.openAppsModes. Cancellations and other
        // request codes are ignored.
        if (requestCode == 2004 && resultCode == Activity.RESULT_OK)
        {
            viewModel.setResult(resultCode);
            setResultCode(resultCode);
        }
    }

    // private methods

    private void observeViewModel()
    {
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::applyLoadingState);
        TransformationsExt.filter(viewModel.getProfileData(), AppsDetailsFragment::isProfileNotNull)
                .observe(getViewLifecycleOwner(), this::updateForProfile);
        // Passes a value only when apps, domains and categories are all non-null, so updateLists
        // never receives a partial set.
        TransformationsExt.filter(viewModel.getMergedLiveData(), AppsDetailsFragment::isTripleComplete)
                .observe(getViewLifecycleOwner(), this::updateLists);
    }

    private void updateLists(Triple tripple)
    {
        // The triple is ordered apps, domains, categories. Categories and domains are handed to
        // the adapter before the app list itself.
        List apps = (List) tripple.first;
        List domains = (List) tripple.second;
        List categories = (List) tripple.third;
        adapter.setCategories(categories);
        adapter.setDomains(domains);
        adapter.setItems(apps);
    }

    private static Boolean isTripleComplete(Triple tripple)
    {
        return tripple.first != null
                && tripple.second != null && tripple.third != null;
    }

    private void updateForProfile(Profile profile)
    {
        // An exact, case-sensitive match on the string iOS. Any other os value leaves the rules
        // button and the empty-state view as they are.
        if (TextUtils.equals(profile.os, "iOS"))
        {
            rulesButton.setVisibility(View.GONE);

            // noDataForm is the inherited empty-state view. Its text is replaced with the iOS
            // notice and it is made visible.
            TextView messageView = noDataForm.findViewById(R.id.tv_no_data);
            messageView.setText(R.string.parent_apps_message_ios);
            noDataForm.setVisibility(View.VISIBLE);
        }
    }

    private static Boolean isProfileNotNull(Profile profile)
    {
        return profile != null;
    }

    private void onRulesButtonClick(View view)
    {
        // The reply to this launch arrives in onActivityResult under request code 2004.
        router.openAppsModes(viewModel.getProfileId());
    }
}

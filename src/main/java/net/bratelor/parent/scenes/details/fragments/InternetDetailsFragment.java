/*
 * Shows a profile's visited URLs with allow and deny actions, and pages more entries in as the
 * list is scrolled. An InternetDetailsViewModel built by ViewModelFactory from the fragment
 * arguments publishes loading state and a combined value of items, domains, categories and the
 * internet rule. The adapter is updated only when all four of these are present. Taps open the URL
 * of ProfileUrl items, and menu actions pass the item back to the view model to be allowed or
 * blocked. onRefresh clears the adapter and asks the view model to reload.
 */
package net.bratelor.parent.scenes.details.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Set;

import net.bratelor.api.parent.models.GenericProfileUrl;
import net.bratelor.api.parent.models.ProfileInternetRule;
import net.bratelor.api.parent.models.ProfileUrl;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.listeners.PaginationScrollListener;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.livedata.Quadruple;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.details.InternetDetailsAdapter;
import net.bratelor.parent.scenes.details.DetailsActivity;
import net.bratelor.parent.scenes.details.DetailsRouter;
import net.bratelor.parent.scenes.details.viewmodels.InternetDetailsViewModel;
import net.bratelor.parent.scenes.details.viewmodels.ViewModelFactory;

/**
 * Fragment for displaying a profile's internet history and rules
 */
public class InternetDetailsFragment extends GenericFragmentExt implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks {

    /**
     * Used without a section wrapper, so click positions index its items directly.
     */
    private InternetDetailsAdapter adapter;
    private RecyclerView recyclerView;
    private InternetDetailsViewModel viewModel;
    private DetailsRouter router;

    /**
     * observeViewModel loading states
     */
    private void observeViewModel() {
        viewModel.getResponseLiveData().observe(getViewLifecycleOwner(), this::applyLoadingState);
        // The combined value is skipped until it holds all four parts, so a partly loaded state
        // never reaches the adapter.
        TransformationsExt.filter(
                viewModel.getCombinedLiveData(),
                InternetDetailsFragment::areAllPresent)
                .observe(getViewLifecycleOwner(), this::updateContent);
    }

    /**
     * @param q Combined result
     * @return true when all four values are present
     */
    private static Boolean areAllPresent(Quadruple q) {
        return q.first != null && q.second != null && q.third != null && q.fourth != null;
    }

    /**
     * updates the adapter with the new result
     *
     * @param q Items, domains, categories and internet rule
     */
    private void updateContent(Quadruple q) {
        List items = (List) q.first;
        Set domains = (Set) q.second;
        List categories = (List) q.third;
        ProfileInternetRule internetRule = (ProfileInternetRule) q.fourth;
        // Items are set last, after the rule, categories and domains they are shown with.
        adapter.setInternetRule(internetRule);
        adapter.setCategories(categories);
        adapter.setDomains(domains);
        adapter.setItems(items);
    }

    /**
     * factory method for create instance of fragment with params
     * @param args Arguments to be saved inside fragment
     * @return Fragment instance
     */
    public static InternetDetailsFragment newInstance(Bundle args) {
        InternetDetailsFragment fragment = new InternetDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = (InternetDetailsViewModel) ViewModelFactory.createViewModel(requireActivity(), DetailsActivity.DetailsType.Internet, getArguments());
        // attachFragment is only called when the factory returns a view model.
        if(viewModel != null) {
            viewModel.attachFragment(this);
        }
        router = new DetailsRouter(requireActivity());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View layout = inflater.inflate(R.layout.parent_fragment_generic_refresh_details, container, false);
        recyclerView = layout.findViewById(R.id.main_form);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(requireActivity());
        // Normal top-to-bottom order, with the newest page appended at the bottom as scrolling
        // loads it.
        manager.setReverseLayout(false);
        recyclerView.setLayoutManager(manager);
        adapter = new InternetDetailsAdapter(requireActivity(), this);
        recyclerView.setAdapter(adapter);
        // isLoading stops overlapping page requests, and loadUrls(true) appends the next page.
        recyclerView.addOnScrollListener(new PaginationScrollListener(manager) {
            @Override
            public boolean isLoading() {
                // While the response value equals LOADING, no further page is requested.
                return viewModel.getResponseLiveData().getValue() == ViewModelResponse.LoadingState.LOADING;
            }

            @Override
            public boolean isLastPage() {
                return viewModel.isLastPage();
            }

            @Override
            protected void loadMoreItems() {
                viewModel.loadUrls(true);
            }
        });
        return layout;
    }

    @Override
    public void onItemClick(int position) {
        // Only ProfileUrl entries open a URL; any other GenericProfileUrl kind ignores the tap.
        GenericProfileUrl item = (GenericProfileUrl) adapter.getItems().get(position);
        if(item instanceof ProfileUrl) {
            router.openUrl(((ProfileUrl)item).url);
        }
    }

    @Override
    public void onMenuItemClick(int position, int menuItemId) {
        GenericProfileUrl item = (GenericProfileUrl) adapter.getItems().get(position);
        // action_allow maps to allowUrl and action_deny to blockUrl; any other menu id does
        // nothing.
        if(menuItemId == R.id.action_allow) {
            viewModel.allowUrl(item);
        } else if(menuItemId == R.id.action_deny) {
            viewModel.blockUrl(item);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The adapter is emptied first, so the reload does not show old rows mixed with the new
        // ones.
        adapter.clear();
        viewModel.reload();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are attached before logView, and both need the view to exist.
        observeViewModel();
        viewModel.logView(requireActivity());
    }
}

/*
 * Shows a profile's applications as a sectioned list and sends taps either to an app details
 * screen or to the app's URL. createContentView wraps an AppsListDetailsAdapter in a
 * GenericSectionedAdapter. observeViewModel, called from onViewCreated, feeds both adapters from
 * AppsListDetailsViewModel: loading state goes to applyLoadingState, later position changes
 * trigger a refresh, and a merged pair of applications and categories rebuilds the sections.
 * onCreate must run before the view is built, because every callback reads viewModel and router.
 * Clicks are converted from sectioned positions back to list indexes before the view model's list
 * is read.
 */
package net.bratelor.parent.scenes.details.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import net.bratelor.api.parent.models.Application;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.adapters.GenericSectionedAdapter;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.utils.livedata.Pair;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.details.AppsListDetailsAdapter;
import net.bratelor.parent.scenes.details.DetailsRouter;
import net.bratelor.parent.scenes.details.viewmodels.AppsListDetailsViewModel;

/**
 * Fragment for displaying apps
 */
public class AppsListDetailsFragment extends GenericFragmentExt implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks {

    /**
     * Inner adapter holding the application rows; sectionedAdapter wraps it and interleaves
     * section headers, so its indexes differ from RecyclerView positions.
     */
    private AppsListDetailsAdapter adapter;
    private GenericSectionedAdapter sectionedAdapter;
    private RecyclerView recyclerView;
    private AppsListDetailsViewModel viewModel;
    private DetailsRouter router;

    private void observeViewModel() {
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::applyLoadingState);
        // distinct drops repeated positions, skipFirst ignores the first remaining emission and
        // filter drops nulls, so only a later change of position reaches onCountChanged.
        TransformationsExt.filter(
                TransformationsExt.skipFirst(TransformationsExt.distinct(viewModel.getPositionLiveData()), 1),
                Objects::nonNull)
                .observe(getViewLifecycleOwner(), this::onCountChanged);
        // The merged pair reaches updateSections only when it holds both applications and
        // categories, so a half-loaded state is never drawn.
        TransformationsExt.filter(viewModel.getMergedLiveData(), AppsListDetailsFragment::hasBothLists)
                .observe(getViewLifecycleOwner(), this::updateSections);
    }

    /**
     * Refreshes the list when the observed value changes
     *
     * @param selectedCount New value
     */
    private void onCountChanged(Integer selectedCount) {
        // The count value itself is unused; any change just asks the view model to refresh.
        viewModel.refresh();
    }

    /**
     * Checks that both lists are present
     *
     * @param p Current selection result
     * @return true if both are not null
     */
    private static Boolean hasBothLists(Pair p) {
        return p.first != null && p.second != null;
    }

    /**
     * updates sections with the new result
     *
     * @param p Pair of applications and categories
     */
    private void updateSections(Pair p) {
        List applications = (List) p.first;
        List categories = (List) p.second;
        // Sections are built from the same lists that are handed to the adapter, so header offsets
        // line up with the rows.
        List sections = viewModel.buildSections(getContext(), applications, categories);
        adapter.setItems(applications);
        adapter.setCategories(categories);
        // Sections are applied last, after the inner adapter already holds the new items and
        // categories.
        sectionedAdapter.setSections((GenericSectionedAdapter.Section[]) sections.toArray(new GenericSectionedAdapter.Section[sections.size()]));
    }

    /**
     * factory method for create instance of fragment with params
     * @param args Arguments to be saved inside fragment
     * @return Fragment instance
     */
    public static AppsListDetailsFragment newInstance(Bundle args) {
        AppsListDetailsFragment fragment = new AppsListDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View layout = inflater.inflate(R.layout.parent_fragment_generic_details, container, false);
        recyclerView = layout.findViewById(R.id.main_form);
        // Tells RecyclerView that content changes do not alter its own size, so it can skip
        // relayout of itself on updates.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(requireActivity());
        ((LinearLayoutManager) manager).setReverseLayout(false);
        recyclerView.setLayoutManager(manager);
        adapter = new AppsListDetailsAdapter(requireActivity(), this);
        // Headers are inflated from parent_view_details_apps_list_item_section, and their title is
        // written into section_text.
        sectionedAdapter = new GenericSectionedAdapter(requireActivity(), R.layout.parent_view_details_apps_list_item_section, R.id.section_text, adapter);
        recyclerView.setAdapter(sectionedAdapter);
        return layout;
    }

    @Override
    public void onItemClick(int position) {
        // The clicked position counts section headers; toWrappedPosition maps it to the inner
        // adapter's index, which is then used on the view model's list.
        int adapterPosition = sectionedAdapter.toWrappedPosition(position);
        Application application = viewModel.getListValue().get(adapterPosition);
        // Android profiles open the in-app details screen with the domain sections; other profiles
        // open the app's URL only when one is set, otherwise the tap does nothing.
        if(viewModel.isAndroid()) {
            router.openAppDetails(viewModel.getCurrentProfile(), application, viewModel.getDomainSections(requireActivity()));
        } else if(!TextUtils.isEmpty(application.url)) {
            router.openUrl(application.url);
        }
    }

    @Override
    public void onMenuItemClick(int position, int menuItemId) {
        // not implemented
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The adapter is emptied before the reload so stale rows are not shown while new data
        // arrives.
        adapter.clear();
        viewModel.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 2003 with RESULT_OK triggers a new profile request; every other result
        // is ignored and super is not called.
        if(requestCode == 2003 && resultCode == Activity.RESULT_OK) {
            viewModel.requestProfile();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to requireActivity, so the same instance is shared across the activity and
        // outlives this fragment's recreation.
        viewModel = new ViewModelProvider(requireActivity()).get(AppsListDetailsViewModel.class);
        router = new DetailsRouter(requireActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers use getViewLifecycleOwner, so they can only be attached once the view exists;
        // trackScreen runs after them.
        observeViewModel();
        viewModel.trackScreen(requireActivity());
    }
}

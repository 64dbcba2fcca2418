/*
 * Shows a profile's gallery as a date-sectioned grid with paging, and opens a tapped item either
 * as a video or in an image slider. A GalleryDetailsViewModel built by ViewModelFactory from the
 * fragment arguments supplies loading state, a page value and the gallery list. observeViewModel,
 * run from onViewCreated, routes these to applyLoadingState, to a full reload and to
 * updateSections. Scrolling asks the view model for the next page unless a load is running or the
 * last page has been reached. Picasso requests tagged "GalleryDetailsFragment" are paused during
 * flings and cancelled in onDestroy.
 */
package net.bratelor.parent.scenes.details.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;

import net.bratelor.api.parent.models.ProfileGallery;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.adapters.GenericSectionedAdapter;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.listeners.PaginationScrollListener;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.adapters.details.GalleryDetailsAdapter;
import net.bratelor.parent.scenes.details.DetailsActivity;
import net.bratelor.parent.scenes.details.DetailsRouter;
import net.bratelor.parent.scenes.details.viewmodels.GalleryDetailsViewModel;
import net.bratelor.parent.scenes.details.viewmodels.ViewModelFactory;
import net.bratelor.parent.screentracker.R;

/**
 * Fragment for displaying a profile's gallery
 */
public class GalleryDetailsFragment extends GenericFragmentExt implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks {

    /**
     * Inner adapter with the gallery items; sectionedAdapter wraps it and adds date headers.
     */
    private GalleryDetailsAdapter adapter;
    private GenericSectionedAdapter sectionedAdapter;
    private RecyclerView recyclerView;
    private GalleryDetailsViewModel viewModel;
    private DetailsRouter router;
    /**
     * No-data text view whose message is chosen by updateEmptyText.
     */
    private TextView emptyView;

    private void observeViewModel() {
        viewModel.getResponseLiveData().observe(getViewLifecycleOwner(), this::applyLoadingState);
        // Page changes after the first emission reload the gallery from the start
        // (loadGalleries(false)). Repeated values and nulls are dropped.
        TransformationsExt.filter(
                TransformationsExt.skipFirst(TransformationsExt.distinct(viewModel.getPositionLiveData()), 1),
                Objects::nonNull)
                .observe(getViewLifecycleOwner(), this::reloadGallery);
        // Only null lists are filtered out; an empty non-null list still passes and clears the
        // grid.
        TransformationsExt.filter(viewModel.getGalleriesLiveData(), Objects::nonNull)
                .observe(getViewLifecycleOwner(), this::updateSections);
    }

    /**
     * Reloads the gallery when the page value changes
     *
     * @param page Selected page
     */
    private void reloadGallery(Integer page) {
        // The page value itself is not used; any change triggers the same non-appending load as
        // onRefresh.
        viewModel.loadGalleries(false);
    }

    /**
     * updates sections with the new result
     *
     * @param galleryList Current result
     */
    private void updateSections(List galleryList) {
        // The empty text is reset on every update, so it follows the view model's current type.
        updateEmptyText();
        // groupByDate builds headers from the same list given to the adapter, so header offsets
        // match the rows.
        List sections = viewModel.groupByDate(getContext(), galleryList);
        adapter.setItems(galleryList);
        sectionedAdapter.setSections((GenericSectionedAdapter.Section[]) sections.toArray(new GenericSectionedAdapter.Section[sections.size()]));
    }

    /**
     * factory method for create instance of fragment with params
     * @param args Arguments to be saved inside fragment
     * @return Fragment instance
     */
    public static GalleryDetailsFragment newInstance(Bundle args) {
        GalleryDetailsFragment fragment = new GalleryDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory chooses the view model from the Gallery type and these arguments; the cast
        // expects GalleryDetailsViewModel back.
        viewModel = (GalleryDetailsViewModel) ViewModelFactory.createViewModel(requireActivity(), DetailsActivity.DetailsType.Gallery, getArguments());
        router = new DetailsRouter(requireActivity());
        // The view model's result is handed to setResultCode as soon as the fragment is created.
        setResultCode(viewModel.getResult());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Layout and view ids use net.bratelor.parent.R by full name, because the imported R here
        // is the screentracker one, used only for the empty-text strings.
        View layout = inflater.inflate(net.bratelor.parent.R.layout.parent_fragment_gallery_details, container, false);
        emptyView = layout.findViewById(net.bratelor.parent.R.id.tv_no_data);
        recyclerView = layout.findViewById(net.bratelor.parent.R.id.main_form);
        recyclerView.setHasFixedSize(true);
        adapter = new GalleryDetailsAdapter(requireActivity(), this);
        // The section header layout is the one from the chat list, with section_text holding the
        // date title.
        sectionedAdapter = new GenericSectionedAdapter(requireActivity(), net.bratelor.parent.R.layout.parent_view_details_chat_list_item_section, net.bratelor.parent.R.id.section_text, adapter);
        recyclerView.setAdapter(sectionedAdapter);
        // The column count comes from a resource and is read again in getSpanSize, so both stay
        // equal.
        final GridLayoutManager manager = new GridLayoutManager(requireActivity(), getResources().getInteger(net.bratelor.parent.R.integer.gallery_column_count));
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header spans every column so each date title takes a full row, while an item
                // takes one cell; for example, with 3 columns a header fills its row and the next
                // three items share the row below.
                if(sectionedAdapter.isSectionHeader(position)) {
                    return getResources().getInteger(net.bratelor.parent.R.integer.gallery_column_count);
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(new PaginationScrollListener(manager) {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Image loading resumes when the list is idle or being dragged and is paused while
                // it settles after a fling.
                if(newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Picasso.get().resumeTag("GalleryDetailsFragment");
                } else {
                    Picasso.get().pauseTag("GalleryDetailsFragment");
                }
            }

            @Override
            public boolean isLoading() {
                // While the response value equals LOADING no further page is requested, so scroll
                // events cannot stack page loads.
                return viewModel.getResponseLiveData().getValue() == ViewModelResponse.LoadingState.LOADING;
            }

            @Override
            public boolean isLastPage() {
                return viewModel.isLastPage();
            }

            @Override
            protected void loadMoreItems() {
                // Passes true, unlike the reload paths that pass false, to ask for the next page.
                viewModel.loadGalleries(true);
            }
        });
        return layout;
    }

    @Override
    public void onItemClick(int position) {
        // Maps the sectioned position to the gallery index; that same index is used for
        // getGalleryAt and as the slider's start position.
        int adapterPosition = sectionedAdapter.toWrappedPosition(position);
        ProfileGallery gallery = viewModel.getGalleryAt(adapterPosition);
        // If getGalleryAt returns null for the index, the tap does nothing.
        if(gallery != null) {
            // Videos open their file directly; every other type opens the slider with the full
            // gallery list, starting at this item.
            if(gallery.galleryType == ProfileGallery.GalleryType.VIDEO) {
                router.openVideo(gallery.file);
            } else {
                router.openGallerySlider(viewModel.getProfileId(), viewModel.getGalleries(), adapterPosition);
            }
        }
    }

    @Override
    public void onMenuItemClick(int position, int menuItemId) {
        // Any menu item acts like a plain tap on the same row, whatever menuItemId is.
        onItemClick(position);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The adapter is cleared before the view model restarts loading, so old rows do not
        // linger.
        adapter.clear();
        viewModel.loadGalleries(false);
    }

    private void updateEmptyText() {
        // Compares against the exact string "iOS"; TextUtils.equals handles null, so a null type
        // falls through to the capture message.
        if(TextUtils.equals(viewModel.getType(), "iOS")) {
            emptyView.setText(R.string.no_data_available_ios);
        } else {
            emptyView.setText(R.string.screentracker_no_data_capture);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set once before any data arrives, so the empty view has text from the start.
        updateEmptyText();
        observeViewModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding Picasso requests with this fragment's tag; it is done in onDestroy,
        // so it runs when the fragment itself goes away, not just its view.
        Picasso.get().cancelTag("GalleryDetailsFragment");
    }
}

/*
 * Shows a profile's looking-glass alerts as a vertical list split into sections, with an
 * empty-state message and a help link. onCreate obtains the view model; createContentView wraps
 * LookingGlassDetailsAdapter in a GenericSectionedAdapter and adds a pagination scroll listener;
 * onViewCreated then subscribes to the loading state, the page position and the alerts list. Each
 * non-null alerts list replaces the adapter items and rebuilds the sections, and each new position
 * after the first triggers a reload. Clicks arrive as list positions, are converted to alert
 * indexes through the sectioned adapter, and change the alert's flags before that row is redrawn.
 */
package net.bratelor.parent.aishield.scenes.aishield.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.parent.models.ProfileLookingGlassAlert;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.adapters.GenericSectionedAdapter;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.listeners.PaginationScrollListener;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.OpenHelper;
import net.bratelor.library.utils.helpers.ViewHelper;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.aishield.AiShieldData;
import net.bratelor.parent.aishield.R;
import net.bratelor.parent.aishield.scenes.aishield.DetailsActivity;
import net.bratelor.parent.aishield.scenes.aishield.DetailsRouter;
import net.bratelor.parent.aishield.scenes.aishield.adapters.LookingGlassDetailsAdapter;
import net.bratelor.parent.aishield.scenes.aishield.viewmodels.LookingGlassDetailsViewModel;
import net.bratelor.parent.aishield.scenes.aishield.viewmodels.ViewModelFactory;

/**
 * LookingGlassDetailsFragment.java
 * <p>
 * Screen displaying looking glass history detail for a certain profile
 */
public class LookingGlassDetailsFragment extends GenericFragmentExt implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks
{
    private LookingGlassDetailsViewModel viewModel;
    private DetailsRouter router;

    private ImageView noDataIcon;
    private TextView noDataText;
    private RecyclerView recyclerView;
    private LookingGlassDetailsAdapter detailsAdapter;
    private GenericSectionedAdapter sectionedAdapter;

    public LookingGlassDetailsFragment()
    {
    }

    /**
     * Click listener of the empty-state link button; opens a fixed help-center page through
     * OpenHelper.
     */
    private void openHelpCenter(@NonNull View v) {
        OpenHelper.openUrl(requireActivity(), "https://helpcenter.example/en/help-center/how-to-set-up-ai-shield");
    }

    /**
     * Predicate for TransformationsExt.filter, so onPageChanged never receives a null position.
     */
    private static Boolean isNotNullInteger(Integer event)
    {
        return event != null;
    }

    /**
     * The page number itself is unused; it calls loadAlerts with false, the same argument
     * onRefresh uses, while the scroll listener passes true.
     */
    private void onPageChanged(Integer page)
    {
        viewModel.loadAlerts(false);
    }

    private static Boolean isNotNullList(List event)
    {
        return event != null;
    }

    /**
     * Runs on every non-null alerts list: the empty-state text is refreshed, the inner adapter
     * gets the new items, and the sections built by the view model are handed to the wrapper as an
     * array sized exactly to the list so toArray fills it in place.
     */
    private void showSections(List<ProfileLookingGlassAlert> alerts)
    {
        updateEmptyState();

        final List<GenericSectionedAdapter.Section> sections = viewModel.buildSections(getContext(), alerts);

        final GenericSectionedAdapter.Section[] sectionArray = new GenericSectionedAdapter.Section[sections.size()];

        detailsAdapter.setItems(alerts);
        sectionedAdapter.setSections(sections.toArray(sectionArray));
    }

    @NonNull
    public static LookingGlassDetailsFragment newInstance(@Nullable Bundle data)
    {
        // create
        final LookingGlassDetailsFragment fragment = new LookingGlassDetailsFragment();

        // setup
        fragment.setArguments(data);

        return fragment;
    }

    /**
     * Runs both at view creation and for every alerts list. One fixed type string gets its own
     * no-data message; every other type gets the default message and, once, a hint dialog. The
     * shown flag in AiShieldData is set only after the dialog actually appears, so a call while
     * the activity is not alive leaves the hint pending.
     */
    private void updateEmptyState()
    {
        final String type = viewModel.getType();

        if(TextUtils.equals(type, "iOS")) {
            noDataText.setText(R.string.no_data_available_ios);
        } else {
            noDataText.setText(R.string.aishield_no_data_looking_glass);
            if(!AiShieldData.INSTANCE.getNotShowLookingGlassHint() && isActivityAlive()) {
                ViewHelper.showMessageDialog(requireActivity(), getStringSafe(R.string.aishield_looking_glass_notification));
                AiShieldData.INSTANCE.setNotShowLookingGlassHint(true);
            }
        }
    }

    /**
     * Observers are tied to the view lifecycle, so they stop when the view is destroyed. For the
     * position stream, distinct drops repeated values, skipFirst drops the first emitted value and
     * the filter drops nulls; only what is left reaches onPageChanged.
     */
    private void observeViewModel()
    {
        // view model state
        viewModel
                .getStateLiveData()
                .observe(getViewLifecycleOwner(), this::applyLoadingState);

        // view model pager
        TransformationsExt.filter(
                TransformationsExt.skipFirst(TransformationsExt.distinct(viewModel.observePosition()), 1),
                LookingGlassDetailsFragment::isNotNullInteger)
                .observe(getViewLifecycleOwner(), this::onPageChanged);

        // view model settings
        TransformationsExt.filter(viewModel.getAlertsLiveData(), LookingGlassDetailsFragment::isNotNullList)
                .observe(getViewLifecycleOwner(), this::showSections);
    }

    /**
     * A negative wrapped position is ignored; otherwise the alert at that index is marked
     * acknowledged and its row redrawn, which makes the adapter load the screenshot unblurred.
     */
    @Override
    public void onItemClick(final int position)
    {
        // get the item
        final int safePosition = sectionedAdapter.toWrappedPosition(position);
        if(safePosition >= 0){
            final ProfileLookingGlassAlert item = viewModel.getAlert(safePosition);
            if(item != null) {
                item.isAcknowledged = true;
                detailsAdapter.notifyItemChanged(safePosition);
            }
        }
    }

    @Override
    protected View createContentView(final LayoutInflater inflater, final ViewGroup container)
    {
        // make the view
        final View rootView = inflater.inflate(R.layout.aishield_fragment_looking_glass_details, container, false);

        this.noDataIcon = rootView.findViewById(R.id.iv_no_data);
        this.noDataText = rootView.findViewById(R.id.tv_no_data);
        Button noDataLink = rootView.findViewById(R.id.btn_no_data_link);

        // Html.fromHtml turns the markup in the string resource into styled text for the button
        // label.
        noDataLink.setText(Html.fromHtml(getStringSafe(R.string.aishield_no_data_looking_glass_url)));
        noDataLink.setOnClickListener(this::openHelpCenter);

        // main form
        this.recyclerView = rootView.findViewById(R.id.main_form);
        // Tells the RecyclerView that adapter changes do not resize it, so it can skip
        // re-measuring itself.
        this.recyclerView.setHasFixedSize(true);

        // layout manager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);

        // details adapter
        detailsAdapter = new LookingGlassDetailsAdapter(requireActivity(), new ArrayList<>(), this);

        // sectionated adapter
        sectionedAdapter = new GenericSectionedAdapter<>(requireActivity(), R.layout.aishield_view_details_chat_list_item_section, R.id.section_text, detailsAdapter);
        // The RecyclerView sees only the sectioned wrapper, so every position it reports counts
        // section rows and must be converted before indexing alerts.
        recyclerView.setAdapter(sectionedAdapter);

        // scroll listener
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager)
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Tagged image loads pause while the list settles after a fling and resume when it
                // is idle or being dragged; only requests tagged for this screen are affected.
                if(newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING){ //Reload images
                    Picasso.get().resumeTag("AIShieldDetailsFragment");
                } else {
                    Picasso.get().pauseTag("AIShieldDetailsFragment");//If scrolling, don't load new images
                }
            }

            @Override
            public boolean isLoading()
            {
                return viewModel.isLastPage();
            }

            @Override
            public boolean isLastPage()
            {
                final ViewModelResponse.LoadingState state = viewModel.getStateLiveData().getValue();
                return (state == ViewModelResponse.LoadingState.LOADING);
            }

            @Override
            protected void loadMoreItems()
            {
                // Passes true, unlike onRefresh and onPageChanged, which pass false.
                viewModel.loadAlerts(true);
            }
        });

        return rootView;
    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();

        // The old items are cleared before the reload, so the list shows no stale alerts while the
        // new ones load.
        detailsAdapter.clear();
        viewModel.loadAlerts(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // view model
        this.viewModel = (LookingGlassDetailsViewModel) ViewModelFactory.forFragment(this, DetailsActivity.DetailsType.LookingGlass, getArguments());
        // The factory result is checked before attachFragment is called, since it is cast from a
        // shared factory keyed by the details type and the arguments.
        if(viewModel != null){
            viewModel.attachFragment(this);
        }

        this.router = new DetailsRouter(requireActivity());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels every pending request with this screen's tag so none finishes into views of a
        // destroyed fragment.
        Picasso.get().cancelTag("AIShieldDetailsFragment");
    };

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        // The empty-state text is set before observing starts, so the screen has a message before
        // any data arrives.
        super.onViewCreated(view, savedInstanceState);

        // make some initial ui setup
        updateEmptyState();
        // start observing
        observeViewModel();
    }

    @Override
    public void onMenuItemClick(final int position, final int menuItemId)
    {
        // get the item
        final int safePosition = sectionedAdapter.toWrappedPosition(position);
        // Any menu click first marks the alert dismissed and redraws it, so the row hides its
        // actions and shows the thanks text whichever action was chosen.
        if(safePosition >= 0){
            final ProfileLookingGlassAlert item = (ProfileLookingGlassAlert) detailsAdapter.getItems().get(safePosition);
            item.isDismissed = true;
            detailsAdapter.notifyItemChanged(safePosition);
        }

        // -1 is the primary action
        if(menuItemId == -1){
            // open activity page
            viewModel.openPage(requireActivity());
            // track event
            viewModel.trackEvent(requireActivity(), "AIShieldYes");
        } else if(menuItemId == R.id.action_no){
            viewModel.trackEvent(requireActivity(), "AIShieldNo");
        }
    }

}

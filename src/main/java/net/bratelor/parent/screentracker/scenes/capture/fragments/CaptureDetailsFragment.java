/*
 * Shows a paginated list of capture sessions for a profile and opens the slider for a tapped
 * session. onCreate obtains the CaptureDetailsViewModel from the factory and builds the router.
 * createContentView sets up the list, the empty-state views and the pagination listener, and
 * onViewCreated starts observing the view model. Loaded sessions replace the adapter's items;
 * scrolling near the end requests the next page, while a refresh, an OK result for request code
 * 2007 or a change of the date or app filter reloads from the first page.
 */
package net.bratelor.parent.screentracker.scenes.capture.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.bratelor.api.parent.models.ProfileCaptureSession;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.listeners.PaginationScrollListener;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.OpenHelper;
import net.bratelor.library.utils.livedata.Pair;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.screentracker.R;
import net.bratelor.parent.screentracker.scenes.capture.DetailsActivity;
import net.bratelor.parent.screentracker.scenes.capture.DetailsRouter;
import net.bratelor.parent.screentracker.scenes.capture.adapters.CaptureDetailsAdapter;
import net.bratelor.parent.screentracker.scenes.capture.viewmodels.CaptureDetailsViewModel;
import net.bratelor.parent.screentracker.scenes.capture.viewmodels.ViewModelFactory;

/**
 * Fragment listing screen capture sessions
 */
public class CaptureDetailsFragment extends GenericFragmentExt implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks
{
    private RecyclerView recyclerView;
    private CaptureDetailsAdapter adapter;
    private CaptureDetailsViewModel viewModel;
    private DetailsRouter router;
    private TextView noDataText;

    public CaptureDetailsFragment()
    {
    }

    private void openHelpLink(View view)
    {
        // Opens the fixed help URL through OpenHelper when the no-data link button is tapped.
        OpenHelper.openUrl(this.requireActivity(), "https://help.example/en/help-center/using-the-screen-mirror-add-on");
    }

    @Override
    protected View createContentView( LayoutInflater inflater, ViewGroup container )
    {
        final View view = inflater.inflate
                (R.layout.screentracker_fragment_capture_details, container, false);

        noDataText = view.findViewById(R.id.tv_no_data);
        Button noDataLinkButton = view.findViewById(R.id.btn_no_data_link);
        // The label string contains HTML markup and is rendered through Html.fromHtml so it shows
        // as formatted text.
        noDataLinkButton.setText(Html.fromHtml(getStringSafe(R.string.screentracker_no_data_capture_url)));
        noDataLinkButton.setOnClickListener(this::openHelpLink);

        recyclerView = (RecyclerView) view.findViewById( R.id.main_form );
        recyclerView.setHasFixedSize( true); // Improve performance

        // use a linear layout manager
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager( requireActivity() );
        linearLayoutManager.setReverseLayout( false );
        recyclerView.setLayoutManager( linearLayoutManager );

        adapter = new CaptureDetailsAdapter(requireActivity(), this);
        recyclerView.setAdapter( adapter );

        recyclerView.addOnScrollListener( new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                // Of the three RecyclerView scroll states, image loads pause only during SETTLING
                // (a fling) and resume when the list is idle or being dragged, so thumbnails don't
                // queue up during fast scrolls.
                if (state != RecyclerView.SCROLL_STATE_IDLE && state != RecyclerView.SCROLL_STATE_DRAGGING)
                {
                    Picasso.get().pauseTag("CaptureDetailsFragment");
                }
                else
                {
                    Picasso.get().resumeTag("CaptureDetailsFragment");
                }
            }

            @Override
            public boolean isLastPage() {
                // Paging stops once the view model reports the end; isLoading blocks a second
                // request while the response LiveData holds LOADING.
                return viewModel.isEndReached();
            }

            @Override
            public boolean isLoading() {
                return viewModel.getResponseLiveData().getValue() == ViewModelResponse.LoadingState.LOADING;
            }

            @Override
            protected void loadMoreItems() {
                // true asks for the next page, which is appended to the current list.
                viewModel.loadCaptures(true);
            }
        } );

        return view;
    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();

        // The list is emptied before loadCaptures(false) requests the first page again.
        adapter.clear();

        viewModel.loadCaptures( false );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result leaves the list unchanged.
        if (requestCode == 2007 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(int position)
    {
        // The session is read from the view model's own list; a null result makes the click do
        // nothing.
        final ProfileCaptureSession item = viewModel.getCapture(position);
        if (item != null)
        {
            // The slider gets the profile id, the session id and a title that falls back to
            // details_unknown, as the row does.
            router.openSlider( viewModel.getProfileId(),
                            item.sessionId,
                            item.applicationObject == null ?
                                    getString( R.string.details_unknown ):
                                    item.applicationObject.name );
        }
    }

    @Override
    public void onMenuItemClick(int position, int menuItemId)
    {
    }

    public static CaptureDetailsFragment newInstance( Bundle extras )
    {
        final CaptureDetailsFragment fragment = new CaptureDetailsFragment();
        fragment.setArguments( extras );
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The view model must exist before createContentView and onViewCreated run, because the
        // scroll listener and the observers read it.
        viewModel = (CaptureDetailsViewModel) ViewModelFactory.create(requireActivity(), DetailsActivity.DetailsType.Capture, getArguments());

        router = new DetailsRouter( requireActivity() );

        setResultCode( viewModel.getResult() );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Pending tagged thumbnail loads are cancelled so they no longer target this fragment's
        // views.
        Picasso.get().cancelTag("CaptureDetailsFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        updateEmptyText();

        observeViewModel();
    }

    private void updateEmptyText() {
        // TextUtils.equals accepts null, so a null type picks the generic empty-state text, as
        // does any value other than "iOS".
        String type = viewModel.getType();
        if (TextUtils.equals(type, "iOS")) {
            noDataText.setText(R.string.no_data_available_ios);
        } else {
            noDataText.setText(R.string.screentracker_no_data_capture);
        }
    }

    private void observeViewModel()
    {
        viewModel.getResponseLiveData().observe(getViewLifecycleOwner(), this::applyLoadingState);

        // The zipped date and app-id values pass through skipFirst with a count of 1 and a
        // non-null filter; each value that gets through calls resetLoading, which reloads the
        // first page without reading the pair.
        TransformationsExt.filter(
                TransformationsExt.skipFirst(
                        TransformationsExt.zipVersioned(viewModel.getDateLiveData(), viewModel.getAppIdLiveData()),
                        1),
                (zip) -> zip != null)
                .observe(getViewLifecycleOwner(), (zip) -> resetLoading(zip));

        // Only non-null session lists reach onSessionsLoaded, which refreshes the empty-state text
        // and replaces the adapter's items.
        TransformationsExt.filter(viewModel.ensureCaptures(), (captures) -> captures != null)
                .observe(getViewLifecycleOwner(), (captures) -> onSessionsLoaded(captures));
    }

    private void resetLoading(Pair zip) {
        viewModel.loadCaptures( false );
    }

    private void onSessionsLoaded(List it) {
        updateEmptyText();
        adapter.setItems(it);
    }
}

/*
 * Shows the events of one capture session: a list of thumbnails plus a large zoomable PhotoView
 * with the date of the selected event and a save button. The selected index lives in
 * CaptureSliderViewModel; onItemClick only writes it, and the position LiveData observer reads it
 * back to display that event. The events LiveData fills the adapter and selects the first slide
 * when nothing is selected yet. Saving checks storage permissions and mounting, asks the view
 * model to download the screenshot at the current position, and reports the outcome from the
 * progress LiveData as a toast.
 */
package net.bratelor.parent.screentracker.scenes.capture.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.bratelor.api.parent.events.DownloadProgressEvent;
import net.bratelor.api.parent.models.ProfileCaptureEvent;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.listeners.PaginationScrollListener;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.FileHelper;
import net.bratelor.library.utils.helpers.PermissionsHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.screentracker.R;
import net.bratelor.parent.screentracker.scenes.capture.DetailsActivity;
import net.bratelor.parent.screentracker.scenes.capture.DetailsRouter;
import net.bratelor.parent.screentracker.scenes.capture.adapters.CaptureSliderAdapter;
import net.bratelor.parent.screentracker.scenes.capture.helpers.ScreenTrackerHelper;
import net.bratelor.parent.screentracker.scenes.capture.viewmodels.CaptureSliderViewModel;
import net.bratelor.parent.screentracker.scenes.capture.viewmodels.ViewModelFactory;

public class CaptureSliderFragment extends GenericFragmentExt implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks
{
    private RecyclerView recyclerView;
    private CaptureSliderAdapter adapter;
    private CaptureSliderViewModel viewModel;
    private DetailsRouter router;
    private PhotoView screenshotView;
    private TextView categoryText;
    private TextView dateText;
    private Button actionButton;

    public CaptureSliderFragment()
    {
    }

    private void onActionClick(View view)
    {
        // Saves the event at the view model's current position, which is the last selected slide.
        saveScreenshot(viewModel.getPosition());
    }

    private void handleSaveResponse(ViewModelResponse response) {
        // Only RESPONSE states are handled; a progress of -1 marks a failed download and shows the
        // network error, and any other value shows the saved message with the file path. A
        // duration of 1 is Toast.LENGTH_LONG.
        if (response.getLoadingState() == ViewModelResponse.LoadingState.RESPONSE) {
            DownloadProgressEvent downloadProgressEvent = (DownloadProgressEvent)response.getValue();
            if (downloadProgressEvent.getProgress() != -1) {
                Toast.makeText(requireActivity().getApplicationContext(),
                        String.format(this.getStringSafe(R.string.screentracker_gallery_saved), new Object[]{downloadProgressEvent.getPath()}), 1).show();
            } else {
                Toast.makeText(requireActivity().getApplicationContext(),
                        R.string.network_error_exception, 1).show();
            }

        }
    }

    @Override
    protected View createContentView( LayoutInflater inflater, ViewGroup container )
    {
        final View view = inflater.inflate
                (R.layout.screentracker_fragment_capture_slider, container, false);

        categoryText = view.findViewById( R.id.detail_category );
        dateText = view.findViewById( R.id.detail_date );
        screenshotView = view.findViewById( R.id.detail_screenshot_big );
        actionButton = view.findViewById(R.id.detail_action );
        actionButton.setOnClickListener( this::onActionClick );

        recyclerView = (RecyclerView) view.findViewById( R.id.slider_form );
        recyclerView.setHasFixedSize( true ); // Improve performance

        // use a linear layout manager
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager( requireActivity() );
        linearLayoutManager.setReverseLayout( false );
        recyclerView.setLayoutManager( linearLayoutManager );

        adapter = new CaptureSliderAdapter( requireActivity(), this );
        recyclerView.setAdapter( adapter );

        recyclerView.addOnScrollListener( new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                // Tagged loads for this fragment pause only during SETTLING (a fling) and resume
                // when the list is idle or being dragged.
                if (state != RecyclerView.SCROLL_STATE_IDLE && state != RecyclerView.SCROLL_STATE_DRAGGING)
                {
                    Picasso.get().pauseTag("CaptureSliderFragment");
                }
                else
                {
                    Picasso.get().resumeTag("CaptureSliderFragment");
                }
            }

            @Override
            public boolean isLastPage() {
                // Paging stops at the end reported by the view model and is blocked while the
                // response LiveData holds LOADING.
                return viewModel.isEndReached();
            }

            @Override
            public boolean isLoading() {
                return viewModel.getResponseLiveData().getValue() == ViewModelResponse.LoadingState.LOADING;
            }

            @Override
            protected void loadMoreItems() {
                // true appends the next page of events.
                viewModel.loadEvents( true );
            }
        } );

        return view;
    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();

        adapter.clear();

        viewModel.loadEvents( false );
    }

    @Override
    public void onItemClick(int position)
    {
        // Only stores the index; the position observer then calls onIndexChanged to show the
        // event, including the automatic selection made by onSlidesLoaded.
        viewModel.setPosition(position);
    }

    @Override
    public void onMenuItemClick(int position, int menuItemId)
    {
    }

    public static CaptureSliderFragment newInstance( Bundle extras )
    {
        final CaptureSliderFragment fragment = new CaptureSliderFragment();
        fragment.setArguments( extras );
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        viewModel = (CaptureSliderViewModel) ViewModelFactory.create(requireActivity(), DetailsActivity.DetailsType.CaptureSlider, getArguments());
        // The factory's result is attached to this fragment only when it is non-null.
        if (viewModel != null)
        {
            viewModel.attachFragment(this);
        }

        router = new DetailsRouter( requireActivity() );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Pending tagged screenshot and thumbnail loads are cancelled so they no longer target
        // this fragment's views.
        Picasso.get().cancelTag("CaptureSliderFragment");
    }

    private static Boolean isValidIndex(Integer it) {
        // -1 means no selection; such values are filtered out before onIndexChanged.
        return it != -1;
    }

    private void onIndexChanged(Integer it) {
        List<ProfileCaptureEvent> events = viewModel.getEvents();
        // The index is applied to the view model's event list, so it must lie within that list's
        // bounds.
        ProfileCaptureEvent event = events.get(it);
        showEvent(event);
    }

    private static Boolean isListNotNull(List it) {
        return it != null;
    }

    private void onSlidesLoaded(List it) {
        adapter.setItems(it);

        // With no selection yet, the first slide, if any, is selected. An existing selection is kept
        // across reloads.
        if (viewModel.getPosition() == -1 && !it.isEmpty())
        {
            onItemClick(0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        observeViewModel();
    }

    private void observeViewModel()
    {
        viewModel.getResponseLiveData().observe(getViewLifecycleOwner(), this::applyLoadingState);

        viewModel.getProgressLiveData().observe(getViewLifecycleOwner(), this::handleSaveResponse);

        TransformationsExt.filter(viewModel.getPositionLiveData(), CaptureSliderFragment::isValidIndex)
                .observe(getViewLifecycleOwner(), (it) -> onIndexChanged(it));

        TransformationsExt.filter(viewModel.getEventsLiveData(), CaptureSliderFragment::isListNotNull)
                .observe(getViewLifecycleOwner(), (it) -> onSlidesLoaded(it));
    }

    private void showEvent(ProfileCaptureEvent item)
    {
        if (item != null)
        {
            // The pattern gives the abbreviated month, the unpadded day and a four-digit year for
            // categoryText, while dateText gets the localized date and time.
            String day = StringHelper.formatDateWithPattern(item.date, "MMM d, yyyy");
            categoryText.setText(day);
            dateText.setText(StringHelper.formatDateTimeLocalized(item.date, requireContext()));

            if (!TextUtils.isEmpty(item.screenshot))
            {
                // The full screenshot is tagged so onDestroy cancels it; an event without a
                // screenshot shows the placeholder.
                Picasso.get().load(item.screenshot).tag("CaptureSliderFragment").into( screenshotView );
            }
            else
            {
                Picasso.get().load( R.drawable.screentracker_im_placeholder ).into( screenshotView );
            }

            // The action button is shown and set up as the save button each time an event is
            // displayed.
            actionButton.setVisibility( View.VISIBLE );
            actionButton.setText( R.string.action_save );
            actionButton.setCompoundDrawablesRelativeWithIntrinsicBounds( R.drawable.screentracker_ic_save, 0, 0, 0 );
        }
    }

    private void saveScreenshot(int position) {
        // There are three outcomes: permissions granted and storage mounted start the download;
        // permissions granted but storage not mounted shows the storage error; missing permissions
        // are requested, and onRequestPermissionsResult retries the save.
        if (PermissionsHelper.areAllPermissionsGranted(requireActivity(), ScreenTrackerHelper.getStoragePermissions())) {
            if (FileHelper.isExternalStorageMounted()) {
                viewModel.downloadCapture(requireContext(), position);
            } else {
                Toast.makeText(requireActivity().getApplicationContext(), R.string.storage_exception, 1).show();
            }
        } else {
            PermissionsHelper.checkOrRequestPermissions(requireActivity(), ScreenTrackerHelper.getStoragePermissions());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When PermissionsHelper reports the result as handled, the save is retried for the
        // position current at that moment; other results go to the base fragment.
        if (PermissionsHelper.handleRequestResult(requireActivity(), requestCode, permissions, grantResults)) {
            saveScreenshot(viewModel.getPosition());
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}

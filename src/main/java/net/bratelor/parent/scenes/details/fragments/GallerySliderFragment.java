/*
 * Shows gallery items one per page in a ViewPager, labels the current page with a counter, date
 * and type, and saves the current item to external storage from the options menu. A
 * GallerySliderViewModel built by ViewModelFactory, and given this fragment through
 * attachFragment, owns the image list and the selected position. Page swipes write the position
 * into the view model, and an observer of that position redraws the labels. Saving checks storage
 * permissions and mounted storage before calling downloadImage, and the download result comes back
 * through the response LiveData as a toast. onCreate must run before createContentView, which
 * reads the view model's list and position.
 */
package net.bratelor.parent.scenes.details.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import java.util.Objects;

import net.bratelor.api.parent.events.DownloadProgressEvent;
import net.bratelor.api.parent.models.ProfileGallery;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.FileHelper;
import net.bratelor.library.utils.helpers.PermissionsHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.ImageViewSliderAdapter;
import net.bratelor.parent.scenes.details.DetailsActivity;
import net.bratelor.parent.scenes.details.viewmodels.GallerySliderViewModel;
import net.bratelor.parent.scenes.details.viewmodels.ViewModelFactory;
import net.bratelor.parent.utils.helpers.ParentHelper;

/**
 * Fragment for browsing gallery items one by one
 */
public class GallerySliderFragment extends GenericFragmentExt implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks {

    /**
     * Holds the image list and the selected position; the pager, the labels and saving all read
     * them from here, not from fields of this fragment.
     */
    private GallerySliderViewModel viewModel;
    private ImageViewSliderAdapter sliderAdapter;
    private ViewPager pager;
    private TextView categoryView;
    private TextView titleView;
    private TextView dateView;

    /**
     * observeViewModel loading states
     */
    private void observeViewModel() {
        // Every response updates the spinner, while onDownloadResponse shows toasts only for
        // finished responses.
        viewModel.getResponseLiveData().observe(getViewLifecycleOwner(), this::onDownloadResponse);
        // distinct stops repeated positions from redrawing; no first value is skipped, so the
        // initial position fills the labels as soon as observation starts.
        TransformationsExt.filter(
                TransformationsExt.distinct(viewModel.getPositionLiveData()),
                Objects::nonNull)
                .observe(getViewLifecycleOwner(), this::showPageDetails);
    }

    /**
     * Handles the result of saving a gallery item
     *
     * @param response Response from ViewModel
     */
    private void onDownloadResponse(ViewModelResponse response) {
        updateSpinner(response.getLoadingState());
        if(response.getLoadingState() == ViewModelResponse.LoadingState.RESPONSE) {
            // A progress of -1 is treated as failure and shows the network error; any other value
            // shows the saved path formatted into parent_gallery_saved.
            if(((DownloadProgressEvent) response.getValue()).getProgress() != -1) {
                Toast.makeText(requireActivity().getApplicationContext(), String.format(
                        getStringSafe(R.string.parent_gallery_saved),
                        ((DownloadProgressEvent) response.getValue()).getPath()), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(requireActivity().getApplicationContext(), R.string.network_error_exception, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows counter, date and type of the selected item
     *
     * @param page Selected page
     */
    private void showPageDetails(Integer page) {
        // page indexes the view model's list directly, so it must lie between 0 and size minus 1.
        ProfileGallery gallery = viewModel.getImagesList().get(page);
        // The counter is one-based: page 0 of a 12-item list is shown with 1 and 12 in the
        // formatter.
        categoryView.setText(String.format(getString(R.string.parent_formatter_gallery_counter), page + 1, viewModel.getImagesList().size()));
        // The item date is formatted for the device locale through StringHelper.
        dateView.setText(StringHelper.formatDateTimeLocalized(gallery.date, requireContext()));
        // Videos get the video title; every other gallery type is labelled as an image.
        if(gallery.galleryType == ProfileGallery.GalleryType.VIDEO) {
            titleView.setText(getStringSafe(R.string.parent_title_gallery_video));
        } else {
            titleView.setText(getStringSafe(R.string.parent_title_gallery_image));
        }
    }

    /**
     * factory method for create instance of fragment with params
     * @param args Arguments to be saved inside fragment
     * @return Fragment instance
     */
    public static GallerySliderFragment newInstance(Bundle args) {
        GallerySliderFragment fragment = new GallerySliderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked, and
        // the save action would not appear.
        setHasOptionsMenu(true);
        viewModel = (GallerySliderViewModel) ViewModelFactory.createViewModel(requireActivity(), DetailsActivity.DetailsType.GallerySlider, getArguments());
        viewModel.attachFragment(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View layout = inflater.inflate(R.layout.parent_fragment_image_view_slider, container, false);
        pager = layout.findViewById(R.id.details_view_pager);
        // The adapter takes the view model's list at view creation, before logView runs in
        // onViewCreated.
        sliderAdapter = new ImageViewSliderAdapter(viewModel.getImagesList(), requireActivity());
        pager.setAdapter(sliderAdapter);
        // false jumps straight to the stored position with no scroll animation, so the slider
        // opens on the chosen item.
        pager.setCurrentItem(viewModel.getPosition(), false);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is acted on: it stores the position, which the position
                // observer turns into new labels and which saving later reads.
                viewModel.setPosition(position);
            }
        });
        // The label views are only written by the position observer, which is attached in
        // onViewCreated, after this method returns.
        categoryView = layout.findViewById(R.id.detail_category);
        titleView = layout.findViewById(R.id.detail_title);
        dateView = layout.findViewById(R.id.detail_date);
        return layout;
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onMenuItemClick(int position, int menuItemId) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The parent_gallery menu supplies the action_save item that onOptionsItemSelected
        // handles.
        inflater.inflate(R.menu.parent_gallery, menu);
    }

    /**
     * Actions to be performed when an option selected.
     *
     * @param menuItem Selected menu item
     * @return Menu action has been handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if(menuItem.getItemId() == R.id.action_save) {
            // Saves the item at the view model's current position, which onPageSelected keeps in
            // step with the visible page.
            saveGalleryItem(viewModel.getPosition());
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Save gallery item into external storage
     *
     * @param position Item position
     */
    private void saveGalleryItem(int position) {
        // Permissions are checked before the storage mount; without them a request is started and
        // nothing is saved until onRequestPermissionsResult retries.
        if (PermissionsHelper.areAllPermissionsGranted(requireActivity(), ParentHelper.getStoragePermissions())) {
            if (FileHelper.isExternalStorageMounted()) {
                viewModel.downloadImage(requireContext(), position);
            } else {
                // Storage that is not mounted only produces the storage_exception toast; no
                // download is started.
                Toast.makeText(requireActivity().getApplicationContext(), R.string.storage_exception, Toast.LENGTH_LONG).show();
            }
        } else {
            PermissionsHelper.checkOrRequestPermissions(requireActivity(), ParentHelper.getStoragePermissions());
        }
    }

    /**
     * Retries saving the current item once the permission request has been handled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When handleRequestResult returns true, the save is retried using the position current at
        // that moment; any other result goes to super.
        if(PermissionsHelper.handleRequestResult(requireActivity(), requestCode, permissions, grantResults)) {
            saveGalleryItem(viewModel.getPosition());
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are attached before logView is called.
        observeViewModel();
        viewModel.logView(requireActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding Picasso requests tagged "GallerySliderFragment" when the fragment is
        // destroyed.
        Picasso.get().cancelTag("GallerySliderFragment");
    }
}

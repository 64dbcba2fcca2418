/*
 * Shows a swipeable pager of alert screenshots, the details of the current one, and a save action
 * in the options menu. The view model comes from ViewModelFactory.forActivity; the pager is built
 * from its image list, starts at its stored position, and every page selection writes the position
 * back. Observing that position fills the counter, app name, terms, text and date, while the save
 * action checks permissions and storage, asks the view model to download, and the result LiveData
 * drives the spinner and a toast.
 */
package net.bratelor.parent.aishield.scenes.aishield.fragments;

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

import net.bratelor.api.parent.events.DownloadProgressEvent;
import net.bratelor.api.parent.models.ProfileLookingGlassAlert;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.FileHelper;
import net.bratelor.library.utils.helpers.PermissionsHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.aishield.R;
import net.bratelor.parent.aishield.scenes.aishield.DetailsActivity;
import net.bratelor.parent.aishield.scenes.aishield.adapters.ImageViewSliderAdapter;
import net.bratelor.parent.aishield.scenes.aishield.helpers.AiShieldHelper;
import net.bratelor.parent.aishield.scenes.aishield.viewmodels.LookingGlassSliderViewModel;
import net.bratelor.parent.aishield.scenes.aishield.viewmodels.ViewModelFactory;

/**
 * LookingGlassSliderFragment
 *
 * Screen for displaying swipeable looking glass screenshots
 */
public class LookingGlassSliderFragment extends GenericFragmentExt implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks {

    private LookingGlassSliderViewModel viewModel;
    private ViewPager viewPager;
    private ImageViewSliderAdapter sliderAdapter;

    private TextView categoryText;
    private TextView titleText;
    private TextView termsText;
    private TextView bodyText;
    private TextView dateText;

    public LookingGlassSliderFragment() {
    }

    /**
     * download result
     * @param response download progress
     */
    private void handleDownloadResponse(final @NonNull ViewModelResponse<DownloadProgressEvent> response) {
        // The spinner follows every loading state, but a toast appears only for the RESPONSE
        // state.
        updateSpinner(response.getLoadingState());

        if(response.getLoadingState() == ViewModelResponse.LoadingState.RESPONSE){

            // A progress value of -1 is shown as a network error; any other value shows the saved
            // message with the file path.
            if(response.getValue().getProgress() != -1) {
                Toast.makeText(requireActivity().getApplicationContext(), String.format(getStringSafe(R.string.aishield_gallery_saved), response.getValue().getPath()), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(requireActivity().getApplicationContext(), R.string.network_error_exception, Toast.LENGTH_LONG).show();
            }
        }
    }

    private static Boolean isNotNullInteger(Integer event) {
        return event != null;
    }

    /**
     * pos is zero-based and the counter is one-based: with 5 images and pos 2 the formatter
     * receives 3 and 5.
     */
    private void updateDetails(Integer pos) {
        final ProfileLookingGlassAlert alert = (ProfileLookingGlassAlert) viewModel.getImages().get(pos);
        final String counter = String.format(getString(R.string.aishield_formatter_gallery_counter), (pos + 1), viewModel.getImages().size());
        categoryText.setText(counter);
        titleText.setText(StringHelper.getActivityOrDefault(getContext(), alert.applicationObject.name));
        termsText.setText(StringHelper.joinWithComma(alert.getWordValues()));
        bodyText.setText(alert.getFirstWordText());
        dateText.setText(StringHelper.formatDateTimeLocalized(alert.date, requireContext()));
    }

    @NonNull
    public static LookingGlassSliderFragment newInstance(@Nullable Bundle data) {
        // create
        final LookingGlassSliderFragment fragment = new LookingGlassSliderFragment();

        // setup
        fragment.setArguments(data);

        return fragment;
    }

    /**
     * Three outcomes: with permissions granted and storage mounted the download starts; with
     * storage unmounted a toast appears; without permissions they are requested, and
     * onRequestPermissionsResult retries the save.
     */
    private void saveImage(int position) {
        if(PermissionsHelper.areAllPermissionsGranted(requireActivity(), AiShieldHelper.requiredPermissions())){
            if(FileHelper.isExternalStorageMounted()){
                viewModel.downloadImage(requireContext(), position);
            } else {
                Toast.makeText(requireActivity().getApplicationContext(), R.string.storage_exception, Toast.LENGTH_LONG).show();
            }
        } else {
            PermissionsHelper.checkOrRequestPermissions(requireActivity(), AiShieldHelper.requiredPermissions());
        }
    }

    /**
     * Unlike the details list, the position stream here is not skipped at first, so the first
     * non-null position also fills the details; distinct keeps a repeated position from rebinding
     * them.
     */
    private void observeViewModel()
    {

        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::handleDownloadResponse);

        // view model pager
        TransformationsExt.filter(TransformationsExt.distinct(viewModel.observePosition()), LookingGlassSliderFragment::isNotNullInteger)
                .observe(getViewLifecycleOwner(), this::updateDetails);
    }

    /**
     * No action; the callbacks interface requires this method.
     */
    @Override
    public void onItemClick(int position) {
    }

    @Override
    protected View createContentView(final LayoutInflater inflater, final ViewGroup container)
    {
        // make the view
        final View rootView = inflater.inflate(R.layout.aishield_fragment_image_view_slider, container, false);

        this.viewPager = rootView.findViewById(R.id.details_view_pager);
        // Runs after onCreate, so the view model is already set when its image list is handed to
        // the adapter.
        sliderAdapter = new ImageViewSliderAdapter(viewModel.getImages(), requireActivity());
        viewPager.setAdapter(sliderAdapter);
        // The jump to the stored position is made without animation and before the listener is
        // added, so this initial move does not call setPosition.
        viewPager.setCurrentItem(viewModel.getPosition(), false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {}

            @Override
            public void onPageSelected(final int position) {
                // Writing the position back feeds the observed stream, which in turn refreshes the
                // details text.
                viewModel.setPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {}
        });

        this.categoryText = rootView.findViewById(R.id.detail_category);
        this.titleText = rootView.findViewById(R.id.detail_title);
        this.termsText = rootView.findViewById(R.id.detail_terms);
        this.bodyText = rootView.findViewById(R.id.detail_text);
        this.dateText = rootView.findViewById(R.id.detail_date);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked and the save action never appears.
        setHasOptionsMenu(true);

        // view model
        this.viewModel = (LookingGlassSliderViewModel) ViewModelFactory.forActivity(requireActivity(), DetailsActivity.DetailsType.LookingGlassSlider, getArguments());
        viewModel.attachFragment(this);
    }

    @Override
    public void onCreateOptionsMenu(final @NonNull Menu menu, final @NonNull MenuInflater inflater){
        inflater.inflate(R.menu.aishield_slider, menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Same tag that ImageViewSliderAdapter gives its requests, so any page still loading is
        // cancelled with the fragment.
        Picasso.get().cancelTag("LookingGlassSliderFragment");
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Saves the screenshot at the view model's position, which onPageSelected keeps in step
        // with the visible page.
        if(item.getItemId() == R.id.action_save) {
            saveImage(viewModel.getPosition());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // When the helper accepts the result, the save is retried for the current position; any
        // other result goes to the default handling.
        if(PermissionsHelper.handleRequestResult(requireActivity(), requestCode, permissions, grantResults)) {
            saveImage(viewModel.getPosition());
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        observeViewModel();
    }

    /**
     * No action; the callbacks interface requires this method.
     */
    @Override
    public void onMenuItemClick(int position, int menuItemId) {

    }
}

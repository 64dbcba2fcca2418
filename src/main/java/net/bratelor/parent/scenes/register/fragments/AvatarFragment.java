/*
 * Lets the user choose one of up to eight preset avatars, or supply a picture from the camera or
 * the gallery that is cropped square and previewed. Clicks go to the activity-scoped
 * AvatarViewModel and to RegisterRouter. Picture results come back through onActivityResult, where
 * a capture or pick leads to a crop and the crop output goes to the view model. The view model's
 * LiveData drives the preview, the avatar slots and the continue button, and a save that reports
 * true finishes with RESULT_OK.
 */
package net.bratelor.parent.scenes.register.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.bratelor.api.parent.models.Avatar;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.utils.graphics.CircleTransformation;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.R;
import net.bratelor.parent.R2;
import net.bratelor.parent.scenes.register.RegisterRouter;
import net.bratelor.parent.scenes.register.viewmodels.AvatarViewModel;

/**
 * Fragment to register avatars
 */
public class AvatarFragment extends GenericFragmentExt {

    /**
     *  View model
     */
    private AvatarViewModel viewModel;

    /**
     *  Router
     */
    private RegisterRouter router;

    @BindView(R.id.iv_avatar)      ImageView ivAvatar;
    @BindView(R.id.btn_upload)     Button btnUpload;
    @BindView(R.id.btn_camera)     Button btnCamera;
    @BindView(R.id.btn_continue)   Button btnContinue;

    /**
     * Filled in id order, so the first avatar in a list goes to iv_avatar1.
     */
    @BindViews({R.id.iv_avatar1, R.id.iv_avatar2, R.id.iv_avatar3, R.id.iv_avatar4, R.id.iv_avatar5, R.id.iv_avatar6, R.id.iv_avatar7, R.id.iv_avatar8}) List<ImageView> ivAvatars;

    /**
     * Constructor
     */
    public AvatarFragment() {
    }

    @Override
    protected View createContentView (final LayoutInflater inflater, final ViewGroup container) {
        final View view = inflater.inflate(R.layout.parent_fragment_avatar, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the view model survives configuration changes and outlives
        // this fragment's view.
        viewModel = new ViewModelProvider(requireActivity()).get(AvatarViewModel.class);
        viewModel.attachFragment(this);
        router = new RegisterRouter(requireActivity());
        setResultCode(viewModel.getResult());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is the one launchCamera uses. The camera writes to the URI given as
            // output, so the crop source comes from the view model rather than from data.
            if (requestCode == 1) {
                router.startCrop(viewModel.getCapturedUrl(), viewModel.getCroppedUri(requireContext()));
            } else if (requestCode == Crop.REQUEST_PICK) {
                router.startCrop(data.getData(), viewModel.getCroppedUri(requireContext()));
            } else if (requestCode == Crop.REQUEST_CROP) {
                // Only a finished crop reaches the view model; capture and pick results just start
                // the crop.
                viewModel.setUrl(Crop.getOutput(data));
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            // Cancelled results match neither branch and are ignored. A crop error shows the
            // library's message, and any other error shows a generic text.
            if (requestCode == Crop.REQUEST_CROP) {
                Toast.makeText(requireActivity().getApplicationContext(), Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(requireActivity().getApplicationContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick({R.id.iv_avatar1, R.id.iv_avatar2, R.id.iv_avatar3, R.id.iv_avatar4, R.id.iv_avatar5, R.id.iv_avatar6, R.id.iv_avatar7, R.id.iv_avatar8})
    public void onAvatarClick(ImageView view) {
        // The tag is the Avatar set by loadAvatar. A slot that showAvatars never filled has no tag
        // and passes null.
        viewModel.setAvatar((Avatar)view.getTag());
    }

    @OnClick(R.id.btn_camera)
    public void onCameraClick(View view) {

        try {
            // Any failure while creating the capture URI or starting the camera is shown as a
            // toast and logged instead of crashing.
            router.launchCamera(viewModel.createCaptureUri(requireContext()));
        } catch (Exception error) {
            Toast.makeText(requireActivity().getApplicationContext(), R.string.internal_unknown_exception, Toast.LENGTH_LONG).show();
            LogHelper.logErrorWithThrowable("AvatarFragment", "Photo capture error", error);
        }
    }

    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view) {

        // A false return only shows an error. Success is handled through the save result observed
        // in observeViewModel.
        if (!viewModel.saveSelection()) {
            Toast.makeText(requireActivity().getApplicationContext(), R.string.internal_unknown_exception, Toast.LENGTH_LONG).show();
        }

    }

    @OnClick(R.id.btn_skip)
    public void onSkipClick(View view) {

        // Finishes without setting RESULT_OK, unlike finishRegistration.
        router.finishActivity();
    }

    @OnClick(R.id.btn_upload)
    public void onUploadClick(View view) {

        router.pickImage();
    }

    @Override
    public void onViewCreated (View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // show alerts
        final boolean isStoragePresent = viewModel.isStorageAvailable();
        // Both picture sources need storage, so without it both buttons below end up disabled.
        if (!isStoragePresent) {
            Toast.makeText(requireActivity().getApplicationContext(), R.string.storage_exception, Toast.LENGTH_LONG).show();
        }

        // the camera check runs only when storage is present
        btnCamera.setEnabled(isStoragePresent && viewModel.canCaptureImage(requireContext()));
        btnUpload.setEnabled(isStoragePresent);

        // Runs after the views are bound, and uses the view lifecycle owner so the observers stop
        // when the view is destroyed.
        observeViewModel();
    }

    /**
     * Observes the ViewModel livedata
     */
    private void observeViewModel() {
        // loading indicator
        viewModel.getLoadingStateLiveData().observe(getViewLifecycleOwner(), this::applyLoadingState);

        // Continue is enabled only while the view model reports a selected avatar.
        viewModel.getAvatarSelectedLiveData().observe(getViewLifecycleOwner(), this::setContinueEnabled);

        // Only true results pass, so a failed save never finishes the screen.
        TransformationsExt.filter(viewModel.getSaveResultLiveData(), b -> b).observe(getViewLifecycleOwner(), this::finishRegistration);

        viewModel.getAvatarUriLiveData().observe(getViewLifecycleOwner(), this::showAvatarPreview);

        // Empty lists are dropped before they reach showAvatars.
        TransformationsExt.filter(viewModel.getAvatars(), avatars -> !LibraryHelper.isCollectionEmpty(avatars)).observe(getViewLifecycleOwner(), this::showAvatars);
    }

    /**
     * Fills slots in list order and ignores the rest. With 10 avatars the last 2 are skipped; with
     * 3 avatars, slots 4 to 8 keep their previous content and tags.
     */
    private void showAvatars (final List<Avatar> avatars) {
        int pos = 0;
        for (int i = 0; i < avatars.size();i++) {
            if (pos < ivAvatars.size()) {
                loadAvatar(avatars.get(i), ivAvatars.get(pos));
                pos++;
            }
        }
    }

    private void loadAvatar(final Avatar avatar, final ImageView ivAvatar) {
        // The tag is set before loading, so a click works while the image is still loading or if
        // the load fails.
        ivAvatar.setTag(avatar);
        // The HD image wins when present. When both are empty a bundled picture is used: the girl
        // picture only for gender "F", and the boy picture for any other value, null included.
        final String avatarImage = TextUtils.isEmpty(avatar.avatarHd) ? avatar.avatar : avatar.avatarHd;
        if (!TextUtils.isEmpty(avatarImage)) {
            Picasso.get()
                    .load(avatarImage)
                    .transform(new CircleTransformation(0))
                    .into(ivAvatar);
        } else {
            if (TextUtils.equals(avatar.gender, "F")) {
                Picasso.get()
                        .load(R.drawable.im_girl_small)
                        .into(ivAvatar);
            } else {
                Picasso.get()
                        .load(R.drawable.im_boy_small)
                        .into(ivAvatar);
            }

        }
    }


    /**
     * Shows the user avatar
     */
    private void showAvatarPreview(final Uri uri) {

        // NO_CACHE skips the memory cache, so a new crop written to the same URI does not show an
        // older bitmap.
        Picasso.get()
                .load(uri)
                .fit()
                .transform(new CircleTransformation())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(ivAvatar);
    }

    /**
     * Enables or disables the continue button
     */
    private void setContinueEnabled (final Boolean enabled) {
        // Expects a non-null value, since null would fail on unboxing.
        btnContinue.setEnabled(enabled);
    }

    /**
     * Finishes the registration
     */
    private void finishRegistration (final Boolean result) {
        if (result) {
            // The result code is set before finishing so that it is in place when the activity
            // closes.
            setResultCode(Activity.RESULT_OK);
            router.finishActivity();
        }
    }

    public static AvatarFragment newInstance(Bundle args) {
        AvatarFragment fragment = new AvatarFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

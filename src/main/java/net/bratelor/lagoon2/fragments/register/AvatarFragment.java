/*
 * Handles the avatar step of profile registration, where the picture can be a predefined avatar, a
 * camera photo or a gallery image. Predefined avatars are requested over the main bus and answered
 * in onAvatarsLoaded. They are filtered to the configured ids and shown in eight thumbnails whose
 * tags carry the avatar. Camera and gallery images both pass through Crop, and onActivityResult
 * stores the cropped file as the image uri and previews it. The choice lives in the
 * activity-scoped view model; submitProfile copies it into the profile data and opens the summary.
 */
package net.bratelor.lagoon2.fragments.register;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.locker.events.AvatarsEvent;
import net.bratelor.api.locker.models.Avatar;
import net.bratelor.api.locker.wrappers.AvatarsWrapper;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.library.LibraryData;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.utils.graphics.CircleTransformation;
import net.bratelor.library.utils.helpers.FileHelper;
import net.bratelor.library.utils.helpers.LibraryHelper;

/**
 * Profile - Avatar
 */
public class AvatarFragment extends GenericFragmentExt
{
    /* UI binding */
    @BindView(R.id.btn_camera) Button btnCamera;
    @BindView(R.id.btn_continue) Button btnContinue;
    @BindView(R.id.iv_avatar) ImageView ivAvatar;
    @BindViews({
        R.id.iv_avatar1,
        R.id.iv_avatar2,
        R.id.iv_avatar3,
        R.id.iv_avatar4,
        R.id.iv_avatar5,
        R.id.iv_avatar6,
        R.id.iv_avatar7,
        R.id.iv_avatar8
    }) List<ImageView> ivAvatars;

    /* controls */
    private RegisterViewModel viewModel;
    private RegisterRouter router;

    /* --------------------------------------------------- */

    /**
     * Start cropping the given image into a square
     */
    private void cropImage(Uri coverUri)
    {
        // Every crop writes to the same file named cropped in the external cache, replacing the
        // previous result. showPreview skips the memory cache, so a new crop at this unchanged
        // path is read again instead of showing the older bitmap.
        File dest = new File(FileHelper.getExternalCacheDir(requireActivity()), "cropped");
        Crop.of(coverUri, Uri.fromFile(dest)).asSquare().start(requireActivity());
    }

    /* --------------------------------------------------- */

    /**
     * Update the state of continue button
     */
    private void updateContinueButton()
    {
        // Enabled when a predefined avatar is selected or any image uri is set. With both null, as
        // after clearing the selection, continue stays disabled.
        boolean enabled = viewModel.getProfileId() != null || viewModel.getImageUri() != null;
        btnContinue.setEnabled(enabled);
    }

    /* --------------------------------------------------- */

    /**
     * Create a temporary file for a camera photo
     */
    private File createImageFile() throws IOException
    {
        /* Create an image file name */
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds a generated part between this prefix and .jpg, so two photos taken
        // within the same second still get different files in the app's pictures directory.
        String imageFileName = "photo_" + timeStamp + "_";
        File storageDir = FileHelper.getExternalFilesDir(requireActivity(), Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /* --------------------------------------------------- */

    /**
     * Display avatar preview
     */
    private void showPreview(Uri photoUri)
    {
        /* convert file protocol to content protocol */
        if(TextUtils.equals(photoUri.getScheme(), "file"))
        {
            // Camera and crop results are file uris built with Uri.fromFile; they are turned into
            // content uris through the app's FileProvider authority. A path parsed from a
            // predefined avatar has a different scheme and is loaded as is.
            photoUri = FileProvider.getUriForFile(
                requireActivity(), "net.bratelor.lagoon2.fileprovider",
                new File(photoUri.getPath())
            );
        }

        /* changing the image requires first to clear it */
        ivAvatar.setImageDrawable(null);

        /* prepare avatar image, circular pattern */
        Picasso
            .get()
            .load(photoUri)
            .fit()
            .transform(new CircleTransformation(0))
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .into(ivAvatar);

        /* update state */
        updateContinueButton();
    }

    /* --------------------------------------------------- */

    /**
     * Submit profile changes
     */
    private void submitProfile()
    {
        /* add image according to type */
        if(viewModel.getProfileId() != null)
        {
            // Predefined avatar: its id goes to systemAvatar, and the image uri is copied too (the
            // avatar's parsed path, or null).
            viewModel.getProfileData().systemAvatar = viewModel.getProfileId();
            viewModel.getProfileData().setImageUri(viewModel.getImageUri());
        }
        else if(viewModel.getImageUri() != null)
        {
            // Own photo: only the cropped image uri is copied. When neither value is set, as after
            // skip, the profile data is passed on unchanged.
            viewModel.getProfileData().setImageUri(viewModel.getImageUri());
        }

        /* move to next step */
        router.openSummary(
            viewModel.getGenericId(),
            viewModel.getAuthToken(),
            viewModel.getProfileData(),
            viewModel.isParent()
        );
    }

    /* --------------------------------------------------- */

    public static AvatarFragment newInstance(Bundle args)
    {
        AvatarFragment fragment = new AvatarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /* --------------------------------------------------- */

    /**
     * Filter avatar based on configuration
     */
    private List filterAvatars(List<Avatar> avatars)
    {
        /* keep only the configured avatars, in configured order */
        if(!LibraryHelper.isCollectionEmpty(avatars))
        {
            // Result order follows PROFILE_AVATAR_IDS, not the response. Ids missing from the
            // response are dropped, and for duplicates the first match wins. Example: configured
            // ids 5, 2 and response ids 2, 3, 5 give avatars 5 then 2. Each configured id scans
            // the whole list.
            List<Avatar> items = new ArrayList<>(LibraryData.PROFILE_AVATAR_IDS.length);
            for(long avatarId : LibraryData.PROFILE_AVATAR_IDS)
            {
                for(Avatar avatar : avatars)
                {
                    if(avatar.id.equals(avatarId))
                    {
                        items.add(avatar);
                        break;
                    }
                }
            }
            return items;
        }
        // Null or empty input yields null, which onAvatarsLoaded stores through setItems and
        // showAvatars ignores.
        return null;
    }

    /* --------------------------------------------------- */

    /**
     * Load avatar
     */
    private void loadAvatar(Avatar avatar, ImageView imageView)
    {
        /* keep data */
        imageView.setTag(avatar);

        /* load avatar */
        String path = !TextUtils.isEmpty(avatar.thumbnail) ? avatar.thumbnail : avatar.image;
        // The tag set above lets onAvatarClick recover the avatar. The thumbnail is preferred over
        // the full image. With neither, gender F picks the girl drawable, and any other value,
        // null included, picks the boy drawable.
        if(!TextUtils.isEmpty(path))
        {
            Picasso
                .get()
                .load(path)
                .transform(new CircleTransformation(0))
                .into(imageView);
        }
        else if(TextUtils.equals(avatar.gender, "F"))
        {
            Picasso
                .get()
                .load(R.drawable.im_girl_small)
                .into(imageView);
        }
        else
        {
            Picasso
                .get()
                .load(R.drawable.im_boy_small)
                .into(imageView);
        }
    }

    /* --------------------------------------------------- */

    /**
     * Show miminized version of avatars
     */
    private void showAvatars(List<Avatar> avatars)
    {
        /* show avatars */
        if(!LibraryHelper.isCollectionEmpty(avatars))
        {
            // i counts filled slots and j walks the list, so avatars beyond the eight slots are
            // skipped: ten avatars show the first eight. Slots past the end of a shorter list keep
            // whatever they already showed.
            int i = 0;
            for(int j = 0; j < avatars.size(); j++)
            {
                if(i < ivAvatars.size())
                {
                    ImageView ivAvatar = ivAvatars.get(i);
                    loadAvatar(avatars.get(j), ivAvatar);
                    i++;
                }
            }

        }
    }

    /* --------------------------------------------------- */

    /**
     * Load avatars
     */
    @Override
    protected void checkNetwork()
    {
        // The answer arrives as AvatarsWrapper in onAvatarsLoaded. The bus delivers it only while
        // this fragment is registered, between onStart and onStop.
        super.checkNetwork();
        /* request avatars */
        BusProvider.getMainBus().post(new AvatarsEvent());
    }

    /* --------------------------------------------------- */

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_avatar, container, false);
    }

    /* --------------------------------------------------- */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 is the camera launch in onCameraClick. Results that are neither OK nor
        // Crop.RESULT_ERROR, such as a cancel, change nothing.
        if(resultCode == Activity.RESULT_OK)
        {
            /* camera - Crop image captured by camera */
            if(requestCode == 1)
            {
                // The camera wrote to the file whose file uri was saved as coverUri before launch,
                // so that uri is the crop source.
                cropImage(viewModel.getCoverUri());
            }
            /* gallery - Crop image selected from gallery */
            else if(requestCode == Crop.REQUEST_PICK)
            {
                // The picker started in onUploadClick returns the chosen image's uri in the result
                // data.
                cropImage(data.getData());
            }
            /* crop - Show image preview */
            else if(requestCode == Crop.REQUEST_CROP)
            {
                // The crop output becomes the image uri; showPreview converts its file scheme and
                // refreshes the continue button.
                viewModel.setImageUri(Crop.getOutput(data));
                showPreview(viewModel.getImageUri());
            }
        }
        /* error on cropping */
        else if(resultCode == Crop.RESULT_ERROR && requestCode == Crop.REQUEST_CROP)
        {
            Throwable error = Crop.getError(data);
            Toast.makeText(requireActivity().getApplicationContext(),
                error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        /* error on fetch */
        else if(resultCode == Crop.RESULT_ERROR && requestCode != Crop.REQUEST_CROP)
        {
            // A Crop.RESULT_ERROR for any request other than the crop shows the generic no data
            // message.
            Toast.makeText(requireActivity().getApplicationContext(),
                getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
    }

    /* --------------------------------------------------- */

    @OnClick({
        R.id.iv_avatar1,
        R.id.iv_avatar2,
        R.id.iv_avatar3,
        R.id.iv_avatar4,
        R.id.iv_avatar5,
        R.id.iv_avatar6,
        R.id.iv_avatar7,
        R.id.iv_avatar8
    })
    public void onAvatarClick(ImageView imageView)
    {
        /* avatar bound to the view */
        Avatar avatar = (Avatar)imageView.getTag();
        // Only slots filled by loadAvatar carry a tag; untagged slots fall to the else branch.
        if(avatar != null)
        {
            /* select avatar */
            viewModel.setProfileId(avatar.id);

            /* reset pending photo */
            viewModel.setCoverUri(null);

            /* avatar */
            String path = !TextUtils.isEmpty(avatar.thumbnail) ? avatar.thumbnail : avatar.image;
            if(!TextUtils.isEmpty(path))
            {
                // The avatar's path is stored as the image uri. showPreview leaves its non-file
                // scheme untouched and refreshes continue. Without a path, the profile id is still
                // set, but neither the preview nor the image uri changes.
                viewModel.setImageUri(Uri.parse(path));
                showPreview(viewModel.getImageUri());
            }
        }
        /* no avatar bound: show the view's drawable */
        else
        {
            // Only the preview changes; the view model keeps its previous selection.
            ivAvatar.setImageDrawable(imageView.getDrawable());
        }
    }

    /* --------------------------------------------------- */

    /**
     * Avatars loaded
     */
    @Subscribe
    public void onAvatarsLoaded(AvatarsWrapper avatarsWrapper)
    {
        /* keep only the configured avatars */
        List<Avatar> items = filterAvatars(avatarsWrapper.results);

        /* set data */
        viewModel.setItems(items);

        /* show avatars */
        showAvatars(items);
    }

    /* --------------------------------------------------- */

    /**
     * Handling of photo camera popup
     */
    @OnClick(R.id.btn_camera)
    public void onCameraClick(View v)
    {
        /* enable camera module only if we have a valid SD card */
        if(FileHelper.isExternalStorageMounted())
        {
            /* clear user selection */
            if(viewModel.getProfileId() != null)
            {
                // A predefined avatar's image uri and preview are cleared. A previously cropped
                // photo is kept when no avatar was selected, so continue stays enabled with it.
                viewModel.setImageUri(null);
                ivAvatar.setImageDrawable(null);
            }
            viewModel.setProfileId(null);
            updateContinueButton();

            /* resolve camera target activity to prevent crashes in incompatible environments */
            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // resolveActivity returns null when no installed app handles image capture.
            if(pictureIntent.resolveActivity(requireActivity().getPackageManager()) != null)
            {
                /* create file to store the photo */
                File photoFile = null;
                // If the file cannot be created, photoFile stays null and no camera is started;
                // a storage message is shown instead.
                try
                {
                    photoFile = createImageFile();
                }
                catch(IOException ex)
                {
                    // Error occurred while creating the File
                    Toast.makeText(
                        requireActivity().getApplicationContext(),
                        R.string.storage_exception,
                        Toast.LENGTH_LONG).show();
                }
                // The camera gets a content uri through the FileProvider. coverUri keeps the plain
                // file uri, which the crop reads after the camera returns.
                if(photoFile != null)
                {
                    /* save uri target for cropping */
                    viewModel.setCoverUri(Uri.fromFile(photoFile));

                    /* pass the uri to store the photo */
                    pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                        requireActivity(), "net.bratelor.lagoon2.fileprovider",
                        photoFile));
                    // Request code 1 is what onActivityResult checks to start cropping the photo.
                    startActivityForResult(pictureIntent, 1);
                }
            }
            else
            {
                // No camera app is available, so the generic no data message is shown.
                Toast.makeText(requireActivity().getApplicationContext(),
                    getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        }
        /* not supported */
        else
        {
            Toast.makeText(
                requireActivity().getApplicationContext(),
                R.string.storage_exception,
                Toast.LENGTH_LONG).show();
        }
    }

    /* --------------------------------------------------- */

    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view)
    {
        /* submit profile */
        submitProfile();
    }

    /* --------------------------------------------------- */

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        /* initialization */
        viewModel = new ViewModelProvider(requireActivity()).get(RegisterViewModel.class);
        router = new RegisterRouter(requireActivity());
    }

    /* --------------------------------------------------- */

    /**
     * Skip avatar selection
     */
    @OnClick(R.id.btn_skip)
    public void onSkipClick(View v)
    {
        /* clear user selection */
        viewModel.setProfileId(null);

        /* reset pending photo */
        viewModel.setCoverUri(null);
        // With all three values cleared, submitProfile copies nothing and opens the summary with
        // the profile data as it stands.
        viewModel.setImageUri(null);

        /* submit profile */
        submitProfile();
    }

    /* --------------------------------------------------- */

    @Override
    public void onStart()
    {
        // Registering before checkNetwork lets the avatars reply posted on the main bus reach
        // onAvatarsLoaded.
        super.onStart();
        /* register events */
        BusProvider.getMainBus().register(this);

        /* update button state */
        updateContinueButton();

        // onViewCreated shows the avatars kept in the activity-scoped view model. They are
        // requested, also after recreation, only while none are held.
        if(LibraryHelper.isCollectionEmpty(viewModel.getItems()))
        {
            checkNetwork();
        }
    }

    /* --------------------------------------------------- */

    @Override
    public void onStop()
    {
        // Replies posted after this point are not delivered to this fragment. onStart registers
        // again and asks again if no items are held yet.
        super.onStop();
        /* unregister events */
        BusProvider.getMainBus().unregister(this);
    }

    /* --------------------------------------------------- */

    /**
     * Handling of upload button
     */
    @OnClick(R.id.btn_upload)
    public void onUploadClick(View view)
    {
        /* enable upload module only if we have a valid SD card */
        if(FileHelper.isExternalStorageMounted())
        {
            /* clear user selection */
            if(viewModel.getProfileId() != null)
            {
                // Same clearing as in onCameraClick: a predefined avatar is dropped while an
                // earlier photo stays. The picker result comes back with Crop.REQUEST_PICK.
                viewModel.setImageUri(null);
                ivAvatar.setImageDrawable(null);
            }
            viewModel.setProfileId(null);
            updateContinueButton();

            /* open the image picker */
            Crop.pickImage(requireActivity());
        }
        /* not supported */
        else
        {
            Toast.makeText(
                requireActivity().getApplicationContext(),
                R.string.storage_exception,
                Toast.LENGTH_LONG).show();
        }
    }

    /* --------------------------------------------------- */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        /* enable camera only if a camera activity is available */
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(pictureIntent.resolveActivity(requireActivity().getPackageManager()) != null)
        {
            // Otherwise the button keeps the enabled state set in the layout.
            btnCamera.setEnabled(true);
        }

        /* show miminized version of avatars */
        if(!LibraryHelper.isCollectionEmpty(viewModel.getItems()))
        {
            // Avatars held in the view model are redrawn when the view is recreated, without a new
            // request.
            showAvatars(viewModel.getItems());
        }
    }
}

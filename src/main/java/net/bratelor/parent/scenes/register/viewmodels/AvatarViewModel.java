package net.bratelor.parent.scenes.register.viewmodels;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.AvatarUpdateEvent;
import net.bratelor.api.parent.events.AvatarsEvent;
import net.bratelor.api.parent.events.ProfileUpdateEvent;
import net.bratelor.api.parent.models.Avatar;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.wrappers.AvatarsWrapper;
import net.bratelor.library.LibraryData;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.FileHelper;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.scenes.BaseParentViewModel;

/**
 * avatar view model
 *
 */
public final class AvatarViewModel extends BaseParentViewModel
{
    /* output */
    private MutableLiveData<List<Avatar>> avatars;
    private MutableLiveData<ViewModelResponse.LoadingState> loadingState;
    private MutableLiveData<Boolean> saveResult;
    private MediatorLiveData<Uri> avatarUri;
    private MediatorLiveData<Boolean> avatarSelected;

    /**
     * constructor
     *
     * @param state state handle
     */
    public AvatarViewModel(SavedStateHandle state)
    {
        super(state);
    }

    /**
     * create file for image
     *
     * @param context context
     * @return file
     * @throws IOException io exception
     */
    private File createImageFile(Context context) throws IOException
    {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "photo_" + timeStamp + "_";
        File storageDir = FileHelper.getExternalFilesDir(context, Environment.DIRECTORY_PICTURES);
        // createTempFile adds a unique part after the prefix, giving
        // photo_<yyyyMMdd_HHmmss>_<unique>.jpg. Two captures in the same second still get separate
        // files.
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * has uri check
     *
     * @param uri uri
     * @return boolean result
     */
    @NonNull
    private static Boolean hasUri(Uri uri)
    {
        return uri != null;
    }

    /**
     * on uri selected
     *
     * @param uri uri
     */
    private void onUriSelected(Uri uri)
    {
        this.avatarSelected.setValue(true);
    }

    /**
     * has avatar check
     *
     * @param avatar avatar
     * @return boolean result
     */
    @NonNull
    private static Boolean hasAvatar(Avatar avatar)
    {
        return avatar != null;
    }

    /**
     * on avatar selected
     *
     * @param avatarToSet avatar
     */
    private void onAvatarSelected(Avatar avatarToSet)
    {
        this.avatarSelected.setValue(true);
    }

    /**
     * set uri from profile
     *
     * @param newProfile profile
     */
    private void setUriFromProfile(Profile newProfile)
    {
        // A profile without an avatar resets the shown URI to null.
        Uri uri = newProfile.avatar != null ? Uri.parse(newProfile.avatar) : null;
        this.avatarUri.setValue(uri);
    }

    /**
     * set uri
     *
     * @param uri uri
     */
    private void setAvatarUri(Uri uri)
    {
        this.avatarUri.setValue(uri);
    }

    /**
     * is avatar set check
     *
     * @param avatar avatar
     * @return boolean result
     */
    @NonNull
    private static Boolean isAvatarSet(Avatar avatar)
    {
        return avatar != null;
    }

    /**
     * set uri from avatar
     *
     * @param avatarToSet avatar to set
     */
    private void setUriFromAvatar(Avatar avatarToSet)
    {
        // Prefers the HD URL and falls back to avatar when avatarHd is null or empty.
        String newUri = !TextUtils.isEmpty(avatarToSet.avatarHd) ? avatarToSet.avatarHd : avatarToSet.avatar;
        Uri uri = Uri.parse(newUri);
        this.avatarUri.setValue(uri);
    }

    /**
     * filter profile avatars
     *
     * @param avatars list of all avatars
     * @return list of profile avatars
     */
    @Nullable
    private List<Avatar> filterProfileAvatars(List<Avatar> avatars)
    {
        // Stays null, not an empty list, when the response has no avatars.
        List<Avatar> filteredAvatars = null;
        if (!LibraryHelper.isCollectionEmpty(avatars))
        {
            // Result follows the order of LibraryData.PROFILE_AVATAR_IDS, not the server order.
            // Ids with no matching avatar are skipped, and only the first match per id is kept.
            filteredAvatars = new ArrayList<>(LibraryData.PROFILE_AVATAR_IDS.length);
            for (int targetId : LibraryData.PROFILE_AVATAR_IDS)
            {
                for (Avatar avatar : avatars)
                {
                    // The cast boxes targetId as a Long. Without it, a Long id compared to a boxed
                    // Integer is never equal.
                    if (avatar.id.equals((long)targetId))
                    {
                        filteredAvatars.add(avatar);
                        break;
                    }
                }
            }
        }
        return filteredAvatars;
    }

    /**
     * set avatars
     *
     * @param avatars list
     */
    private void setAvatars(List<Avatar> avatars)
    {
        this.avatars.setValue(avatars);
    }

    /**
     * cam capture url
     *
     * @param context context
     * @return uri
     * @throws IOException error
     */
    @NonNull
    public Uri createCaptureUri(@NonNull Context context) throws IOException
    {
        File file = createImageFile(context);
        setCapturedUrl(Uri.fromFile(file));
        return FileProvider.getUriForFile(context, "net.bratelor.lagoon2.fileprovider", file);
    }

    /**
     * get cropped temp file
     *
     * @param context context
     * @return uri
     */
    @NonNull
    public Uri getCroppedUri(@NonNull Context context)
    {
        // The name is fixed, so each crop overwrites the last one.
        return Uri.fromFile(new File(FileHelper.getExternalCacheDir(context), "cropped"));
    }

    /**
     * get list of avatars to select
     *
     * @return live data
     */
    @NonNull
    public LiveData<List<Avatar>> getAvatars()
    {
        // Created lazily, so the request is posted once per view model instance. A refresh needs
        // an explicit requestAvatars call.
        if (this.avatars == null)
        {
            this.avatars = new MutableLiveData<>();
            requestAvatars();
        }
        return this.avatars;
    }

    /**
     * get captured image url
     *
     * @return uri
     */
    @Nullable
    public Uri getCapturedUrl()
    {
        return state.get("arg_url_2");
    }

    /**
     * get currently loaded profile
     *
     * @return profile
     */
    @Nullable
    public Profile getProfile()
    {
        return state.get("arg_profile");
    }

    /**
     * get profile live data
     *
     * @return live data
     */
    public LiveData<Profile> getProfileLiveData()
    {
        return state.getLiveData("arg_profile");
    }

    /**
     * get currently selected default avatar
     *
     * @return avatar
     */
    @Nullable
    public Avatar getAvatar()
    {
        return state.get("arg_avatar");
    }

    /**
     * get currently selected default avatar live data
     *
     * @return selected avatar live data
     */
    public LiveData<Avatar> getAvatarLiveData()
    {
        return state.getLiveData("arg_avatar");
    }

    /**
     * get currently selected avatar url
     *
     * @return url
     */
    @Nullable
    public Uri getUrl()
    {
        return state.get("arg_url");
    }

    /**
     * get currently selected avatar live data
     *
     * @return selected avatar live data
     */
    public LiveData<Uri> getUrlLiveData()
    {
        return state.getLiveData("arg_url");
    }

    /**
     * check if there is a camera application
     * that can handle the action
     *
     * @param context context
     * @return boolean
     */
    public boolean canCaptureImage(@NonNull Context context)
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * get avatar selected live data
     *
     * @return boolean when avatar were selected
     */
    public LiveData<Boolean> getAvatarSelectedLiveData()
    {
        if (this.avatarSelected == null)
        {
            avatarSelected = new MediatorLiveData<>();
            // Only ever becomes true. Null URLs and avatars are filtered out and never reset it.
            avatarSelected.addSource(
                TransformationsExt.filter(getUrlLiveData(), AvatarViewModel::hasUri),
                this::onUriSelected);
            avatarSelected.addSource(
                TransformationsExt.filter(getAvatarLiveData(), AvatarViewModel::hasAvatar),
                this::onAvatarSelected);
        }
        return avatarSelected;
    }

    /**
     * check if device has sufficient storage
     *
     * @return boolean check result
     */
    public boolean isStorageAvailable()
    {
        return FileHelper.isExternalStorageMounted();
    }

    /**
     * get avatar live data
     *
     * @return live data
     */
    public LiveData<Uri> getAvatarUriLiveData()
    {
        if (this.avatarUri == null)
        {
            // Whichever source emits last decides the shown URI.
            this.avatarUri = new MediatorLiveData<>();

            // on profile loaded set initial avatar url
            this.avatarUri.addSource(getProfileLiveData(), this::setUriFromProfile);

            // update avatar when url change was requested
            this.avatarUri.addSource(getUrlLiveData(), this::setAvatarUri);

            // update avatar when default avatar was selected
            this.avatarUri.addSource(
                TransformationsExt.filter(getAvatarLiveData(), AvatarViewModel::isAvatarSet),
                this::setUriFromAvatar);
        }
        return this.avatarUri;
    }

    /**
     * get loading state live data
     *
     * @return loading state
     */
    @NonNull
    public LiveData<ViewModelResponse.LoadingState> getLoadingStateLiveData()
    {
        if (this.loadingState == null)
        {
            LiveData<List<Avatar>> avatars = getAvatars();
            // Deriving loading state from the avatar list calls getAvatars, which posts the avatar
            // request on first use.
            this.loadingState = (MutableLiveData<ViewModelResponse.LoadingState>)TransformationsExt.map(avatars, ViewModelResponse::stateOf);
        }
        return this.loadingState;
    }

    /**
     * get save result
     *
     * @return live data
     */
    @NonNull
    public LiveData<Boolean> getSaveResultLiveData()
    {
        if (this.saveResult == null)
        {
            this.saveResult = new MutableLiveData<>();
        }
        return this.saveResult;
    }

    /**
     * request available avatars
     */
    public void requestAvatars()
    {
        BusProvider.getMainBus().post(new AvatarsEvent());
    }

    /**
     * set captured image url
     *
     * @param uri uri
     */
    public void setCapturedUrl(Uri uri)
    {
        state.set("arg_url_2", uri);
    }

    /**
     * set avatar
     *
     * @param avatar avatar
     */
    public void setAvatar(Avatar avatar)
    {
        state.set("arg_avatar", avatar);
    }

    /**
     * set avatar url
     *
     * @param uri avatar
     */
    public void setUrl(Uri uri)
    {
        // Clears the default avatar first. Otherwise saveSelection, which checks the avatar before
        // the URL, would keep sending the older default instead of the picked image.
        setAvatar(null);
        state.set("arg_url", uri);
    }

    /**
     * set loading state
     *
     * @param loadingState loading state
     */
    private void setLoadingState(ViewModelResponse.LoadingState loadingState)
    {
        // Does nothing until getLoadingStateLiveData has created the live data, so earlier bus
        // events are dropped.
        if (this.loadingState != null)
        {
            this.loadingState.setValue(loadingState);
        }
    }

    /**
     * set save result
     *
     * @param saveResult save result
     */
    private void setSaveResult(Boolean saveResult)
    {
        // Does nothing until getSaveResultLiveData has been called, so earlier results are
        // dropped.
        if (this.saveResult != null)
        {
            this.saveResult.setValue(saveResult);
        }
    }

    /**
     * post profile update
     */
    private void postProfileUpdate()
    {
        // Sets LOADING first. onProfileLoaded or onException later moves it to RESPONSE or ERROR.
        setLoadingState(ViewModelResponse.LoadingState.LOADING);
        //noinspection ConstantConditions
        Profile profile = new Profile();
        profile.id = getProfile().id;
        profile.systemAvatar = getAvatar().id;
        BusProvider.getMainBus().post(new ProfileUpdateEvent(profile.id, profile));
    }

    /**
     * post avatar update
     */
    private void postAvatarUpdate()
    {
        // Sends the local file path from getPath(), not the full Uri string.
        setLoadingState(ViewModelResponse.LoadingState.LOADING);
        //noinspection ConstantConditions
        BusProvider.getMainBus().post(new AvatarUpdateEvent(getProfile().id, getUrl().getPath()));
    }

    /**
     * save selected avatar
     *
     * @return true when save process was started, false when no avatar is selected
     */
    public boolean saveSelection()
    {
        // A default avatar wins over a URL. When neither is set, nothing is posted and the call
        // returns false.
        if (getAvatar() != null)
        {
            postProfileUpdate();
            return true;
        }
        else if (getUrl() != null)
        {
            postAvatarUpdate();
            return true;
        }
        return false;
    }

    @Subscribe
    public void onAvatarsLoaded(AvatarsWrapper response)
    {
        // The results may be empty or null; filtering then yields null.
        List<Avatar> avatars = response.results;
        avatars = filterProfileAvatars(avatars);
        setAvatars(avatars);
    }

    @Subscribe
    public void onException(Throwable exception)
    {
        // Every Throwable delivered here counts as both a load error and a failed save.
        LogHelper.logErrorWithThrowable("AvatarVM", "onException", exception);
        setLoadingState(ViewModelResponse.LoadingState.ERROR);
        setSaveResult(false);
    }

    @Subscribe
    public void onProfileLoaded(Profile profile)
    {
        // Any Profile delivered here counts as a successful save, whichever request produced it.
        setLoadingState(ViewModelResponse.LoadingState.RESPONSE);
        setSaveResult(true);
    }
}

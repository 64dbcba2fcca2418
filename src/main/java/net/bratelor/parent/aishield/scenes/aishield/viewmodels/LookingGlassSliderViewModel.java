package net.bratelor.parent.aishield.scenes.aishield.viewmodels;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.DownloadEvent;
import net.bratelor.api.parent.events.DownloadProgressEvent;
import net.bratelor.api.parent.models.ProfileLookingGlassAlert;
import net.bratelor.library.interfaces.ViewModelLifecycle;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.parent.aishield.scenes.BaseModuleViewModel;

/**
 * Looking Glass Slider ViewModel
 */
final public class LookingGlassSliderViewModel extends BaseModuleViewModel implements ViewModelLifecycle {

    /**
     * current image download state
     */
    private MediatorLiveData imageState;


    /**
     * LookingGlassSliderViewModel constructor
     * @param savedStateHandle saved state
     */
    public LookingGlassSliderViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }

    /**
     * Post view model changes
     *
     * @param response {@link ViewModelResponse}
     */
    private void postResponse(ViewModelResponse response) {
        // Responses are dropped until getResultLiveData has first been called.
        if (imageState != null) {
            imageState.setValue(response);
        }
    }

    /**
     * Get current image index
     *
     * @return index
     */
    public int getPosition() {
        Integer position = (Integer) state.get("arg_position");
        // This falls back to the first image when no position has been saved.
        return position != null ? position : 0;
    }

    /**
     * observe position of the swiper
     * @return LiveData
     */
    public LiveData<Integer> observePosition() {

        return state.getLiveData("arg_position", 0);
    }

    /**
     * get images to shown in the slider
     * @return Slider images
     */
    public List getImages(){

        // This is null when "arg_images_list" was never set, and downloadImage needs it to be set.
        return (List) state.get("arg_images_list");
    }

    /*
     * Retrieves result live data
     *
     * @return {@link MediatorLiveData<ViewModelResponse>}
     */
    public LiveData<ViewModelResponse<DownloadProgressEvent>> getResultLiveData() {
        if (imageState == null)
            imageState = new MediatorLiveData();

        return imageState;
    }

    /**
     * download progress status listeners
     * @param event
     */
    @Subscribe
    public void onDownloadProgressCalled(DownloadProgressEvent event){

        // forward success response
        postResponse(new ViewModelResponse<>(event));
    }

    /**
     * DownloadEvent exception callback
     *
     * @param exception
     */
    @Subscribe
    public void onException(Throwable exception){

        LogHelper.logErrorWithThrowable("LookingGlassSliderVM", "onException", exception);

        // forward exception data
        postResponse(new ViewModelResponse(ViewModelResponse.LoadingState.ERROR));
    }

    /**
     * start downloading specified image
     * @param position
     */
    public void downloadImage(Context context, int position){

        // post loading start state
        postResponse(new ViewModelResponse(ViewModelResponse.LoadingState.LOADING));

        // The list items are cast to ProfileLookingGlassAlert, and the position must be within the
        // list.
        final ProfileLookingGlassAlert alert = (ProfileLookingGlassAlert) getImages().get(position);

        OutputStream fileOutputStream = null;
        // The file name is the last path segment of the screenshot URL, e.g. ".../shots/a1.jpg"
        // gives "a1.jpg". The path is built on every version but is only written to below Q.
        final String externalDirectory = Environment.DIRECTORY_PICTURES,
                screenshotFile = Uri.parse(alert.screenshot).getLastPathSegment(),
                path = Environment.getExternalStoragePublicDirectory(externalDirectory)
                    + File.separator
                    + screenshotFile;

        Uri collection;
        // From Q on, the image is added through MediaStore on the primary external volume instead
        // of through a direct file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = MediaStore.Images.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        // Add a specific media item.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();

                // Create a new Media file record.
                ContentValues newImageDetails = new ContentValues();
                newImageDetails.put(MediaStore.Images.Media.DISPLAY_NAME,
                        screenshotFile);
                // RELATIVE_PATH puts the new item under the Pictures directory of that volume.
                newImageDetails.put(MediaStore.Images.Media.RELATIVE_PATH,
                        externalDirectory);
                newImageDetails.put(MediaStore.Images.Media.DATE_ADDED,
                        System.currentTimeMillis() / 1000);

                // Keeps a handle to the new Media file's entry.
                Uri picUri = resolver.insert(
                        collection, newImageDetails);
                // The stream opened here is handed to the DownloadEvent below.
                fileOutputStream = resolver.openOutputStream(picUri);
            } else {
                fileOutputStream = new FileOutputStream(path);
            }

        } catch (FileNotFoundException e) {
            // ignore
        }
        // The event is posted even when no stream was opened, in which case it carries null.
        // Progress arrives in onDownloadProgressCalled and failures in onException.
        BusProvider.getMainBus().post(new DownloadEvent(alert.screenshot, path, fileOutputStream));
    }

    /**
     * set new position
     * @param position
     */
    public void setPosition(int position){

        state.set("arg_position", position);
    }
}

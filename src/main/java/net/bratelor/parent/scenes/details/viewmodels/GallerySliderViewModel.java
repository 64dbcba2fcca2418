/*
 * Backs a slider over a list of gallery items read from SavedStateHandle, keeping the current
 * position there and preparing downloads. downloadImage picks the Pictures or Movies folder by
 * item type and opens an output stream, through a new MediaStore entry on Android 10 and later or
 * a plain file on older versions. It then posts a DownloadEvent carrying the source URL, target
 * path and stream on the Otto bus. Progress and errors come back through the @Subscribe handlers
 * and are pushed into responseLiveData, which exists only after getResponseLiveData has been
 * called.
 */
package net.bratelor.parent.scenes.details.viewmodels;

import android.app.Activity;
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
import net.bratelor.api.parent.models.ProfileGallery;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.interfaces.ViewModelLifecycle;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.parent.utils.cache.DataRepository;

public final class GallerySliderViewModel extends BaseDetailsViewModel implements ViewModelLifecycle {
    /**
     * Stays null until getResponseLiveData is called; until then postResponse drops LOADING,
     * progress and error responses.
     */
    private MediatorLiveData<ViewModelResponse> responseLiveData;

    private final DataRepository dataRepository;

    /**
     * Constructor.
     *
     * @param dataRepository data repository
     * @param state          SavedStateHandle
     */
    public GallerySliderViewModel(DataRepository dataRepository, SavedStateHandle state) {
        super(state);
        this.dataRepository = dataRepository;
    }

    private void postResponse(ViewModelResponse viewModelResponse) {
        if (responseLiveData != null) {
            responseLiveData.setValue(viewModelResponse);
        }
    }

    public void setPosition(int position) {
        state.set("arg_position", position);
    }

    @Subscribe
    public void onDownloadProgressCalled(DownloadProgressEvent downloadProgressEvent) {
        // Wraps each download progress event from the bus in a response for observers.
        postResponse(new ViewModelResponse<>(downloadProgressEvent));
    }

    @Subscribe
    public void onException(Throwable error) {
        LogHelper.logErrorWithThrowable("GallerySliderVM", "onException", error);
        postResponse(new ViewModelResponse(ViewModelResponse.LoadingState.ERROR));
    }

    public int getPosition() {
        Integer position = state.get("arg_position");
        // Falls back to the first item when no position has been saved.
        return position == null ? 0 : position;
    }

    public LiveData<Integer> getPositionLiveData() {
        return state.getLiveData("arg_position", 0);
    }

    public List<ProfileGallery> getImagesList() {
        // Returned as stored in saved state; downloadImage needs it non-null and long enough for
        // the requested position.
        return state.get("arg_images_list");
    }

    public LiveData<ViewModelResponse> getResponseLiveData() {
        if (responseLiveData == null) {
            responseLiveData = new MediatorLiveData<>();
        }

        return responseLiveData;
    }

    /**
     * Download a gallery item (picture or video)
     *
     * @param context  Context
     * @param position item's position in the list
     */
    public void downloadImage(Context context, int position) {
        // Observers see LOADING before the output stream is opened and the DownloadEvent is
        // posted.
        postResponse(new ViewModelResponse<>(ViewModelResponse.LoadingState.LOADING));

        ProfileGallery gallery = (ProfileGallery) getImagesList().get(position);

        String folder = Environment.DIRECTORY_PICTURES;
        // Videos go to the Movies folder, every other gallery type to Pictures.
        if (gallery.galleryType == ProfileGallery.GalleryType.VIDEO) {
            folder = Environment.DIRECTORY_MOVIES;
        }

        // The file name is the last path segment of the item's URL; filePath points into the
        // legacy public directory and is passed along with the event on every API level.
        String fileName = Uri.parse(gallery.file).getLastPathSegment();
        String filePath = Environment.getExternalStoragePublicDirectory(folder) + File.separator + fileName;

        Uri collection;

        // From Android 10 the collection on the primary external volume is used; earlier versions
        // use the EXTERNAL_CONTENT_URI constants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = gallery.galleryType == ProfileGallery.GalleryType.VIDEO ?
                    MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) :
                    MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            collection = gallery.galleryType == ProfileGallery.GalleryType.VIDEO ?
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI :
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        OutputStream stream = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                // These Images.Media column names are the shared MediaColumns names, so they also
                // fit the video collection; RELATIVE_PATH is the bare folder name, and DATE_ADDED
                // is in seconds, hence the division by 1000.
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
                values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);

                // Inserting creates the new MediaStore entry, and the returned stream writes that
                // entry's content.
                stream = resolver.openOutputStream(resolver.insert(collection, values));
            } else {
                stream = new FileOutputStream(filePath);
            }
        } catch (FileNotFoundException e) {
        }

        // Hands the source URL, target path and open stream to the bus as a DownloadEvent; this
        // method writes no bytes itself.
        BusProvider.getInstance().post(new DownloadEvent(gallery.file, filePath, stream));
    }

    public void logView(Activity activity) {
        AnalyticsManagerExt.getInstance().logFragmentView("GallerySliderVM", "Parent");
    }
}

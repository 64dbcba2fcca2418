/*
 * Shows gallery thumbnails loaded with Picasso under a shared tag, so all of this list's requests
 * can be handled together by that tag. Every bind first hides the action and time views. Only a
 * successful load of a video thumbnail shows the action, and also the time when metadata exists,
 * so recycled rows do not carry a video marker they no longer need.
 */
package net.bratelor.parent.adapters.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.sql.Time;

import net.bratelor.api.parent.models.Domain;
import net.bratelor.api.parent.models.ProfileGallery;
import net.bratelor.api.parent.models.ProfileGalleryMeta;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.R;

/**
 * Adapter for gallery tracking
 */
public class GalleryDetailsAdapter extends net.bratelor.parent.adapters.details.GenericDetailsAdapter<ProfileGallery, Domain> {

    /**
     * Constructor
     *
     * @param context   Context
     * @param callbacks Item click callback interface
     */
    public GalleryDetailsAdapter(final Context context, final GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks callbacks) {
        // The adapter starts without items; only the click callbacks are set here.
        super(context, null, callbacks);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ProfileGallery gallery = getItems().get(position);
        // INVISIBLE keeps the views' space, so rows keep the same size whether or not the video
        // marker is shown.
        holder.actionView.setVisibility(View.INVISIBLE);
        holder.timeView.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(gallery.thumbnail)) {
            // On a failed load Picasso shows the placeholder, and onError only logs the exception.
            Picasso.get()
                    .load(gallery.thumbnail)
                    .error(R.drawable.parent_im_placeholder)
                    .tag("GalleryDetailsFragment")
                    .into(holder.screenshotView, new Callback() {
                        @Override
                        public void onError(Exception e) {
                            LogHelper.logErrorWithThrowable("ImageViewSliderAdapter", "Picasso error", e);
                        }

                        @Override
                        public void onSuccess() {
                            // The video marker is shown only from onSuccess, so a video whose
                            // thumbnail fails to load shows no marker or time.
                            if (gallery.galleryType == ProfileGallery.GalleryType.VIDEO) {
                                holder.actionView.setVisibility(View.VISIBLE);

                                if (!LibraryHelper.isEmpty(gallery.meta)) {
                                    // Only the first metadata entry is used.
                                    ProfileGalleryMeta meta = gallery.meta.get(0);
                                    // The timestamp is in seconds and is scaled to milliseconds
                                    // for java.sql.Time, so 75 becomes 75000, which is then
                                    // formatted by formatTimeUtc.
                                    Time time = new Time(meta.timestamp * 1000);
                                    holder.timeView.setText(StringHelper.formatTimeUtc(time));
                                    holder.timeView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
        } else {
            // Without a thumbnail URL the placeholder is loaded with no callback, so the action
            // and time views stay hidden.
            Picasso.get()
                    .load(R.drawable.parent_im_placeholder)
                    .tag("GalleryDetailsFragment")
                    .into(holder.screenshotView);
        }
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(
                R.layout.parent_view_details_gallery_list_item,
                parent,
                false
        );
    }
}

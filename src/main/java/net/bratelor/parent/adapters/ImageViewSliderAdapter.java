/*
 * Pages through a list of profile gallery entries, inflating one image page per position.
 * instantiateItem adds the page to the pager container and returns the view itself as the page
 * key; isViewFromObject matches that key by identity, and destroyItem removes it. For videos the
 * thumbnail is shown, and an action that opens the video's file URL is wired only once the
 * thumbnail has loaded.
 */
package net.bratelor.parent.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.bratelor.api.parent.models.ProfileGallery;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.OpenHelper;
import net.bratelor.parent.R;

/**
 * Screenshots gallery view pager adapter
 *
 */
public class ImageViewSliderAdapter extends PagerAdapter {

    /**
     * Context
     */
    private final Context context;

    /**
     * Layout inflater
     */
    private final LayoutInflater inflater;

    /**
     * Items list
     */
    private List items;

    /**
     * Default constructor
     * @param aItems  items list
     * @param aContext context
     */
    public ImageViewSliderAdapter(List aItems, Context aContext) {
        // The list is kept as given and read by position; each entry must be a ProfileGallery, or
        // the cast in instantiateItem fails.
        this.items = aItems;
        this.context = aContext;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Get count
     * @return  count
     */
    @Override
    public int getCount() {
        // A null or empty list yields zero pages.
        return !LibraryHelper.isEmpty(items) ? items.size() : 0;
    }

    /**
     * Is view from object
     * @param view    view
     * @param object  object
     * @return  true if view from object, otherwise false
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Instantiate item
     * @param container container
     * @param position  position
     * @return  view
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View view = inflater.inflate(R.layout.parent_fragment_image_view, container, false);

        final ImageView screenShot = view.findViewById(R.id.detail_screenshot);
        final ImageButton actionButton = view.findViewById(R.id.detail_action);

        ProfileGallery gallery = (ProfileGallery) items.get(position);
        // Video entries show their thumbnail and keep the file URL for playback, while other
        // entries show the file itself.
        String file = gallery.galleryType == ProfileGallery.GalleryType.VIDEO ? gallery.thumbnail : gallery.file;
        // INVISIBLE rather than GONE keeps the button's layout space while a video thumbnail
        // loads.
        actionButton.setVisibility(View.INVISIBLE);
        if(!TextUtils.isEmpty(file)) {
            // The "GallerySliderFragment" tag groups these requests, so Picasso can pause or
            // cancel them together by that tag.
            Picasso.get()
                    .load(file)
                    .error(R.drawable.parent_im_placeholder)
                    .tag("GallerySliderFragment")
                    .into(screenShot, new Callback() {
                        private void openVideo( final ProfileGallery galleryObject, View view) {
                            OpenHelper.openUrl(context, galleryObject.file);
                        }

                        @Override
                        public void onSuccess() {
                            final ProfileGallery galleryObject = gallery;

                            // Click handling is attached only after a successful load, so a failed
                            // thumbnail leaves the error placeholder with no action. The image and
                            // the button share one listener that opens the video URL.
                            if(galleryObject.galleryType == ProfileGallery.GalleryType.VIDEO) {
                                View.OnClickListener listener = v -> openVideo(galleryObject, v);

                                screenShot.setOnClickListener(listener);
                                actionButton.setOnClickListener(listener);
                                actionButton.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Exception ex) {
                            // On error Picasso shows the placeholder given to error(), and the
                            // failure is only logged.
                            LogHelper.logErrorWithThrowable("ImageViewSliderAdapter", "Picasso error", ex);
                        }
                    });
        } else {
            Picasso.get()
                    .load(R.drawable.parent_im_placeholder)
                    .tag("GallerySliderFragment")
                    .into(screenShot);
        }

        // The page must be added to the container here, because destroyItem later removes this
        // same view.
        container.addView(view);

        return view;
    }

    /**
     * Destroy item
     * @param container container
     * @param position  position
     * @param object  object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

/*
 * Feeds a ViewPager with one page per alert, each page an inflated image layout whose picture
 * Picasso loads from the alert's screenshot URL. instantiateItem builds the page, adds it to the
 * container and returns the page view itself as the key, which is why isViewFromObject compares by
 * identity and destroyItem can cast the key back to a View and remove it. Image requests carry the
 * tag that the slider fragment cancels when it is destroyed.
 */
package net.bratelor.parent.aishield.scenes.aishield.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.bratelor.api.parent.models.ProfileLookingGlassAlert;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.aishield.R;

/**
 * ImageViewSliderAdapter
 * <p>
 * Adapter for the slider in looking glass details
 */
public class ImageViewSliderAdapter extends PagerAdapter
{
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Raw list whose elements are cast to ProfileLookingGlassAlert when a page is built; the
     * adapter keeps the caller's list reference, so changes to that list show up here.
     */
    private List alerts;

    public ImageViewSliderAdapter(final List alerts, final Context context)
    {
        this.alerts = alerts;
        this.context = context;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object)
    {
        return view == object;
    }

    @Override
    public int getCount()
    {
        // A list that LibraryHelper reports as empty gives zero pages, so the pager has no
        // position to request from it.
        return (!LibraryHelper.isCollectionEmpty(alerts) ? alerts.size() : 0);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position)
    {
        final View itemView = inflater.inflate(R.layout.aishield_fragment_image_view, container, false);

        final ImageView imageView = itemView.findViewById(R.id.detail_screenshot);

        final ProfileLookingGlassAlert item = (ProfileLookingGlassAlert) alerts.get(position);
        final String url = item.screenshot;
        // A null or empty URL skips the network and shows the placeholder directly; a URL that
        // fails to load falls back to the same placeholder through error().
        if(!TextUtils.isEmpty(url)){
            Picasso.get()
                    .load(url)
                    .error(R.drawable.aishield_im_placeholder)
                    .tag("LookingGlassSliderFragment")
                    .into(imageView);
        } else {
            Picasso.get()
                    .load(R.drawable.aishield_im_placeholder)
                    .tag("LookingGlassSliderFragment")
                    .into(imageView);
        }

        // The page must be added to the container here, because the pager only receives the
        // returned key and does not attach the view itself.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object)
    {
        container.removeView((View) object);
    }

}

/*
 * Shows the events of one capture session as thumbnail rows. Each row loads the event's thumbnail
 * URL with Picasso, or the placeholder drawable when the URL is null or empty, and URL loads carry
 * the tag CaptureSliderFragment uses to pause, resume and cancel them.
 */
package net.bratelor.parent.screentracker.scenes.capture.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import net.bratelor.api.parent.models.ProfileCaptureEvent;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.parent.screentracker.R;

public class CaptureSliderAdapter extends GenericDetailsSimpleAdapter<ProfileCaptureEvent>
{
    public CaptureSliderAdapter( Context context, GenericDetailsAdapterCallbacks callbacks )
    {
        super( context, null, callbacks );
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position )
    {
        final ProfileCaptureEvent item = getItems().get( position );

        // thumbnail
        if (!TextUtils.isEmpty(item.thumbnail) )
        {
            // Only URL loads are tagged, so pausing or cancelling by tag leaves placeholder loads
            // untouched.
            Picasso.get().load(item.thumbnail )
                    .fit().centerCrop().tag("CaptureSliderFragment").into( holder.screenshotView );
        }
        else
        {
            Picasso.get().load( R.drawable.screentracker_im_placeholder ).fit().centerCrop().into( holder.screenshotView );
        }
    }

    @Override
    protected View createItemView( ViewGroup parent )
    {
        return LayoutInflater.from( parent.getContext() ).inflate
                (R.layout.screentracker_view_details_capture_slider_list_item, parent, false);
    }
}

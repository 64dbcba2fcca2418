/*
 * Renders each capture session as a list row: a thumbnail taken from the session's first event,
 * the application name, the session's duration and its localized start time. Rows are built from a
 * fixed layout by createItemView and filled by onBindViewHolder from the items held by the base
 * adapter, with alternating background colors.
 */
package net.bratelor.parent.screentracker.scenes.capture.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import net.bratelor.api.parent.models.ProfileCaptureEvent;
import net.bratelor.api.parent.models.ProfileCaptureSession;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.utils.helpers.DateHelper;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.screentracker.R;

public class CaptureDetailsAdapter extends GenericDetailsSimpleAdapter<ProfileCaptureSession>
{
    public CaptureDetailsAdapter( Context context, GenericDetailsAdapterCallbacks callbacks )
    {
        super( context, null, callbacks );
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position )
    {
        final ProfileCaptureSession item = getItems().get( position );
        // The first event supplies the thumbnail; a null or empty firstEvents list leaves event
        // null, which selects the placeholder below.
        final ProfileCaptureEvent event = LibraryHelper.isEmpty( item.firstEvents ) ? null:item.firstEvents.get( 0 );

        // thumbnail
        if (event != null && !TextUtils.isEmpty(event.thumbnail) )
        {
            // The tag matches the one CaptureDetailsFragment uses to pause, resume and cancel
            // these loads; the placeholder load below carries no tag.
            Picasso.get().load(event.thumbnail )
                    .fit().centerCrop().tag("CaptureDetailsFragment").into( holder.screenshotView );
        }
        else
        {
            Picasso.get().load( R.drawable.screentracker_im_placeholder ).fit().centerCrop().into( holder.screenshotView );
        }

        // A session without an application object shows the details_unknown string.
        holder.titleView.setText( item.applicationObject == null ?
                getContext().getString( R.string.details_unknown ):
                item.applicationObject.name );

        // Milliseconds between the first and last date, e.g. a date of 10:00:00 and a lastDate of
        // 10:05:30 give 330000; both dates must be non-null.
        long time = item.lastDate.getTime() - item.date.getTime();
        holder.timeView.setText( DateHelper.formatDurationDefault
                (getContext(),
                        time,
                        7) );

        holder.dateView.setText( StringHelper.formatDateTimeLocalized(item.date, getContext()) );

        // Visibility is set on every bind because rows are recycled, and this screen never uses
        // the action and category views of the shared layout.
        holder.actionView.setVisibility( View.GONE );
        holder.categoryView.setVisibility( View.GONE );
        holder.timeView.setVisibility( View.VISIBLE );

        // Backgrounds alternate by position: 0, 2, 4 get the light color and 1, 3, 5 the dark one.
        if (position % 2 == 0)
        {
            holder.itemView.setBackgroundResource( R.color.screentracker_bg_dashboard_capture );
        }
        else
        {
            holder.itemView.setBackgroundResource( R.color.screentracker_bg_dashboard_capture_dark );
        }
    }

    @Override
    protected View createItemView( ViewGroup parent )
    {
        return LayoutInflater.from( parent.getContext() ).inflate
                (R.layout.screentracker_view_details_capture_list_item, parent, false);
    }
}

/*
 * Feeds a RecyclerView with one day of geo tracks, read from a TimelineDayViewModel that is looked
 * up on the given ViewModelStoreOwner. Position 0 is always a summary header. Each later position
 * p shows track p-1: as a place stop (view type 1) when TimelineHelper calls it a stay, otherwise
 * as a movement (view type 2). The header totals length, places and time over all tracks. Its
 * previous/next buttons report clicks through ActionClickable to onActionClicked, which asks the
 * view model to change the day. The list is read again on every call and never copied, so a change
 * in it shows only once the adapter is notified.
 */
package net.bratelor.parent.scenes.timeline.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import net.bratelor.api.parent.models.ProfileGeoTrack;
import net.bratelor.library.utils.helpers.DateHelper;
import net.bratelor.library.utils.helpers.LengthHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.scenes.timeline.TimelineHelper;
import net.bratelor.parent.scenes.timeline.viewmodels.TimelineDayViewModel;
import net.bratelor.parent.utils.cache.StateActivityViewModelFactoryExt;

/**
 * Adapter for tracks
 */
public class TimelineDayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Source of both the track list and the date being shown; shared with anything else that asks
     * the same owner for this class.
     */
    private final TimelineDayViewModel viewModel;
    /**
     * Used for resources and formatting helpers; views are inflated from each parent's own context
     * instead.
     */
    private final Context context;

    public TimelineDayListAdapter(
            @NonNull Context context,
            @NonNull ViewModelStoreOwner viewModelStoreOwner)
    {
        this.context = context;

        // The same owner plus class yields the same instance, which keeps this adapter in step
        // with the rest of the day screen.
        final StateActivityViewModelFactoryExt factory = new StateActivityViewModelFactoryExt();
        this.viewModel = new ViewModelProvider(viewModelStoreOwner, factory).get(TimelineDayViewModel.class);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the header always exists: null or no tracks give 1, five
        // tracks give 6.
        return viewModel.getTracksValue() != null
                ? viewModel.getTracksValue().size() + 1 // first one is header
                : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header owns position 0 whatever the data is.
        if(position == 0)
        {
            return 0;
        }

        // Shifted by one for the header, so position 3 reads track index 2.
        ProfileGeoTrack track = getTrack(position);
        // Stays become type 1 and all other tracks type 2; onCreateViewHolder and inflateView key
        // on these same numbers.
        if(TimelineHelper.isStayingTrack(track))
        {
            return 1;
        }
        else
        {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Needed for the plural strings in the header.
        final Resources resources = getContext().getResources();

        // Uses the type the holder was created with, so each cast below matches the class
        // onCreateViewHolder built for that type.
        final int type = holder.getItemViewType();
        switch(type) {
            case 0:
            {
                final ViewHolderHeader holderHeader = (ViewHolderHeader) holder;

                // Item count minus the header is zero when the list is null or empty, which shows
                // the no-data layout instead of the totals.
                if((getItemCount() - 1) <= 0) {
                    holderHeader.dataLayout.setVisibility(View.GONE);
                    holderHeader.noDataLayout.setVisibility(View.VISIBLE);
                }
                else {
                    // Both layouts are set in each branch because holders are reused, and a
                    // recycled header may still show the other state.
                    holderHeader.dataLayout.setVisibility(View.VISIBLE);
                    holderHeader.noDataLayout.setVisibility(View.GONE);
                    // bind data
                    holderHeader.lengthText.setText(LengthHelper.formatMeters(getContext(), getTotalLength()));

                    // Only stay tracks count as places, so movements add to length and time but
                    // not to this number.
                    int cntPlaces = countPlaces();
                    holderHeader.placesText.setText(resources.getQuantityString(R.plurals.counter_places, cntPlaces, cntPlaces));

                    // Track durations are in seconds and are converted to milliseconds for the
                    // DateUtils comparison and the formatter.
                    int totalTime = getTotalTime() * 1000;
                    int format = 3;
                    // A total of 45 s gives 45000 ms and keeps format 3; a total of 90 s gives
                    // 90000 ms, which is over 60000, and switches to format 6.
                    if(totalTime > DateUtils.MINUTE_IN_MILLIS) {
                        format = 6;
                    }
                    holderHeader.timeText.setText(DateHelper.formatDurationDefault(getContext(), totalTime, format));
                }

                // handle navigate buttons
                if(DateHelper.isTodayDate(viewModel.getDate())) {
                    // The next-day button is hidden on today's date; INVISIBLE keeps its space so
                    // the layout does not shift.
                    holderHeader.actionRight.setVisibility(View.INVISIBLE);
                }
                else {
                    holderHeader.actionRight.setVisibility(View.VISIBLE);
                }

                break;
            }
            case 1:
            {
                final ViewHolderLocation holderItem = (ViewHolderLocation) holder;
                // Reaching this branch means position is at least 1, so getTrack's index is valid.
                final ProfileGeoTrack geoTrack = getTrack(position);
                // bind data
                String title = StringHelper.getActivityOrDefault(getContext(), geoTrack.locationName);
                holderItem.titleText.setText(title);
                // A stay shows the time of its track date, the place name and its address; a
                // missing name or address goes through StringHelper's default handling.
                String date = StringHelper.formatTimeLocalized(geoTrack.date, getContext());
                holderItem.dateText.setText(date);
                String location = StringHelper.getActivityOrDefault(getContext(), geoTrack.address);
                holderItem.locationText.setText(location);
                break;
            }
            case 2:
            {
                final ViewHolderTrack holderItem = (ViewHolderTrack) holder;
                final ProfileGeoTrack geoTrack = getTrack(position);
                // bind data
                int bar = R.color.parent_bg_dashboard_other;
                // Three parallel chains on trackState pick the bar colour, icon and title; any
                // state other than walking or driving keeps the unknown/other defaults set just
                // before each chain.
                if(geoTrack.trackState == ProfileGeoTrack.GeoTrackState.TYPE_WALKING) {
                    bar = R.color.parent_bg_dashboard_internet_dark;
                }
                else if(geoTrack.trackState == ProfileGeoTrack.GeoTrackState.TYPE_DRIVING) {
                    bar = R.color.parent_bg_dashboard_geo_dark;
                }
                holderItem.trackLine.setBackgroundResource(bar);

                int icon = R.drawable.parent_ic_timeline_unknown_small;
                if(geoTrack.trackState == ProfileGeoTrack.GeoTrackState.TYPE_WALKING) {
                    icon = R.drawable.parent_ic_timeline_walking_small;
                }
                else if(geoTrack.trackState == ProfileGeoTrack.GeoTrackState.TYPE_DRIVING) {
                    icon = R.drawable.parent_ic_timeline_driving_small;
                }
                // Picasso loads the chosen drawable resource into the reused ImageView, replacing
                // whatever the recycled holder showed.
                Picasso.get()
                        .load(icon)
                        .into(holderItem.icon);

                int title = R.string.parent_timeline_action_unknown;
                if(geoTrack.trackState == ProfileGeoTrack.GeoTrackState.TYPE_WALKING) {
                    title = R.string.parent_timeline_action_walking;
                }
                else if(geoTrack.trackState == ProfileGeoTrack.GeoTrackState.TYPE_DRIVING) {
                    title = R.string.parent_timeline_action_driving;
                }
                // title is a string resource id, so the int overload of setText resolves it.
                holderItem.titleText.setText(title);

                holderItem.lengthText.setText(LengthHelper.formatMeters(getContext(), geoTrack.trackLength));

                // Same seconds-to-milliseconds step and format threshold as the header total,
                // applied to this one track.
                int duration = geoTrack.duration * 1000;
                int format2 = 3;
                if(duration > DateUtils.MINUTE_IN_MILLIS) {
                    format2 = 6;
                }
                holderItem.timeText.setText(DateHelper.formatDurationDefault(getContext(), duration, format2));
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch(viewType) {
            case 0:
            {
                // Only the header gets a listener; the method reference routes both buttons to
                // onActionClicked.
                final ViewHolderHeader holder = new ViewHolderHeader(inflateView(parent, viewType));
                holder.setActionListener(this::onActionClicked);
                return holder;
            }
            case 2:
            {
                return new ViewHolderTrack(inflateView(parent, viewType));
            }
            default:
            {
                // Covers type 1, the stay rows, along with any other unknown type.
                return new ViewHolderLocation(inflateView(parent, viewType));
            }
        }
    }

    /**
     * @return Context
     */
    protected Context getContext() {
        return this.context;
    }

    /**
     * @return View
     */
    protected View inflateView(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; type 1 falls
        // through to the location layout below.
        switch(viewType) {
            case 0: return LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_view_timeline_day_list_header, parent, false);
            case 2: return LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_view_timeline_day_list_item_track, parent, false);
        }

        return LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_view_timeline_day_list_item_location, parent, false);
    }

    /**
     * @return ProfileGeoTrack
     */
    private ProfileGeoTrack getTrack(int position) {
        // Requires a non-null list and position in 1..size; the minus one skips the header.
        return viewModel.getTracksValue().get(position-1);
    }

    /**
     * handle view holder click
     */
    private void onActionClicked(@IdRes int id) {
        // The id is that of the clicked header button view, so it matches the layout ids directly;
        // any other id is ignored.
        if(id == R.id.detail_action_left) {
            viewModel.previousDay();
        }
        else if(id == R.id.detail_action_right) {
            viewModel.nextDay();
        }
    }

    /**
     * get total length of all tracks
     */
    private int getTotalLength() {
        // Sums trackLength over every track, stays included; a null list gives 0.
        int length = 0;

        if(viewModel.getTracksValue() != null) {
            for(ProfileGeoTrack track : viewModel.getTracksValue()) {
                length += track.trackLength;
            }
        }

        return length;
    }

    /**
     * get number of places
     */
    private int countPlaces() {
        // Counts tracks that TimelineHelper treats as stays; a null list gives 0.
        int length = 0;

        if(viewModel.getTracksValue() != null) {
            for(ProfileGeoTrack track : viewModel.getTracksValue()) {
                if(TimelineHelper.isStayingTrack(track)) {
                    length ++;
                }
            }
        }

        return length;
    }

    /**
     * get total time on all tracks
     */
    private int getTotalTime() {
        // Sum in seconds; the header multiplies it by 1000 before formatting.
        int length = 0;

        if(viewModel.getTracksValue() != null) {
            for(ProfileGeoTrack track : viewModel.getTracksValue()) {
                length += track.duration;
            }
        }

        return length;
    }

    /**
     * Class for holding header view
     */
    public static class ViewHolderHeader extends RecyclerView.ViewHolder {

        /**
         * Exactly one of the two layouts is visible at a time, chosen in onBindViewHolder.
         */
        public ViewGroup dataLayout, noDataLayout;
        public TextView lengthText, placesText, timeText;
        public View actionLeft, actionRight;

        public ViewHolderHeader(@NonNull View view) {
            super(view);
            this.dataLayout = view.findViewById(R.id.details_data_layout);
            this.noDataLayout = view.findViewById(R.id.details_no_data_layout);
            this.lengthText = view.findViewById(R.id.detail_length);
            this.placesText = view.findViewById(R.id.detail_places);
            this.timeText = view.findViewById(R.id.detail_time);
            this.actionLeft= view.findViewById(R.id.detail_action_left);
            this.actionRight = view.findViewById(R.id.detail_action_right);
        }

        /**
         * set click listener
         */
        public void setActionListener(@NonNull ActionClickable clickable) {

            // Each lambda passes the clicked view along, so onAction receives that button's id.
            actionLeft.setOnClickListener((view) -> onLeftClick(clickable, view));
            actionRight.setOnClickListener((view) -> onRightClick(clickable, view));
        }

        /**
         * Handle listener calls
         */
        private void onLeftClick(@NonNull ActionClickable clickable, @NonNull View view) {
            // A click is dropped when getBindingAdapterPosition() returns NO_POSITION, so no day change is sent.
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            clickable.onAction(view.getId());
        }

        /**
         * Handle listener calls
         */
        private void onRightClick(@NonNull ActionClickable clickable, @NonNull View view) {
            // The same position guard as the left button, so a click during a layout change is
            // ignored.
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            clickable.onAction(view.getId());
        }
    }

    /**
     * Class for holding track
     */
    public static class ViewHolderTrack extends RecyclerView.ViewHolder {

        /**
         * Views for a movement row; the bar colour, icon and title all depend on trackState.
         */
        public View trackLine;
        public ImageView icon;
        public TextView titleText, lengthText, timeText;

        public ViewHolderTrack(@NonNull View view) {
            super(view);
            this.trackLine = view.findViewById(R.id.detail_track_line);
            this.icon = view.findViewById(R.id.detail_icon);
            this.titleText = view.findViewById(R.id.detail_title);
            this.lengthText = view.findViewById(R.id.detail_length);
            this.timeText = view.findViewById(R.id.detail_time);
        }
    }

    /**
     * Class for holding location
     */
    public static class ViewHolderLocation extends RecyclerView.ViewHolder {

        /**
         * Views for a stay row; names and addresses are filled in onBindViewHolder.
         */
        public ImageView icon;
        public TextView titleText, dateText, locationText;

        public ViewHolderLocation(@NonNull View view) {
            super(view);
            this.icon = view.findViewById(R.id.detail_icon);
            this.titleText = view.findViewById(R.id.detail_title);
            this.locationText = view.findViewById(R.id.detail_location);
            this.dateText = view.findViewById(R.id.detail_date);
        }
    }
}

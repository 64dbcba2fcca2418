/*
 * Shows a header plus one row per visited location, read from a TimelinePlacesViewModel found on
 * the given ViewModelStoreOwner. Position 0 is the header, and position p shows location p-1. The
 * header's count comes from getItemCount, so it always matches the number of rows below it. Each
 * row pairs a rounded placeholder image with the location's name, address, category, last-visit
 * date and visit count. Like the day list, it re-reads the list on every call, so updates show
 * only once the adapter is notified.
 */
package net.bratelor.parent.scenes.timeline.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import net.bratelor.api.parent.models.ProfileGeoTrackLocation;
import net.bratelor.library.utils.graphics.RoundedTransformation;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.scenes.timeline.viewmodels.TimelinePlacesViewModel;
import net.bratelor.parent.utils.cache.StateActivityViewModelFactoryExt;

/**
 * Adapter for location list
 */
public class TimelinePlacesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Shared with other components that ask the same owner for this class; the only data source
     * here.
     */
    private final TimelinePlacesViewModel viewModel;
    private final Context context;

    public TimelinePlacesAdapter(
            @NonNull Context context,
            @NonNull ViewModelStoreOwner viewModelStoreOwner)
    {
        this.context = context;

        final StateActivityViewModelFactoryExt factory = new StateActivityViewModelFactoryExt();
        // Returns the owner's existing instance when there is one, so the places fragment and this
        // adapter see the same locations.
        this.viewModel = new ViewModelProvider(viewModelStoreOwner, factory).get(TimelinePlacesViewModel.class);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty: null or none gives 1 (header only), three locations give 4.
        return viewModel.getLocations() != null
                ? viewModel.getLocations().size() + 1 // first one is header
                : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // There are only two kinds of row; the numbers must match onCreateViewHolder and
        // inflateView.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Needed for the header format string and both plural strings.
        final Resources resources = getContext().getResources();

        final int type = holder.getItemViewType();
        switch(type) {
            case 0:
            {
                final ViewHolderHeader holderHeader = (ViewHolderHeader) holder;

                // bind data
                int cntPlaces = getItemCount() - 1 ;
                // The plural text for the count is inserted into the header template, then the
                // count's digits are emphasised with StringHelper.boldSpan. With four rows,
                // cntPlaces is 3, the plural form for 3 goes into the template, and "3" is passed
                // for bolding.
                final String stringFormat = resources.getString(R.string.parent_timeline_places_header);
                final String stringPlural = resources.getQuantityString(R.plurals.counter_places, cntPlaces, cntPlaces);
                final String fullString = String.format(stringFormat, stringPlural);
                final SpannableString spans = StringHelper.boldSpan(fullString, String.valueOf(cntPlaces));
                holderHeader.titleText.setText(spans);
                break;
            }
            case 1:
            {
                final ViewHolderItem holderItem = (ViewHolderItem) holder;
                // Type 1 only occurs at positions of 1 or more, so getPlace's index is valid.
                final ProfileGeoTrackLocation location = getPlace(position);
                // bind data
                Picasso.get()
                        .load(R.drawable.parent_im_placeholder)
                        .fit()
                        .transform(new RoundedTransformation(getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_image_round_radius), 0))
                        .centerCrop()
                        .into(holderItem.icon);

                holderItem.titleText.setText(StringHelper.getActivityOrDefault(getContext(), location.locationName));
                holderItem.locationText.setText(StringHelper.getActivityOrDefault(getContext(), location.address));
                holderItem.categoryText.setText(StringHelper.getActivityOrDefault(getContext(), location.typeName));
                // lastVisited is formatted with a month-name pattern such as "March 5, 2020"
                // before the default fallback is applied.
                String date = StringHelper.formatDateWithPattern(location.lastVisited, "MMMM d, yyyy");
                holderItem.dateText.setText(StringHelper.getActivityOrDefault(getContext(), date));
                // counter both selects the plural form and fills the number.
                String totalTimes = resources.getQuantityString(R.plurals.counter_visits, location.counter, location.counter);
                holderItem.miscText.setText(StringHelper.getActivityOrDefault(getContext(), totalTimes));
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 0 is handled specially; every other type gets the item holder.
        switch(viewType) {
            case 0:
            {
                final ViewHolderHeader holder = new ViewHolderHeader(inflateView(parent, viewType));
                return holder;
            }
        }

        return new ViewHolderItem(inflateView(parent, viewType));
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
        // attachToRoot is false because RecyclerView attaches the view; every non-header type uses
        // the item layout.
        switch(viewType) {
            case 0: return LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_view_timeline_places_list_header, parent, false);
        }

        return LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_view_timeline_places_list_item, parent, false);
    }

    /**
     * @return ProfileGeoTrackLocation
     */
    private ProfileGeoTrackLocation getPlace(int position) {
        // Requires a non-null list and position in 1..size; the minus one skips the header.
        return viewModel.getLocations().get(position-1);
    }

    /**
     * Class for holding header view
     */
    public static class ViewHolderHeader extends RecyclerView.ViewHolder {

        /**
         * Receives the formatted, partly bold count line.
         */
        public TextView titleText;

        public ViewHolderHeader(@NonNull View view) {
            super(view);
            this.titleText = view.findViewById(R.id.detail_title);
        }
    }

    /**
     * Class for holding item
     */
    public static class ViewHolderItem extends RecyclerView.ViewHolder {

        public ImageView icon;
        /**
         * Filled in order from the location's name, address, type name, formatted last visit and
         * visit count.
         */
        public TextView titleText, locationText, categoryText, dateText, miscText;

        public ViewHolderItem(@NonNull View view) {
            super(view);
            this.icon = view.findViewById(R.id.detail_icon);
            this.titleText = view.findViewById(R.id.detail_title);
            this.locationText = view.findViewById(R.id.detail_location);
            this.categoryText = view.findViewById(R.id.detail_category);
            this.dateText = view.findViewById(R.id.detail_date);
            this.miscText = view.findViewById(R.id.detail_misc);
        }
    }
}

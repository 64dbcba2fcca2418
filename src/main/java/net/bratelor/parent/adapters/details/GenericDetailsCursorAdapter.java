/*
 * Base RecyclerView adapter that hands a Cursor to its superclass while also keeping a separate
 * typed item list, which findItem searches. Subclasses supply the binding and may override
 * createItemView to use another row layout. Each new holder looks up its views by fixed ids and
 * gets one click listener that reports the holder's current position to the callbacks.
 */
package net.bratelor.parent.adapters.details;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.parent.models.GenericDomain;
import net.bratelor.library.adapters.CursorRecyclerAdapter;
import net.bratelor.library.interfaces.GenericAdapterCallbacks;
import net.bratelor.parent.R;

/**
 * Generic cursor adapter for details screen
 */
public abstract class GenericDetailsCursorAdapter<T1 extends GenericDomain> extends CursorRecyclerAdapter<GenericDetailsCursorAdapter.ViewHolder> {
    /**
     * This context is used by subclasses for resources and strings through getContext.
     */
    private final Context context;

    /**
     * Callbacks interface
     */
    private final GenericAdapterCallbacks callbacks;

    /**
     * The item list starts empty and is replaced as a whole by setItems. It can become null, which
     * findItem tolerates.
     */
    private List<T1> items;

    /**
     * Recycler adapter basic view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup itemLayout;
        public TextView titleView;
        public ImageView screenshotView;
        public TextView categoryView;
        public TextView dateView;
        public TextView timeView;
        public ImageButton actionView;

        /**
         * Constructor
         *
         * @param v    View
         */
        public ViewHolder(final View v) {
            super(v);
            // Fields are looked up by fixed ids, so a layout without one of these ids leaves that
            // field null.
            itemLayout = v.findViewById(R.id.details_list_item);
            titleView = v.findViewById(R.id.detail_title);
            screenshotView = v.findViewById(R.id.detail_screenshot);
            categoryView = v.findViewById(R.id.detail_category);
            dateView = v.findViewById(R.id.detail_date);
            timeView = v.findViewById(R.id.detail_time);
            actionView = v.findViewById(R.id.detail_action);
        }

        /**
         * getAdapterPosition is read at click time, so it reflects the current data set rather
         * than the position at bind time.
         */
        private void handleClick(final GenericAdapterCallbacks callbacks, final View v) {
            if(callbacks != null) {
                callbacks.onItemClick(v, getAdapterPosition());
            }
        }

        public void setItemClickListener(final GenericAdapterCallbacks callbacks) {
            if (null != itemView) {
                // The callbacks are captured once, when the holder is created, and are reused on
                // every rebind.
                itemView.setOnClickListener((v) -> handleClick(callbacks, v));
            }
        }
    }

    /**
     * Constructor
     *
     * @param context   Context
     * @param cursor    Cursor object
     * @param callbacks Callbacks
     */
    public GenericDetailsCursorAdapter(final Context context, final Cursor cursor, final GenericAdapterCallbacks callbacks) {
        // The cursor goes to CursorRecyclerAdapter; the typed items list is kept separately and
        // starts empty.
        super(cursor);
        this.context = context;
        this.items = new ArrayList<>();
        this.callbacks = callbacks;
    }

    /**
     * @return context
     */
    protected Context getContext() {
        return context;
    }

    /**
     * Search for item in the adapter
     *
     * @param id identifier to search with
     * @return found item
     */
    public GenericDomain findItem(final Long id) {
        // This is a linear scan over items, returning the first item whose id equals the given id,
        // or null when the list or the id is null or nothing matches.
        if (items != null && id != null) {
            for (final GenericDomain item : items) {
                if (item.id.equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * @return Adapter items
     */
    public List<T1> getItems() {
        return items;
    }

    /**
     * @return is the adapter empty
     */
    public boolean isEmpty() {
        // Emptiness uses getItemCount from the base adapter, not the size of items, so the two can
        // disagree.
        return getItemCount() == 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int typeView) {
        final View v = createItemView(parent);
        ViewHolder holder = new ViewHolder(v);
        // The click listener is attached once per holder here rather than on every bind.
        holder.setItemClickListener(callbacks);
        return holder;
    }

    protected View createItemView(final ViewGroup parent) {
        // This is the default row layout; subclasses override createItemView to use their own.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_view_details_generic_list_item, parent, false);
        return v;
    }

    /**
     * Set adapter items
     *
     * @param items Items
     */
    public void setItems(final List<T1> items) {
        // The list is stored by reference, not copied.
        this.items = items;
        // A refresh is requested only when getItemCount reports rows, so setting items while the
        // count is zero does not notify the view.
        if (getItemCount() > 0) {
            notifyDataSetChanged();
        }
    }
}

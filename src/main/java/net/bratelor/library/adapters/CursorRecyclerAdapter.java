package net.bratelor.library.adapters;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.provider.BaseColumns;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter backed by a Cursor
 * 
 * @param <VH> the type of view holder to control
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements Filterable, CursorFilter.CursorFilterClient
{
    /**
     * True only while a cursor is set and has not reported invalidation. Item count, ids and
     * binding all depend on it.
     */
    private boolean dataValid;
    /**
     * Index of BaseColumns._ID in the current cursor, or -1 when no cursor is set.
     */
    private int rowIdColumn;
    private DataSetObserver dataSetObserver;

    private Cursor cursor;
    private ChangeObserver changeObserver;

    private FilterQueryProvider filterQueryProvider;
    private CursorFilter cursorFilter;

    /**
     * Default class constructor
     *
     * @param cursor the cursor to set (optional)
     */
    public CursorRecyclerAdapter(Cursor cursor) {
        setupCursor(cursor);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // getItemCount returns 0 when data is invalid, so RecyclerView should never bind in that
        // state.
        if (dataValid) {
            if (cursor.moveToPosition(position)) {
                bindView(holder, cursor);
            } else {
                throw new IllegalStateException("couldn't move cursor to position " + position);
            }
        } else {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
    }

    /**
     * Sets up a new cursor state
     *
     * @param cursor the cursor to set
     */
    void setupCursor(Cursor cursor) {
        boolean cursorPresent = cursor != null;
        this.cursor = cursor;
        dataValid = cursorPresent;
        // getColumnIndexOrThrow means every cursor given to this adapter must contain an _id
        // column. Otherwise it throws IllegalArgumentException.
        rowIdColumn = dataValid ? cursor.getColumnIndexOrThrow(BaseColumns._ID) : -1;
        changeObserver = new ChangeObserver();
        dataSetObserver = new MyDataSetObserver();

        if (cursorPresent) {
            if (changeObserver != null)
                cursor.registerContentObserver(changeObserver);
            if (dataSetObserver != null)
                cursor.registerDataSetObserver(dataSetObserver);
        }
    }

    /**
     * Called by {@link ChangeObserver} when content has been changed
     */
    protected void onContentChanged() {
        // do nothing as default
    }

    /**
     * Swap in a new Cursor, returning the old Cursor. Unlike changeCursor(Cursor),
     * the returned old Cursor is <em>not</em> closed.
     *
     * @param newCursor The new cursor to be used.
     * @return Returns the previously set Cursor, or null if there was not one.
     *         If the given new Cursor is the same instance as the previously set
     *         Cursor, null is also returned.
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Returning null for the same instance keeps changeCursor from closing the cursor still in
        // use.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;

        // Observers are detached before the switch, so later notifications from the old cursor no
        // longer reach this adapter.
        if (oldCursor != null) {
            if (changeObserver != null)
                oldCursor.unregisterContentObserver(changeObserver);
            if (dataSetObserver != null)
                oldCursor.unregisterDataSetObserver(dataSetObserver);
        }
        int oldCount = getItemCount();
        cursor = newCursor;

        if (newCursor != null) {
            if (changeObserver != null)
                newCursor.registerContentObserver(changeObserver);
            if (dataSetObserver != null)
                newCursor.registerDataSetObserver(dataSetObserver);
            rowIdColumn = newCursor.getColumnIndexOrThrow(BaseColumns._ID);
            dataValid = true;
            notifyDataSetChanged();
        } else {
            rowIdColumn = -1;
            dataValid = false;
            notifyItemRangeRemoved(0, oldCount);
        }

        return oldCursor;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor == null ? "" : cursor.toString();
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Unlike swapCursor, the replaced cursor is closed here, so callers must not keep using
        // it.
        Cursor oldCursor = swapCursor(cursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    @Override
    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // Without a FilterQueryProvider the current cursor is returned. CursorFilter recognises it
        // as the same instance and changes nothing.
        if (filterQueryProvider != null) {
            return filterQueryProvider.runQuery(constraint);
        }
        return cursor;
    }

    @Override
    public Filter getFilter() {
        if (cursorFilter == null) {
            // Created once and reused, so repeated getFilter calls share one filter.
            cursorFilter = new CursorFilter(this);
        }
        return cursorFilter;
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        if (dataValid && cursor != null) {
            // Positions the cursor cannot reach report id 0 rather than throwing.
            if (cursor.moveToPosition(position)) {
                return cursor.getLong(rowIdColumn);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Binds the cursor data to the view holder
     *
     * @param viewHolder the holder to bind
     * @param cursor the cursor with the data
     */
    public abstract void bindView(VH viewHolder, Cursor cursor);

    /**
     * Defines the changes watcher
     */
    private class ChangeObserver extends ContentObserver {
        public ChangeObserver() {
            // new Handler() binds to the creating thread's Looper. The adapter must be built on a
            // thread that has one, and onChange is delivered there.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Changes reported by this same observer also reach onContentChanged.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    }

    /**
     * Defines the data set observer
     */
    private class MyDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // A change notification from the cursor makes the data usable again and rebinds every
            // row.
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            int oldCount = getItemCount();
            dataValid = false;
            notifyItemRangeRemoved(0, oldCount);
        }
    }
}

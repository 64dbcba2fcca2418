/*
 * Shows a wrapped RecyclerView adapter's rows with section header rows inserted before chosen
 * rows. Headers are kept in a SparseArray keyed by their position in the combined list, and
 * toSectionedPosition and toWrappedPosition convert between the two numberings. Binding, ids and
 * view types go to the wrapped adapter after conversion; view type 0 is kept for headers and
 * wrapped types are shifted up by one. An observer on the wrapped adapter translates its change
 * notices, and while the wrapped adapter is empty the list reports no items, headers included.
 */
package net.bratelor.library.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

public class GenericSectionedAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int SECTION_TYPE = 0;

    private final Context context;
    private final int sectionLayoutId;
    private final int sectionTextViewId;
    private final RecyclerView.Adapter wrappedAdapter;

    private final SparseArray sections = new SparseArray();
    private boolean hasData = true;

    public GenericSectionedAdapter(Context ctx, int layoutId, int footerTextViewId, RecyclerView.Adapter baseAdapter) {
        context = ctx;
        sectionLayoutId = layoutId;
        sectionTextViewId = footerTextViewId;
        wrappedAdapter = baseAdapter;

        // Converts the wrapped adapter's change notices into combined positions. When an insert or
        // removal makes the wrapped adapter go from empty to non-empty or back, a full refresh is
        // sent instead, because getItemCount switches between zero and the count with headers.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                hasData = wrappedAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                hasData = wrappedAdapter.getItemCount() > 0;
                int sectionedStart = toSectionedPosition(positionStart);
                int sectionedEnd = toSectionedPosition(positionStart + itemCount - 1);
                notifyItemRangeChanged(sectionedStart, sectionedEnd - sectionedStart + 1);
            }
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                boolean hadData = hasData;
                hasData = wrappedAdapter.getItemCount() > 0;
                if (hadData != hasData) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(toSectionedPosition(positionStart), itemCount);
                }
            }
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                boolean hadData = hasData;
                hasData = wrappedAdapter.getItemCount() > 0;
                if (hadData != hasData) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeRemoved(toSectionedPosition(positionStart), itemCount);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows are looked up by their combined position; every other row is bound by the
        // wrapped adapter, which also created its holder in onCreateViewHolder.
        if (isSectionHeader(position)) {
            SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            Section section = (Section) sections.get(position);
            sectionHolder.titleView.setText(section.title);
        } else {
            int wrappedPosition = toWrappedPosition(position);
            wrappedAdapter.onBindViewHolder(holder, wrappedPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(sectionLayoutId, parent, false);
            return new SectionViewHolder(view, sectionTextViewId);
            }
            // Undoes the +1 added in getItemViewType before passing the type to the wrapped
            // adapter.
            return wrappedAdapter.onCreateViewHolder(parent, viewType - 1);
        }

    public boolean isSectionHeader(int position) {
        return sections.get(position) != null;
    }

    /**
     * Adds one for every header whose wrapped position is at or before the given row; the early
     * break relies on SparseArray iterating keys in ascending order and on setSections keeping
     * wrapped order the same. With headers at wrapped 0 and 3, wrapped 3 becomes 3 + 2 = 5.
     */
    public int toSectionedPosition(int wrappedPosition) {
        int offset = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (((Section) sections.valueAt(i)).wrappedPosition <= wrappedPosition) {
                offset++;
            } else {
                break;
            }
        }
        return wrappedPosition + offset;
    }
    /**
     * Header rows have no wrapped position. Otherwise subtracts the headers at or before the row:
     * with headers at combined 0 and 4, combined 5 becomes 5 - 2 = 3.
     */
    public int toWrappedPosition(int sectionedPosition) {
        if (isSectionHeader(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }
        int offset = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (((Section) sections.valueAt(i)).sectionedPosition <= sectionedPosition) {
                offset--;
            } else {
                break;
            }
        }
        return sectionedPosition + offset;
    }

    private static int compareSections(Section lhs, Section rhs) {
        return Integer.compare(lhs.wrappedPosition, rhs.wrappedPosition);
    }

    /**
     * Sorts the given array in place by wrapped position, then shifts each header by the number of
     * headers before it, so wrapped 0 and 3 become combined 0 and 4, and two sections at wrapped 3
     * become consecutive headers 3 and 4. The keys therefore increase, which lets append be used.
     */
    public void setSections(Section[] sections) {
        this.sections.clear();
        //  sort the declared sections
        Arrays.sort(sections, (lhs,rhs) -> compareSections(lhs, rhs));
        //  compute the sectioned positions
        int offset = 0;
        for (Section section : sections) {
            section.sectionedPosition = section.wrappedPosition + offset;
            this.sections.append(section.sectionedPosition, section);
            offset++;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // hasData starts true and changes only in the observer callbacks.
        return hasData ? wrappedAdapter.getItemCount() + sections.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Headers get ids counting down from Integer.MAX_VALUE by their index, so the second
        // header gets Integer.MAX_VALUE - 1.
        return isSectionHeader(position)
                ? Integer.MAX_VALUE - sections.indexOfKey(position)
                : wrappedAdapter.getItemId(toWrappedPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position)
                ? SECTION_TYPE
                : wrappedAdapter.getItemViewType(toWrappedPosition(position)) + 1;
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public SectionViewHolder(View itemView, int footerTextViewId) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(footerTextViewId);
        }
    }

    /**
     * wrappedPosition comes from the caller, while sectionedPosition is set only by setSections.
     */
    public static class Section {
        //   the index in the wrapped list.
        //   it refers to the position in the original list that the header comes immediately before.
        int wrappedPosition;

        //  the index in the sectioned list.
        //  this is computed and updated.
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence sectionTitle) {
            wrappedPosition = firstPosition;
            title = sectionTitle;
        }
    }
}

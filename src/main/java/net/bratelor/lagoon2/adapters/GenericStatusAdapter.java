/*
 * Base RecyclerView adapter for status lists: subclasses supply the row layout and, if they
 * choose, a menu resource, while this class owns the item list, grows and shrinks it with matching
 * change notifications, and builds holders that look up a fixed set of row views by id. Each
 * holder's click, action-button and switch listeners forward to the adapter's callbacks only when
 * those are non-null, and read the position at click time.
 */
package net.bratelor.lagoon2.adapters;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.bratelor.lagoon2.R;

public abstract class GenericStatusAdapter<T> extends RecyclerView.Adapter<GenericStatusAdapter.ViewHolder> {
    private final Context context;
    private final GenericStatusAdapterCallbacks callbacks;
    private final GenericStatusAdapterSwitchCallbacks switchCallbacks;
    /**
     * Held by reference, not copied, so the add and remove methods change the caller's list; it
     * may be null until the first add.
     */
    private List items;

    public GenericStatusAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.callbacks = null;
        this.switchCallbacks = null;
    }

    public void addItem(Object item) {
        // Creates a list on demand, and a null item is ignored; with 3 items, the new one lands at
        // index 3 and notifyItemInserted(3) tells the view.
        if (items == null) items = new ArrayList();
        if (item != null) {
            int prevSize = items.size();
            items.add(item);
            notifyItemInserted(prevSize);
        }
    }

    public void addItems(List itemsPage) {
        // A page of 2 added to 3 items reports an inserted range starting at 3 with count 2; a
        // null page changes nothing.
        if (items == null) items = new ArrayList();
        if (itemsPage != null) {
            int prevSize = items.size();
            items.addAll(itemsPage);
            notifyItemRangeInserted(prevSize, itemsPage.size());
        }
    }

    public List getItems() {
        return items;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create item view
        View itemView = createItemView(parent);

        // create holder
        ViewHolder holder = new ViewHolder(itemView);

        // bind callbacks
        holder.bindItemClick(callbacks);
        // Listeners are attached once per holder here rather than in onBindViewHolder, which is
        // why the handlers look up getAdapterPosition() when clicked instead of capturing a
        // position.
        holder.bindActionButton(callbacks, getContext(), getMenuResId());
        holder.bindSwitchClick(switchCallbacks);

        // return holder
        return holder;
    }

    protected abstract View createItemView(ViewGroup parent);

    /**
     * -1 means no menu: the action button then reports the action -1 directly instead of opening a
     * popup.
     */
    protected int getMenuResId() {
        return -1;
    }

    public Object removeItem(int position) {
        // A position at or past the end returns null and sends no notification.
        if (items != null && items.size() > position) {
            Object o = items.remove(position);
            notifyItemRemoved(position);
            return o;
        }
        return null;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public interface GenericStatusAdapterCallbacks {
        void onItemClick(int position);
        void onItemMenuAction(int position, int action);
    }

    public interface GenericStatusAdapterSwitchCallbacks {
        void onItemSwitchChanged(int position, boolean enabled);
    }

    /**
     * Views are found once by id; an id missing from a subclass layout leaves that field null, and
     * the action-button and switch binders skip null views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup itemContainer;
        public TextView title;
        public ImageView typingIndicator;
        public TextView category;
        public TextView date;
        public TextView time;
        public ImageButton actionButton;
        public SwitchMaterial switchView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.details_list_item);
            title = itemView.findViewById(R.id.detail_title);
            typingIndicator = itemView.findViewById(R.id.detail_typing_indicator);
            category = itemView.findViewById(R.id.detail_category);
            date = itemView.findViewById(R.id.detail_date);
            time = itemView.findViewById(R.id.detail_time);
            actionButton = itemView.findViewById(R.id.detail_action);
            switchView = itemView.findViewById(R.id.detail_switch);
        }

        public void bindItemClick(GenericStatusAdapterCallbacks callbacks) {
            if (this.itemView != null) {
                this.itemView.setOnClickListener((view) -> handleItemClick(callbacks, view));
            }
        }

        private void handleItemClick(GenericStatusAdapterCallbacks callbacks, View view) {
            if (callbacks != null) callbacks.onItemClick(getAdapterPosition());
        }

        public void bindActionButton(GenericStatusAdapterCallbacks callbacks, Context context, int resId) {
            if (actionButton != null) {
                // With the default -1, a tap calls onItemMenuAction(position, -1); with a real
                // menu id, the tap opens a popup and the chosen item's id becomes the action.
                if (resId == -1) {
                    actionButton.setOnClickListener((view) -> handleActionClick(callbacks, resId, view));
                } else {
                    actionButton.setOnClickListener((view) -> showPopupMenu(context, resId, callbacks, view));
                }
            }
        }

        private void handleActionClick(GenericStatusAdapterCallbacks callbacks, int resId, View view) {
            if (callbacks != null) callbacks.onItemMenuAction(getAdapterPosition(), resId);
        }

        private void showPopupMenu(Context context, int menuResId, GenericStatusAdapterCallbacks callbacks, View view) {
            // create popup
            PopupMenu popup = new PopupMenu(context, view);

            // inflate menu
            popup.getMenuInflater().inflate(menuResId, popup.getMenu());

            // Reads PopupMenu's private helper by reflection to force menu icons to show; any
            // failure is swallowed and the menu simply shows without icons.
            try {
                // get PopupMenu's private mPopup field
                Field field = PopupMenu.class.getDeclaredField("mPopup");

                // allow access to it
                field.setAccessible(true);

                // get the popup menu
                MenuPopupHelper menuPopupHelper = (MenuPopupHelper) field.get(popup);

                // enable icons
                menuPopupHelper.setForceShowIcon(true);
            } catch (Exception e) {
                // gracefully fail
            }

            popup.setOnMenuItemClickListener((item) -> handleMenuItemClick(callbacks, item));

            // show popup
            popup.show();
        }

        /**
         * Returns true, marking the click handled, only when callbacks exist to receive it.
         */
        private boolean handleMenuItemClick(GenericStatusAdapterCallbacks callbacks, MenuItem item) {
            if (callbacks != null) {
                callbacks.onItemMenuAction(getAdapterPosition(), item.getItemId());
                return true;
            }
            return false;
        }

        public void bindSwitchClick(GenericStatusAdapterSwitchCallbacks callbacks) {
            if (switchView != null) {
                switchView.setOnClickListener((view) -> handleSwitchChanged(callbacks, view));
            }
        }

        private void handleSwitchChanged(GenericStatusAdapterSwitchCallbacks callbacks, View view) {
            if (callbacks != null) callbacks.onItemSwitchChanged(getAdapterPosition(), ((Switch) view).isChecked());
        }
    }
}

package net.bratelor.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.bratelor.library.R;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Generic adapter to show data to the user
 *
 * @param <T1> the model to use in the adapter
 */
public class GenericDetailsSimpleAdapter<T1> extends RecyclerView.Adapter<GenericDetailsSimpleAdapter.ViewHolder>
{
    private final Context context;
    /**
     * May be null until add, addAll or setItems supplies a list. The list is stored and mutated
     * directly, so the caller's list changes too.
     */
    private List items;
    private final GenericDetailsAdapterCallbacks callbacks;
    private final GenericDetailsAdapterSwitchCallbacks switchCallbacks;

    public GenericDetailsSimpleAdapter(Context applicationContext, List data) {
        context = applicationContext;
        items = data;
        callbacks = null;
        switchCallbacks = null;
    }

    public GenericDetailsSimpleAdapter(Context applicationContext, List data, GenericDetailsAdapterCallbacks cbs) {
        context = applicationContext;
        items = data;
        callbacks = cbs;
        switchCallbacks = null;
    }

    public GenericDetailsSimpleAdapter(Context applicationContext, List data, GenericDetailsAdapterCallbacks cbs, GenericDetailsAdapterSwitchCallbacks switchCbs) {
        context = applicationContext;
        items = data;
        callbacks = cbs;
        switchCallbacks = switchCbs;
    }

    @Override
    public void onBindViewHolder(@NonNull final GenericDetailsSimpleAdapter.ViewHolder holder, int position) {
    }

    @Override
    public @NonNull GenericDetailsSimpleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Listeners are attached once per holder rather than on every bind. The ViewHolder paths
        // read getAdapterPosition at click time, so a recycled holder reports its current row.
        View v = createItemView(parent);
        ViewHolder vh = new ViewHolder(v);
        bindListeners(vh);
        return vh;
    }

    /**
     * Binds the listeners to the view holder
     *
     * @param vh the view holder to bind the listeners
     */
    protected void bindListeners(ViewHolder vh) {
        vh.setItemClickListener(callbacks);
        // getMenuResId is read only when a holder is created, so an override must return a value
        // that stays stable.
        vh.setupAction(callbacks, getContext(), getMenuResId());
        vh.setupSwitch(switchCallbacks);
    }

    /**
     * Creates a view of the item to populate
     *
     * @param parent the parent of the view, used to inflate the view
     * @return a inflated view to bind to the view holder
     */
    protected View createItemView(@NonNull ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_details_generic_list_item, parent, false);
    }

    /**
     * Returns the menu resource to inflate to the action
     *
     * @return the menu resource id to inflate for the item action, or -1 for no menu
     */
    protected int getMenuResId() {
        // -1 makes the action view report onMenuItemClick with item id -1 instead of opening a
        // popup.
        return -1;
    }

    /**
     * Removes an item at a position
     *
     * @param position the item position to remove
     * @return the removed item (NULL otherwise)
     */
    public Object removeAt(int position) {
        // A position at or past the end returns null without notifying RecyclerView.
        if (items != null && position >= 0 && items.size() > position) {
            Object item = items.remove(position);
            notifyItemRemoved(position);
            return item;
        }
        return null;
    }

    /**
     * Removes an item
     *
     * @param item the item to remove
     * @return TRUE remove successfully (FALSE otherwise)
     */
    public boolean remove(Object item) {
        return items != null && removeAt(items.indexOf(item)) != null;
    }

    /**
     * Adds an item
     *
     * @param item the item to add
     */
    public void add(Object item) {
        // Null items are ignored, so add never stores a null.
        if (items == null) items = new ArrayList();
        if (item != null) {
            // The size is read before inserting, so the notification names the new last row. With
            // 3 items, the new one is reported at 3.
            int pos = items.size();
            items.add(item);
            notifyItemInserted(pos);
        }
    }

    /**
     * Set all items
     *
     * @param srcItems a new list of items to set
     */
    public void setItems(List srcItems) {
        items = srcItems;
        if (items != null) notifyDataSetChanged();
    }

    /**
     * Adds items
     *
     * @param srcItems the items to add
     */
    public void addAll(List srcItems) {
        if (items == null) items = new ArrayList();
        if (srcItems != null) {
            // With 4 existing items and 2 added, rows 4 and 5 are reported as inserted.
            int pos = items.size();
            items.addAll(srcItems);
            notifyItemRangeInserted(pos, srcItems.size());
        }
    }

    public void clear() {
        if (items != null) items.clear();
        notifyDataSetChanged();
    }

    public GenericDetailsAdapterCallbacks getCallbacks() {
        return callbacks;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Cell was clicked for item
     *
     * @param vh the item view holder
     * @param position the id passed to the menu item callback
     * @param itemView the item view clicked
     */
    private void onItemClicked(ViewHolder vh, int position, View itemView) {
        if (callbacks != null)
            callbacks.onMenuItemClick(vh.getAdapterPosition(), position);
    }

    /**
     * Action was clicked for item
     *
     * @param vh the item view holder
     * @param itemView the item view clicked
     */
    private void onActionClicked(ViewHolder vh, View itemView) {
        if (callbacks != null)
            callbacks.onItemClick(vh.getAdapterPosition());
    }

    /**
     * Binds the menu click to the view
     *
     * @param vh the item view holder
     * @param view the view to handle the clicks for the menu item
     * @param position the position of the item
     */
    protected void bindItemClick(GenericDetailsSimpleAdapter.ViewHolder vh, View view, int position) {
        // This position is captured at binding time, not read at click time. A holder that later
        // moves still reports the captured value.
        view.setOnClickListener((View w) -> {
            onItemClicked(vh, position, w);
        });
    }

    /**
     * Binds the action click to the view
     *
     * @param vh the item view holder
     * @param view the view to handle the clicks for the action
     */
    protected void bindActionClick(GenericDetailsSimpleAdapter.ViewHolder vh, View view) {
        view.setOnClickListener((View w) -> {
            onActionClicked(vh, w);
        });
    }

    public List<T1> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * View holder of a generic details list item
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleView;
        public TextView categoryView;
        public TextView timeView;
        public TextView dateView;
        public ImageView screenshotView;
        public View actionView;
        public SwitchMaterial switchView;
        public ViewGroup itemLayout;

        public ViewHolder(View v) {
            super(v);
            // Any of these views may be absent from a custom item layout and then stays null.
            // setupAction and setupSwitch check for that.
            itemLayout = v.findViewById(R.id.details_list_item);
            titleView = v.findViewById(R.id.detail_title);
            screenshotView = v.findViewById(R.id.detail_screenshot);
            categoryView = v.findViewById(R.id.detail_category);
            dateView = v.findViewById(R.id.detail_date);
            timeView = v.findViewById(R.id.detail_time);
            actionView = v.findViewById(R.id.detail_action);
            switchView = v.findViewById(R.id.detail_switch);
        }

        /**
         * Handles a menu item click
         *
         * @param cbs the callbacks to trigger
         * @param item the item clicked
         * @return TRUE handled successfully (FALSE otherwise)
         */
        private boolean handleMenuItemClick(GenericDetailsAdapterCallbacks cbs, MenuItem item) {
            // NO_POSITION appears for a row already removed or while the adapter is updating. Such
            // clicks are dropped and reported as unhandled.
            if (cbs != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                cbs.onMenuItemClick(getAdapterPosition(), item.getItemId());
                return true;
            }
            return false;
        }

        /**
         * Shows the popup menu of the item
         *
         * @param context the context to use
         * @param menuId the menu to show
         * @param cbs the callbacks to trigger on item clicked
         * @param v the view to use to show the popup menu
         */
        private void showPopupMenu(Context context, int menuId, GenericDetailsAdapterCallbacks cbs, View v) {
            PopupMenu popup = new PopupMenu(context, v);
            popup.getMenuInflater().inflate(menuId, popup.getMenu());
            // enable icons on popup menus
            try {
                // PopupMenu offers no public way to force icons, so its private mPopup field is
                // read by reflection. If that lookup fails, the menu is still shown, only without
                // icons.
                Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
                mPopup.setAccessible(true);
                MenuPopupHelper mPopupMenuHelper = (MenuPopupHelper) mPopup.get(popup);
                mPopupMenuHelper.setForceShowIcon(true);
            } catch (Exception e) {
                LogHelper.logErrorWithThrowable("GenericDetailsSimpleAdapter","Failed to show icons for popup menu", e);
            }
            popup.setOnMenuItemClickListener((MenuItem item) -> {
                return handleMenuItemClick(cbs, item);
            });
            popup.show();
        }

        /**
         * Handles the action click when the item has no menu, reported as menu item -1
         *
         * @param cbs the callbacks to fire for the item
         * @param v the view clicked
         */
        private void handleActionClick(GenericDetailsAdapterCallbacks cbs, View v) {
            if (cbs != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                cbs.onMenuItemClick(getAdapterPosition(), -1);
        }

        /**
         * Handles a click on the whole item
         *
         * @param cbs the callbacks to fire for the item
         * @param v the view clicked
         */
        private void handleItemClick(GenericDetailsAdapterCallbacks cbs, View v) {
            // Unlike the menu and action paths, this path does not filter out NO_POSITION.
            // Callbacks may receive -1.
            if (cbs != null)
                cbs.onItemClick(getAdapterPosition());
        }

        /**
         * Get the action button
         *
         * @return the button action (NULL otherwise)
         */
        public ImageButton getActionButton() {
            // Only an ImageButton action is returned. Other action view types give null even
            // though they still receive click listeners.
            if (actionView instanceof ImageButton) {
                return (ImageButton) actionView;
            } else {
                return null;
            }
        }

        /**
         * Setup the action button
         *
         * @param cbs the callbacks to notify
         * @param context the context to use
         * @param menuId the menu id to inflate
         */
        public void setupAction(GenericDetailsAdapterCallbacks cbs, Context context, int menuId) {
            if (actionView != null) {
                // -1 is the no-menu value from getMenuResId. The click is reported directly
                // instead of showing a popup.
                if (menuId == -1) {
                    actionView.setOnClickListener((v) -> {
                        handleActionClick(cbs, v);
                    });
                } else {
                    actionView.setOnClickListener((v) -> {
                        // menuId and context are captured here, so the popup always inflates the
                        // menu chosen when the holder was created.
                        showPopupMenu(context, menuId, cbs, v);
                    });
                }
            }
        }

        /**
         * Handles a touch event on the switch
         *
         * @param cbs the callback to notify
         * @param v the view being touched
         * @param event the motion event
         * @return always FALSE so the touch is not consumed
         */
        private boolean handleSwitchTouch(GenericDetailsAdapterSwitchCallbacks cbs, View v, MotionEvent event) {
            // A touch listener runs before the switch handles the event and toggles, so the
            // reported value is the state it is about to take. A checked switch reports false.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The cast holds because this listener is only installed on switchView.
                if (cbs != null)
                    cbs.onSwitchChanged(getAdapterPosition(), !((SwitchMaterial) v).isChecked());
            }
            return false;
        }

        /**
         * Sets the item to notify the clicks
         *
         * @param cbs the callbacks to notify
         */
        public void setItemClickListener(GenericDetailsAdapterCallbacks cbs) {
            if (itemView != null) {
                itemView.setOnClickListener((v) -> {
                    handleItemClick(cbs, v);
                });
            }
        }

        /**
         * Sets the switch to notify its changes
         *
         * @param cbs the callbacks to notify
         */
        public void setupSwitch(GenericDetailsAdapterSwitchCallbacks cbs) {
            if (switchView != null) {
                switchView.setOnTouchListener((v,event) -> {
                    return handleSwitchTouch(cbs, v, event);
                });
            }
        }
    }

    /**
     * Generic Adapter callbacks
     */
    public interface GenericDetailsAdapterCallbacks
    {
        /**
         * Callback triggered when a menu item is clicked in an position
         *
         * @param position the position of the item clicked
         * @param itemId the menu item id clicked (-1 when the action has no menu)
         */
        void onMenuItemClick(int position, int itemId);

        /**
         * Callback triggered when an item is clicked
         *
         * @param position the position of the item clicked
         */
        void onItemClick(int position);
    }

    /**
     * Generic Adapter callbacks related to a switch view
     */
    public interface GenericDetailsAdapterSwitchCallbacks
    {
        /**
         * Callback triggered when the switch of an item is toggled
         *
         * @param position the position of the item
         * @param checked TRUE switch is checked (FALSE otherwise)
         */
        void onSwitchChanged(int position, boolean checked);
    }
}

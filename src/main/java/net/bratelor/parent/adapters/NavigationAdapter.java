package net.bratelor.parent.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;

/**
 * Navigation list adapter
 *
 */
public class NavigationAdapter extends ArrayAdapter<String> {

    /**
     * Page enabled states
     */
    private List<Boolean> enabledStates;

    /**
     * Default constructor
     * @param aContext context
     * @param resource resource id
     * @param textViewResourceId text view resource id
     * @param objects items
     */
    public NavigationAdapter(Context aContext, int resource, int textViewResourceId, String[] objects) {
        super(aContext, resource, textViewResourceId, new ArrayList<>(Arrays.asList(objects)));

        // enabledStates runs parallel to the items: one flag per item, in the same order, and
        // every add, remove and clear must keep both lists the same size.
        if(null != objects) {
            Boolean[] array = new Boolean[objects.length];
            // A new Boolean array holds only nulls, so the fill below is needed before any flag is
            // unboxed.
            enabledStates = new ArrayList<>(Arrays.asList(array));

            Collections.fill(enabledStates, true);
        }
    }

    /**
     * Add item
     * @param object  new item
     */
    @Override
    public void add(String object) {
        // Covers both a null list, when the constructor got no array, and a cleared one.
        if(LibraryHelper.isEmpty(enabledStates)) {
            enabledStates = new ArrayList<>(1);
        }

        enabledStates.add(true);
        super.add(object);
    }

    /**
     * Add all
     * @param collection  collection
     */
    @Override
    public void addAll(Collection<? extends String> collection) {
        if(LibraryHelper.isEmpty(enabledStates)) {
            enabledStates = new ArrayList<>(collection.size());
        }

        // Adds one true flag for each new item so the flags stay aligned with the items.
        List<Boolean> list = new ArrayList<>(Arrays.asList(new Boolean[collection.size()]));

        Collections.fill(list, true);

        enabledStates.addAll(list);

        super.addAll(collection);
    }

    /**
     * Is about item ?
     * @param position position
     * @return false if not about, otherwise true
     */
    public boolean isAboutItem(final int position) {
        // Items are matched by their localized title, so the check depends on the displayed
        // string.
        return getItem(position).equals(getContext().getString(R.string.parent_navigation_item_about));
    }

    /**
     * Is exit item ?
     * @param position position
     * @return false if not exit, otherwise true
     */
    public boolean isExitItem(final int position) {
        return getItem(position).equals(getContext().getString(R.string.parent_navigation_item_exit));
    }

    /**
     * Remove all items
     */
    @Override
    public void clear() {
        if(!LibraryHelper.isEmpty(enabledStates)) {
            enabledStates.clear();
        }

        super.clear();
    }

    /**
     * Is apps list item ?
     * @param position position
     * @return false if not apps list, otherwise true
     */
    public boolean isAppsListItem(final int position) {
        return getItem(position).equals(getContext().getString(R.string.parent_navigation_item_apps_list));
    }

    /**
     * Is notifications item ?
     * @param position position
     * @return false if not notifications, otherwise true
     */
    public boolean isNotificationsItem(final int position) {
        return getItem(position).equals(getContext().getString(R.string.parent_navigation_item_notifications));
    }

    /**
     * Is remote pin item ?
     * @param position position
     * @return false if not remote pin, otherwise true
     */
    public boolean isRemotePinItem(final int position) {
        return getItem(position).equals(getContext().getString(R.string.parent_navigation_item_remote_pin));
    }

    /**
     * Is settings item ?
     * @param position position
     * @return false if not settings, otherwise true
     */
    public boolean isSettingsItem(final int position) {
        return getItem(position).equals(getContext().getString(R.string.parent_navigation_item_settings));
    }

    /**
     * Get display view
     * @param position    position
     * @param convertView converted view
     * @param parent  parent
     * @return view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        final TextView titleView = view.findViewById(R.id.navigation_title);

        // Only the exit item gets an icon here.
        final ImageView iconView = view.findViewById(R.id.navigation_icon);
        if(isExitItem(position)) {
            iconView.setImageResource(R.drawable.parent_ic_menu_exit);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        titleView.setText(getItem(position));

        // Enabled items use the dark text color and disabled ones the regular color.
        if(isEnabled(position)) {
            titleView.setTextColor(getContext().getResources().getColor(R.color.parent_primary_text_color_dark));
        } else {
            titleView.setTextColor(getContext().getResources().getColor(R.color.parent_primary_text_color));
        }

        return view;
    }

    /**
     * Is gmode item ?
     * @param position position
     * @return false if not gmode, otherwise true
     */
    public boolean isGmodeItem(final int position) {
        return getItem(position).equals(getContext().getString(R.string.parent_navigation_item_gmode));
    }

    /**
     * Is support item ?
     * @param position position
     * @return false if not support, otherwise true
     */
    public boolean isSupportItem(final int position) {
        return getItem(position).equals(getContext().getString(R.string.parent_navigation_item_support));
    }

    /**
     * Is item enabled ?
     * @param position    position
     * @return false if not enabled, otherwise true
     */
    @Override
    public boolean isEnabled(int position) {
        // With no flags kept, the default ArrayAdapter answer is used; otherwise the flag at the
        // same position decides.
        return !LibraryHelper.isEmpty(enabledStates) ? enabledStates.get(position) : super.isEnabled(position);
    }

    /**
     * Remove item
     * @param object  object
     */
    @Override
    public void remove(String object) {
        if(!LibraryHelper.isEmpty(enabledStates)) {
            // The index must be read before super.remove, because after removal the item is no
            // longer found.
            int position = getPosition(object);
            enabledStates.remove(position);
        }

        super.remove(object);
    }

    /**
     * Set enabled state at position
     * @param position position
     * @param enabled enabled state
     */
    public void setEnabledAt(int position, boolean enabled) {
        // With no flags kept, the call does nothing and the list is not redrawn.
        if(!LibraryHelper.isEmpty(enabledStates)) {
            enabledStates.set(position, enabled);
            notifyDataSetChanged();
        }
    }

    /**
     * Set enabled state for item at title
     * @param title title
     * @param enabled enabled state
     */
    public void setEnabled(String title, boolean enabled) {
        // The position is found by title, so the first item with that exact title is the one
        // changed.
        int position = getPosition(title);
        setEnabledAt(position, enabled);
    }
}

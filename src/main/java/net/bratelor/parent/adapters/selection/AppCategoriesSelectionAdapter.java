/*
 * Shows categories as rows with a group title and icon, and puts a check image on each row whose
 * category ID is in the selection list. The selection list is shared state: setSelectedIds
 * installs a caller's list, addSelectedId and toggleCategory edit it, and onBindViewHolder reads
 * it on each bind. Nothing here redraws rows after the selection changes, so the caller must have
 * rows bound again to see the change.
 */
package net.bratelor.parent.adapters.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.parent.models.Category;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.utils.helpers.DomainHelper;

/**
 * Apps categories selection
 *
 */
public class AppCategoriesSelectionAdapter extends GenericDetailsSimpleAdapter<Category> {

    /**
     * Raw list of selected category IDs; it is null until it is set or until the first ID is
     * added.
     */
    private List selectedIds;

    /**
     * Constructor
     *
     * @param context  application context reference
     * @param callback view callback
     */
    public AppCategoriesSelectionAdapter(Context context, GenericDetailsAdapterCallbacks callback) {
        super(context, null, callback);
    }

    @Override
    protected android.view.View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_view_details_rules_category_list_item, parent, false);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = getItems().get(position);
        holder.titleView.setText(DomainHelper.getAppsGroupTitleResId(getContext(), category.group));
        holder.screenshotView.setImageResource(DomainHelper.getGroupIconRes(getContext(), category.group));
        // The else branch clears the image so a recycled row never keeps the check image of a
        // category it showed before.
        if (!LibraryHelper.isCollectionEmpty(selectedIds) && selectedIds.contains(category.id)) {
            holder.getActionButton().setImageResource(R.drawable.parent_checkbox_rules_on);
        } else {
            holder.getActionButton().setImageDrawable(null);
        }
    }

    /**
     * Add selected category to the list
     *
     * @param id category ID
     */
    public void addSelectedId(Long id) {
        // A list that the helper reports as empty is replaced by a new one, so after this call
        // getSelectedIds may return a different instance than the one passed to setSelectedIds.
        if (LibraryHelper.isCollectionEmpty(selectedIds)) {
            selectedIds = new ArrayList<>();
        }
        selectedIds.add(id);
    }

    /**
     * Get selected category IDs
     */
    public List getSelectedIds() {
        return selectedIds;
    }

    /**
     * Set selected category IDs
     *
     * @param selectedIds the list of selected IDs
     */
    public void setSelectedIds(List selectedIds) {
        this.selectedIds = selectedIds;
    }

    /**
     * Toggle selected category
     *
     * @param category the category
     */
    public void toggleCategory(Category category) {
        if (category == null) {
            return;
        }
        // Toggling works on IDs and ignores a null category: with selection [3, 7], toggling
        // category 7 leaves [3], and then toggling 5 gives [3, 5].
        if (!LibraryHelper.isCollectionEmpty(selectedIds) && selectedIds.contains(category.id)) {
            selectedIds.remove(category.id);
        } else {
            addSelectedId(category.id);
        }
    }
}

/*
 * Shows applications as rows with a name and an icon loaded through Picasso, and paints the
 * background of rows whose application ID is selected with a theme color. The adapter runs in one
 * of two modes fixed at construction. Multi-selection keeps the caller's list and toggles IDs in
 * and out. Single-selection keeps at most one ID in a list of its own. onBindViewHolder reads the
 * selection on each bind, but selection changes do not redraw rows here.
 */
package net.bratelor.parent.adapters.selection;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.parent.models.Application;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.utils.graphics.RoundedTransformation;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.library.utils.helpers.ViewHelper;
import net.bratelor.parent.R;

/**
 * Apps selection
 *
 */
public class AppsSelectionAdapter extends GenericDetailsSimpleAdapter<Application> {

    /**
     * Raw list of selected application IDs; it is null until it is set or until the first ID is
     * added.
     */
    private List selectedIds;
    /**
     * Fixed at construction; it decides how setSelectedIds and toggleApplication treat the list.
     */
    private boolean singleSelection;
    private int selectionColor;

    /**
     * Constructor
     *
     * @param context  application context reference
     * @param callback view callback
     */
    public AppsSelectionAdapter(Context context, GenericDetailsAdapterCallbacks callback) {
        this(context, callback, false);
    }

    /**
     * Constructor
     *
     * @param context         application context reference
     * @param callback        view callback
     * @param singleSelection single selection flag
     */
    public AppsSelectionAdapter(Context context, GenericDetailsAdapterCallbacks callback, boolean singleSelection) {
        super(context, null, callback);
        this.singleSelection = singleSelection;
        this.selectionColor = resolveSelectionColor(context);
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_view_dialog_apps_list_item, parent, false);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Application application = getItems().get(position);
        SpannableString title = new SpannableString(StringHelper.getActivityOrDefault(getContext(), application.name));
        holder.titleView.setText(title);

        // An application with a null or empty icon URL gets the placeholder drawable at the same
        // size, without the rounded transformation.
        if (!TextUtils.isEmpty(application.icon)) {
            // Loads the icon resized to the icon-size dimension on both sides and rounds it using
            // the radius dimension read in pixels.
            Picasso.get()
                    .load(application.icon)
                    .resizeDimen(R.dimen.parent_details_icon_size, R.dimen.parent_details_icon_size)
                    .transform(new RoundedTransformation(
                            getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_image_round_radius), 0))
                    .into(holder.screenshotView);
        } else {
            Picasso.get()
                    .load(R.drawable.parent_im_placeholder)
                    .resizeDimen(R.dimen.parent_details_icon_size, R.dimen.parent_details_icon_size)
                    .into(holder.screenshotView);
        }

        // Both branches set a color so a recycled row does not keep the highlight of a row it
        // showed earlier.
        if (!LibraryHelper.isCollectionEmpty(selectedIds) && selectedIds.contains(application.id)) {
            holder.itemLayout.setBackgroundColor(selectionColor);
        } else {
            holder.itemLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Try to resolve selection color, falls back to the accent color
     *
     * @param context application context
     * @return resolved color
     */
    private int resolveSelectionColor(Context context) {
        // A result of -1 from the theme helper counts as unresolved, and the accent color is used
        // instead.
        final int selectionColor = ViewHelper.resolveThemeColor(context, R.attr.parentSelectionColor);
        if (selectionColor == -1) {
            return ViewHelper.resolveThemeColor(context, R.attr.colorAccent);
        }
        return selectionColor;
    }

    /**
     * Add selected application to the list
     *
     * @param id application ID
     */
    private void addSelectedId(Long id) {
        // Only null triggers a new list here; an existing empty list is reused.
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        selectedIds.add(id);
    }

    /**
     * Get selected apps IDs
     */
    public List getSelectedIds() {
        return selectedIds;
    }

    /**
     * Set selected app IDs
     *
     * @param selectedIds the list of selected IDs
     */
    public void setSelectedIds(List selectedIds) {
        // In single mode only the first ID is kept, and it is copied into this adapter's own list:
        // passing [5, 9] leaves [5], and passing an empty or null list leaves the selection empty.
        if (singleSelection) {
            if (!LibraryHelper.isCollectionEmpty(this.selectedIds)) {
                this.selectedIds.clear();
            }
            if (!LibraryHelper.isCollectionEmpty(selectedIds)) {
                addSelectedId((Long) selectedIds.get(0));
            }
        } else {
            this.selectedIds = selectedIds;
        }
    }

    /**
     * Toggle selected application
     *
     * @param application the application
     */
    public void toggleApplication(Application application) {
        if (application == null) {
            return;
        }
        // In single mode toggling never deselects: with [4] selected, toggling app 4 gives [4]
        // again, and toggling app 8 gives [8].
        if (singleSelection) {
            if (!LibraryHelper.isCollectionEmpty(selectedIds)) {
                selectedIds.clear();
            }
            addSelectedId(application.id);
        } else if (!LibraryHelper.isCollectionEmpty(selectedIds) && selectedIds.contains(application.id)) {
            selectedIds.remove(application.id);
        } else {
            addSelectedId(application.id);
        }
    }
}

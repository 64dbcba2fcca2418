/*
 * Binds each profile application usage record to a list row, using the record's application id to
 * find the matching Application through findDomain and its first category through findCategory.
 * Names, icons, group titles and mode colours only appear once setDomains and setCategories have
 * supplied data. The icon is loaded with Picasso and the usage duration is formatted from seconds.
 * Blocked and pending records swap the row background and padding, and the first bind stores the
 * layout's default look so that restoreRowDefaults can put it back on recycled rows.
 */
package net.bratelor.parent.adapters.details;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import net.bratelor.api.parent.models.Application;
import net.bratelor.api.parent.models.Category;
import net.bratelor.api.parent.models.ProfileApplication;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.utils.graphics.RoundedTransformation;
import net.bratelor.library.utils.helpers.DateHelper;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.utils.helpers.DomainHelper;

/**
 * Adapter for apps tracking
 */
public class AppsDetailsAdapter extends net.bratelor.parent.adapters.details.GenericDetailsAdapter<ProfileApplication, Application> {

    /**
     * Constructor
     *
     * @param context   Context
     * @param callbacks Item click callback interface
     */
    public AppsDetailsAdapter(final Context context,
                              final GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks callbacks) {
        // No item list is given here, so the adapter starts without items.
        super(context, null, callbacks);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.parent_apps_rules_action;
    }

    @Override
    public void onBindViewHolder(GenericDetailsSimpleAdapter.ViewHolder holder, int position) {
        final ProfileApplication item = getItems().get(position);
        // item.application holds the application id. A null result means the domain set has no
        // such id, and then the title, icon, category and colour are not set in this bind.
        final Application app = findDomain(item.application);
        if(app != null) {
            final SpannableString s = new SpannableString(StringHelper.getActivityOrDefault(getContext(), app.name));
            holder.titleView.setText(StringHelper.underline(s));
            // TextUtils.isEmpty is true for both null and "", so a missing icon URL falls through
            // to the local placeholder.
            if (!TextUtils.isEmpty(app.icon)) {
                // fit scales the image to the size of the target view, and the corner radius comes
                // from a dimension resource so it follows screen density.
                Picasso.get()
                        .load(app.icon)
                        .fit()
                        .transform(new RoundedTransformation(
                                getContext()
                                        .getResources()
                                        .getDimensionPixelSize(R.dimen.parent_details_image_round_radius), 0))
                        .into(holder.screenshotView);
            } else {
                Picasso.get()
                        .load(R.drawable.parent_im_placeholder)
                        .fit()
                        .centerCrop()
                        .into(holder.screenshotView);
            }
            // path stays null when the app has no categories or the first category id is not in
            // the category list, and null is then passed to getActivityOrDefault.
            String path = null;
            if(!LibraryHelper.isEmpty(app.categories)) {
                // Only the first category id is used; any further ids are ignored for the group
                // title.
                final Category category = findCategory(app.categories.get(0));
                if(category != null) {
                    path = DomainHelper.getAppsGroupTitle(getContext(), category.group);
                }
            }
            holder.categoryView.setText(StringHelper.getActivityOrDefault(getContext(), path));

            // 1 - black list, 2 - white list, 3 - in review
            if (app.mode == 1) {
                // Mode 1 uses the caution colour, mode 2 green and mode 3 yellow. Any other value,
                // for example 0, falls to the dark primary text colour, so a recycled row never
                // keeps the previous row's colour.
                holder.titleView.setTextColor(getContext().getResources().getColor(R.color.parent_bg_dashboard_caution));
            } else if (app.mode == 2) {
                holder.titleView.setTextColor(getContext().getResources().getColor(R.color.parent_bg_dashboard_green));
            } else if (app.mode == 3) {
                holder.titleView.setTextColor(getContext().getResources().getColor(R.color.parent_yellow_text_color));
            } else {
                holder.titleView.setTextColor(getContext().getResources().getColor(R.color.parent_primary_text_color_dark));
            }
        }

        holder.dateView.setText(
                StringHelper.formatDateTimeLocalized(item.date,
                        getContext()));
        CharSequence duration;
        // duration is stored in seconds and scaled to milliseconds before formatting, so 90
        // becomes 90000.
        duration = DateHelper.formatDurationDefault(getContext(), item.duration * 1000, 7);
        holder.timeView.setText(duration);

        // This must run before any background or padding change below, so that the captured
        // defaults are those of the freshly inflated layout.
        keepRowDefaults(holder);

        // Blocked is tested first, so a record that is both blocked and pending gets the blocked
        // look.
        if (item.isBlocked()) {
            holder.itemLayout.setBackgroundResource(R.drawable.parent_bg_details_list_item_blocked);
            // Padding is set explicitly after the background because a background drawable can
            // replace the view's padding with its own.
            holder.itemLayout.setPaddingRelative(getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_outer_left_margin),
                    getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_space_between_content_margin),
                    getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_outer_horizontal_margin),
                    getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_space_between_content_margin));

        } else if (item.isPending()) {
            holder.itemLayout.setBackgroundResource(R.drawable.parent_bg_details_list_item_approved);
            holder.itemLayout.setPaddingRelative(getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_outer_left_margin),
                    getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_space_between_content_margin),
                    getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_outer_horizontal_margin),
                    getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_space_between_content_margin));
        } else {
            // Rows in neither state get the stored default background and padding, which undoes a
            // blocked or pending look left by an earlier binding of the same recycled view.
            restoreRowDefaults(holder);
        }
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params are resolved.
        return LayoutInflater.from(parent.getContext()).inflate(
                R.layout.parent_view_details_apps_list_item,
                parent,
                false
        );
    }
}

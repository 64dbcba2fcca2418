/*
 * Binds Application objects directly to rows of an alternative layout. Each row gets an underlined
 * name, an icon loaded with Picasso or a placeholder, and a background colour plus a mode label in
 * dateView, both chosen from the app's mode. Every mode branch sets the background, the label text
 * and its visibility, so recycled rows take only the current app's look.
 */
package net.bratelor.parent.adapters.details;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import net.bratelor.api.parent.models.Application;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.utils.graphics.RoundedTransformation;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.R;

/**
 * Adapter for apps tracking
 */
public class AppsListDetailsAdapter extends net.bratelor.parent.adapters.details.GenericDetailsAdapter<Application, Application> {

    /**
     * Constructor
     *
     * @param context   Context
     * @param callbacks Item click callback interface
     */
    public AppsListDetailsAdapter(final Context context,
                                  final GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks callbacks) {
        // No item list is passed, so rows appear only after items are supplied to the base
        // adapter.
        super(context, null, callbacks);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.parent_apps_rules_action;
    }

    @Override
    public void onBindViewHolder(GenericDetailsSimpleAdapter.ViewHolder holder, int position) {
        // Resources are fetched once and reused for the colour lookups below.
        final Resources resources = getContext().getResources();

        final Application item = getItems().get(position);

        // The name goes through getActivityOrDefault before being underlined, so a null name is
        // handled by that helper rather than here.
        final SpannableString s = new SpannableString(StringHelper.getActivityOrDefault(getContext(), item.name));
        holder.titleView.setText(StringHelper.underline(s));
        // A null or empty icon URL loads the local placeholder with centerCrop instead of the
        // rounded remote image.
        if (!TextUtils.isEmpty(item.icon)) {
            Picasso.get()
                    .load(item.icon)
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

        // 1 - black list, 2 - white list, 3 - in review
        if (item.mode == 2) {
            // Mode 2 gets a light green background with the white-list label, mode 1 the chat
            // light colour with the black-list label, and mode 3 light yellow with the in-review
            // label.
            holder.itemLayout.setBackgroundColor(resources.getColor(R.color.parent_green_text_color_light));
            holder.dateView.setText(R.string.parent_apps_mode_title_white);
            holder.dateView.setVisibility(View.VISIBLE);
        } else if (item.mode == 1) {
            holder.itemLayout.setBackgroundColor(resources.getColor(R.color.parent_chat_text_color_light));
            holder.dateView.setText(R.string.parent_apps_mode_title_black);
            holder.dateView.setVisibility(View.VISIBLE);
        } else if (item.mode == 3) {
            holder.itemLayout.setBackgroundColor(resources.getColor(R.color.parent_yellow_text_color_light));
            holder.dateView.setText(R.string.parent_apps_mode_title_in_review);
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            // Any other mode clears the background and hides the label with GONE, so it takes no
            // space in the row.
            holder.itemLayout.setBackground(null);
            holder.dateView.setText(null);
            holder.dateView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        // This uses the alternative apps row layout instead of the one used by AppsDetailsAdapter.
        return LayoutInflater.from(parent.getContext()).inflate(
                R.layout.parent_view_details_apps_list_item_alt,
                parent,
                false
        );
    }
}

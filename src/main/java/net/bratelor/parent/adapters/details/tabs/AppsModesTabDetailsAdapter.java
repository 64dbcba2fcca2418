package net.bratelor.parent.adapters.details.tabs;

import android.content.Context;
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
import net.bratelor.parent.adapters.details.GenericDetailsAdapter;

/**
 * Adapter for the tab with the application modes
 *
 */
public class AppsModesTabDetailsAdapter extends GenericDetailsAdapter<Application, Application> {

    /**
     * Constructor
     *
     * @param context   our context
     */
    public AppsModesTabDetailsAdapter(Context context, GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks callbacks) {
        // No initial items are passed, unlike the chat and rules adapters, which take a list in
        // their constructors.
        super(context, null, callbacks);
    }

    /**
     * Returns the resource id for the menu item
     *
     * @return  menu id
     */
    @Override
    protected int getMenuResId() {
        // This tab supplies its own action menu; none of the other tab adapters here override this
        // method.
        return R.menu.parent_apps_modes_action;
    }

    /**
     * Called when binding a ViewHolder
     *
     * @param holder    ViewHolder that needs to be bound
     * @param position  position in our dataset to use
     */
    @Override
    public void onBindViewHolder(GenericDetailsSimpleAdapter.ViewHolder holder, int position) {
        // get item
        Application item = getItems().get(position);
        // Null entries are skipped, and the holder's views are left as they were.
        if( item != null ) {

            // get item name and set to title
            SpannableString itemTitle = new SpannableString(StringHelper.getActivityOrDefault(getContext(), item.name));
            holder.titleView.setText(itemTitle);

            //load app's icon
            if(!TextUtils.isEmpty(item.icon)){
                // corner radius for the icon
                final int roundingSize = getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_image_round_radius);

                // Both branches load into screenshotView, so a recycled row with no icon URL gets
                // the placeholder instead of keeping the previous app's icon.
                Picasso.get()
                    .load(item.icon)
                    .fit()
                    .transform(new RoundedTransformation(roundingSize, 0))
                    .into(holder.screenshotView);
            }
            else{
                //display a placeholder
                Picasso.get()
                        .load(R.drawable.parent_im_placeholder)
                        .fit()
                        .centerCrop()
                        .into(holder.screenshotView);
            }
        }
    }

    /**
     * Called while creating ViewHolder
     *
     * @param parent    view parent
     *
     * @return inflated view
     */
    @Override
    protected View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parent_view_tabs_apps_modes_list_item, parent, false);
    }
}

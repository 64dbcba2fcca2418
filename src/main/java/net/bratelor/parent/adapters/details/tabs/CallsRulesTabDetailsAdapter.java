package net.bratelor.parent.adapters.details.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.bratelor.api.parent.models.Domain;
import net.bratelor.api.parent.models.ProfileCallLimitNumber;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.details.GenericDetailsAdapter;

/**
 * Adapter for the tab with the Calls Rules
 *
 */
public class CallsRulesTabDetailsAdapter extends GenericDetailsAdapter<ProfileCallLimitNumber, Domain> {



    /**
     * Constructor
     *
     * @param context   our context
     */
    public CallsRulesTabDetailsAdapter(Context context, GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks callbacks) {
        // No initial items are passed here; the list comes from the base class.
        super(context, null, callbacks);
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
        ProfileCallLimitNumber item = getItems().get(position);

        // There is no null check on the item, unlike in the apps modes adapter, so this list must
        // not hold null entries.
        holder.titleView.setText(item.number);

        // The label is passed through getActivityOrDefault rather than set directly, as the other
        // tabs do for values that may be absent.
        holder.categoryView.setText(StringHelper.getActivityOrDefault(getContext(), item.label));

        //display action menu button
        holder.actionView.setVisibility(View.VISIBLE);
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
                .inflate(R.layout.parent_view_tabs_calls_rules_list_item, parent, false);
    }
}

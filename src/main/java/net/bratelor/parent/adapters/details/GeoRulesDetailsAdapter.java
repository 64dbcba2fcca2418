/*
 * Lists geofence rules in the same row layout that geo events use. Each row shows the rule name,
 * an icon that DomainHelper picks from the rule type, a fixed edit label in the date slot, and a
 * visible action view. The callbacks are passed to the base adapter.
 */
package net.bratelor.parent.adapters.details;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.bratelor.api.parent.models.Application;
import net.bratelor.api.parent.models.ProfileGeoRule;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.parent.R;
import net.bratelor.parent.utils.helpers.DomainHelper;

public class GeoRulesDetailsAdapter extends GenericDetailsAdapter<ProfileGeoRule, Application>
{
    public GeoRulesDetailsAdapter(Context context, GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks callbacks)
    {
        super(context, null, callbacks);
    }

    @Override
    protected View createItemView(ViewGroup parent)
    {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_view_details_geo_list_item, parent, false);
    }

    @Override
    public void onBindViewHolder(GenericDetailsSimpleAdapter.ViewHolder holder, int position)
    {
        ProfileGeoRule rule = (ProfileGeoRule)getItems().get(position);

        String ruleName = rule.name;
        holder.titleView.setText(ruleName);

        // The drawable comes entirely from DomainHelper for the rule's type, so any new rule type
        // needs a mapping there.
        Drawable imageDrawable = DomainHelper.getGeoDrawable(getContext(), rule.type);
        holder.screenshotView.setImageDrawable(imageDrawable);

        //put edit text
        holder.dateView.setText(getContext().getString(R.string.parent_geo_edit_action));
        // Set to visible on every bind, so the action view always shows for rule rows.
        holder.actionView.setVisibility(View.VISIBLE);
    }
}

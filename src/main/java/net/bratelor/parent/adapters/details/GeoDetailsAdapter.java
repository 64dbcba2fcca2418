/*
 * Binds geofence events into list rows. Each row gets an enter or leave label with a matching icon
 * and a localized timestamp. The label can be followed by the bold, quoted name of the rule whose
 * ruleId equals the event's geoId. The rule list is held by reference and searched on every bind,
 * so rule names appear only for rows bound after setRules has supplied the list.
 */
package net.bratelor.parent.adapters.details;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.bratelor.api.parent.models.Application;
import net.bratelor.api.parent.models.ProfileGeo;
import net.bratelor.api.parent.models.ProfileGeoRule;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.R;

public class GeoDetailsAdapter extends GenericDetailsAdapter<ProfileGeo, Application>
{
    /**
     * Local rules
     */
    private List rules;

    /**
     * Ctor
     */
    public GeoDetailsAdapter(Context context)
    {
        super(context, null);
    }

    @Override
    protected View createItemView(ViewGroup parent)
    {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_view_details_geo_list_item, parent,
                                                                false);
    }

    @Override
    public void onBindViewHolder(GenericDetailsSimpleAdapter.ViewHolder holder, int position)
    {
        ProfileGeo geo = (ProfileGeo)getItems().get(position);
        // An action other than "E" or "L" leaves the label empty and does not set the icon, so the
        // row keeps whatever image the view already had.
        String action = "";
        if(TextUtils.equals(geo.action, "E"))
        {
            action = getContext().getString(R.string.parent_action_enter);
            holder.screenshotView.setImageResource(R.drawable.parent_ic_geo_in);
        }
        else if(TextUtils.equals(geo.action, "L"))
        {
            action = getContext().getString(R.string.parent_action_leave);
            holder.screenshotView.setImageResource(R.drawable.parent_ic_geo_out);
        }

        SpannableStringBuilder geoAction = new SpannableStringBuilder(action);
        if (!LibraryHelper.isEmpty(rules))
        {
            // append the name of the first matching rule in bold
            for (Object rule: rules)
            {
                // Every event's geoId must be non-null, since equals is called on it. Each rule
                // must be a ProfileGeoRule, or the cast throws.
                if(geo.geoId.equals(((ProfileGeoRule) rule).ruleId))
                {
                    geoAction.append(" \"").append(((ProfileGeoRule) rule).name).append("\"");
                    // The span starts one past the action text, skipping the space. For example,
                    // "Entered" (7 chars) plus name Home gives `Entered "Home"` (14 chars), and
                    // the bold span covers 8..14, which is `"Home"` with its quotes.
                    geoAction.setSpan(new StyleSpan(Typeface.BOLD), action.length() + 1, geoAction.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Only the first rule with a matching id is appended, so a duplicate ruleId
                    // never adds a second name.
                    break;
                }
            }
        }

        holder.titleView.setText(geoAction);
        //put date
        holder.dateView.setText(StringHelper.formatDateTimeLocalized(geo.getDate(), getContext()));
    }

    public List getRules()
    {
        return rules;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up on the next bind.
     */
    public void setRules(List rules)
    {
        this.rules = rules;
    }
}

/*
 * Binds child profiles into rows with an avatar, the name, a colored status line and a switch that
 * mirrors profile.gmodeEnabled. For enabled profiles the status line names the YouTube account,
 * when the list given to setSocials holds a YT entry for that profile. That list is scanned on
 * each bind. Both the item callbacks and the switch callbacks are handed to the base adapter.
 */
package net.bratelor.parent.adapters.details;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.bratelor.api.parent.models.Domain;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.Social;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.utils.graphics.CircleTransformation;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;

public class GmodeDetailsAdapter extends GenericDetailsAdapter<Profile, Domain>
{
    /**
     * list of social
     */
    private List socials;

    public GmodeDetailsAdapter(Context context, List items,
                               GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks callbacks,
                               GenericDetailsSimpleAdapter.GenericDetailsAdapterSwitchCallbacks switchCallbacks)
    {
        super(context, items, callbacks, switchCallbacks);
    }

    @Override
    protected View createItemView(ViewGroup parent)
    {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_view_details_gmode_list_item, parent, false);
    }

    @Override
    public void onBindViewHolder(GenericDetailsSimpleAdapter.ViewHolder holder, int position)
    {
        Resources resources = getContext().getResources();
        Profile profile = (Profile)getItems().get(position);
        // Avatar order: the profile's avatar URL first, then the girl placeholder when gender is
        // exactly "F", otherwise the boy placeholder. All three are cropped to a circle.
        if(profile.avatar != null)
        {
            Picasso.get().load(profile.avatar)
                   .transform(new CircleTransformation())
                   .into(holder.screenshotView);
        }
        else if(TextUtils.equals(profile.gender, "F"))
        {
            Picasso.get().load(R.drawable.parent_im_placeholder_girl)
                   .transform(new CircleTransformation())
                   .into(holder.screenshotView);
        }
        else
        {
            Picasso.get().load(R.drawable.parent_im_placeholder_boy)
                   .transform(new CircleTransformation())
                   .into(holder.screenshotView);
        }

        holder.titleView.setText(profile.name);

        if(profile.gmodeEnabled)
        {
            String enabledText = resources.getString(R.string.parent_gmode_on);
            String yt = findYoutubeAccount(socials, profile);
            // With no YouTube account found (null or empty id), the plain "on" text is kept.
            if(!TextUtils.isEmpty(yt))
            {
                // The account's external id is inserted into the parent_gmode_on_account format
                // string.
                enabledText = String.format(resources.getString(R.string.parent_gmode_on_account), yt);
            }

            holder.categoryView.setText(enabledText);
            // Green for enabled and the caution color for disabled. Both branches set text and
            // color, so a reused row never keeps the other state's look.
            holder.categoryView.setTextColor(getContext().getResources().getColor(R.color.parent_bg_dashboard_green_dark));
        }
        else
        {
            holder.categoryView.setText(R.string.parent_gmode_off);
            holder.categoryView.setTextColor(getContext().getResources().getColor(R.color.parent_bg_dashboard_caution_dark));
        }

        // Set on every bind so a reused row's switch matches this profile, not the previous one.
        holder.switchView.setChecked(profile.gmodeEnabled);
    }

    /**
     * Finds youtube account
     */
    private String findYoutubeAccount(List socials, Profile profile)
    {
        // Returns the externalId of the first Social whose profileId equals profile.id and whose
        // type is YT. It returns null when the list is empty or has no match. Each element must be
        // a Social with a non-null profileId.
        if(!LibraryHelper.isEmpty(socials))
        {
            for(Object social : socials)
            {
                if(((Social)social).profileId.equals(profile.id) &&
                   ((Social)social).socialType == Social.SocialType.YT)
                {
                    return ((Social)social).externalId;
                }
            }
        }

        return null;
    }

    /**
     * Sets social
     */
    public void setSocials(List socials)
    {
        this.socials = socials;
    }
}

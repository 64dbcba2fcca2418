/*
 * Binds visited pages (ProfileUrl) and searches (ProfileSearch) into detail rows. Each item's
 * Domain is looked up by domainId and may be null; every later use of it is guarded. From the item
 * and its domain, onBindViewHolder fills in the title, image, first category, date, a background
 * for blocked or paused items, a title or query line, and the action toggle icon. The toggle
 * starts from the item's own block flag. The first URL rule in the rule given to setInternetRule
 * whose url equals domain.url overrides it. The base adapter builds the row view and the menu
 * comes from getMenuResId.
 */
package net.bratelor.parent.adapters.details;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.squareup.picasso.Picasso;

import net.bratelor.api.parent.models.Category;
import net.bratelor.api.parent.models.Domain;
import net.bratelor.api.parent.models.GenericProfileUrl;
import net.bratelor.api.parent.models.ProfileInternetRule;
import net.bratelor.api.parent.models.ProfileInternetUrlRule;
import net.bratelor.api.parent.models.ProfileSearch;
import net.bratelor.api.parent.models.ProfileUrl;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.utils.graphics.RoundedTransformation;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;

@SuppressWarnings("unchecked")
public class InternetDetailsAdapter<T extends GenericProfileUrl> extends GenericDetailsAdapter<T, Domain>
{
    /**
     * internet rule
     */
    private ProfileInternetRule internetRule;

    /**
     * ctor
     */
    public InternetDetailsAdapter(Context context, GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks callbacks)
    {
        super(context, null, callbacks);
    }

    @Override
    public void onBindViewHolder(GenericDetailsSimpleAdapter.ViewHolder holder, int position)
    {
        GenericProfileUrl item = (GenericProfileUrl)getItems().get(position);
        Domain domain = findDomain(item.domainId);
        // A page row's title is its URL and a search row's title is the domain name. A search with
        // no domain found gets no title in this bind.
        if(item instanceof ProfileUrl)
        {
            SpannableString text = new SpannableString(StringHelper.getActivityOrDefault(getContext(), ((ProfileUrl)item).url));
            holder.titleView.setText(StringHelper.underline(text));
        }
        else if(domain != null &&
                item instanceof ProfileSearch)
        {
            SpannableString text = new SpannableString(StringHelper.getActivityOrDefault(getContext(), domain.name));
            holder.titleView.setText(StringHelper.underline(text));
        }

        // Image order: the item's thumbnail, then the domain screenshot, then a center-cropped
        // placeholder. The first two are fitted and given rounded corners.
        if(!TextUtils.isEmpty(item.thumbnail))
        {
            Picasso.get().load(item.thumbnail)
                   .fit()
                   .transform(new RoundedTransformation(getContext().getResources()
                                                            .getDimensionPixelSize(
                                                                    R.dimen.parent_details_image_round_radius), 0))
                   .into(holder.screenshotView);
        }
        else if(domain != null &&
                !TextUtils.isEmpty(domain.screenshot))
        {
            Picasso.get().load(domain.screenshot)
                   .fit()
                   .transform(new RoundedTransformation(getContext().getResources()
                                                            .getDimensionPixelSize(
                                                                    R.dimen.parent_details_image_round_radius), 0))
                   .into(holder.screenshotView);
        }
        else
        {
            Picasso.get().load(R.drawable.parent_im_placeholder)
                   .fit()
                   .centerCrop()
                   .into(holder.screenshotView);
        }

        if(domain != null &&
           !LibraryHelper.isEmpty(domain.categories))
        {
            // Only the first category id of the domain is looked up. A missing domain, empty
            // categories or an unknown id all end in the default text from
            // getActivityOrDefault(null).
            Category category = findCategory(domain.categories.get(0));
            String categoryName = category != null ? category.name : null;
            holder.categoryView.setText(StringHelper.getActivityOrDefault(getContext(), categoryName));
        }
        else
        {
            holder.categoryView.setText(StringHelper.getActivityOrDefault(getContext(), null));
        }
        holder.dateView.setText(StringHelper.formatDateLocalized(item.date, getContext()));
        keepRowDefaults(holder);

        // Blocked is checked before paused, so an item that is both gets the blocked background.
        // Both styles set the same padding.
        if(item.isBlock())
        {
            holder.itemLayout.setBackgroundResource(R.drawable.parent_bg_details_list_item_blocked);
            holder.itemLayout.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_outer_left_margin),
                                         getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_space_between_content_margin),
                                         getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_outer_horizontal_margin),
                                         getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_space_between_content_margin));
        }
        else if(item.isPause())
        {
            holder.itemLayout.setBackgroundResource(R.drawable.parent_bg_details_list_item_approved);
            holder.itemLayout.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_outer_left_margin),
                                         getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_space_between_content_margin),
                                         getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_outer_horizontal_margin),
                                         getContext().getResources().getDimensionPixelSize(R.dimen.parent_details_space_between_content_margin));
        }
        else
        {
            // Items that are neither blocked nor paused reset the row, so a reused row does not
            // keep a blocked or approved background.
            restoreRowDefaults(holder);
        }

        if(item instanceof ProfileUrl)
        {
            holder.timeView.setText(((ProfileUrl)item).title);

            boolean actionDisabled = false;
            if(domain != null &&
               !LibraryHelper.isArrayEmpty(ParentData.INTERNET_ACTION_DISABLED))
            {
                for(String url : ParentData.INTERNET_ACTION_DISABLED)
                {
                    if(domain.url.contains(url))
                    {
                        actionDisabled = true;
                        break;
                    }
                }
            }

            // INVISIBLE rather than GONE keeps the action's space in the layout.
            holder.actionView.setVisibility(actionDisabled ? View.INVISIBLE : View.VISIBLE);
        }
        else if(item instanceof ProfileSearch)
        {
            holder.timeView.setText(String.format(getContext().getString(R.string.parent_details_search),
                                                                          ((ProfileSearch)item).text));
            // Search rows never offer the action.
            holder.actionView.setVisibility(View.INVISIBLE);
        }

        // Reset to the "on" icon first so a reused row does not keep the previous item's icon,
        // then switch to "off" for blocked items.
        holder.getActionButton().setImageResource(R.drawable.parent_checkbox_rules_on);

        if(item.isBlock())
        {
            holder.getActionButton().setImageResource(R.drawable.parent_checkbox_rules_off);
        }

        // Rules override the item flag. Matching is an exact string compare of rule.url against
        // domain.url, and the first match sets on or off, then stops.
        if(domain != null && internetRule != null &&
           !LibraryHelper.isEmpty(internetRule.urls))
        {
            for (ProfileInternetUrlRule rule : internetRule.urls)
            {
                if (TextUtils.equals(rule.url, domain.url))
                {
                    if (rule.isBlocked())
                    {
                        holder.getActionButton().setImageResource(R.drawable.parent_checkbox_rules_off);
                    } else
                    {
                        holder.getActionButton().setImageResource(R.drawable.parent_checkbox_rules_on);
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected int getMenuResId()
    {
        return R.menu.parent_internet_rules_action;
    }

    /**
     * Sets internet rule
     */
    public void setInternetRule(ProfileInternetRule internetRule)
    {
        // Kept by reference and read on each bind, so toggle icons reflect it only for rows bound
        // after it is set.
        this.internetRule = internetRule;
    }
}

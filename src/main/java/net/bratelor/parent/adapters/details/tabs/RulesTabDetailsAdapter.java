/*
 * Binds each row of a rule list, handling two shapes: schedule rules (ProfileSchedule) and, for
 * every other item, time-limit rules cast to ProfileTimeLimit. For each row, onBindViewHolder
 * resolves category and application ids through findCategory and findDomain from the parent
 * adapter and builds a comma-joined summary of what the rule covers. It then fills the time or
 * duration line, the text colors for the enabled state, a weekday list and the switch. The
 * platform field, set through setPlatform, is read only for time-limit rows that list no
 * individual applications.
 */
package net.bratelor.parent.adapters.details.tabs;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.StringJoiner;

import net.bratelor.api.parent.models.Application;
import net.bratelor.api.parent.models.Category;
import net.bratelor.api.parent.models.GenericRule;
import net.bratelor.api.parent.models.ProfileSchedule;
import net.bratelor.api.parent.models.ProfileTimeLimit;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.utils.helpers.DateHelper;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.details.GenericDetailsAdapter;
import net.bratelor.parent.utils.helpers.DomainHelper;

/**
 * Adapter for the tab with the rules
 *
 */
public class RulesTabDetailsAdapter<T extends GenericRule> extends GenericDetailsAdapter<T, Application> {

    /**
     * Compared exactly against "iOS" during binding; while it is still null, TextUtils.equals
     * returns false and the iOS branch is skipped.
     */
    private String platform;

    /**
     * Constructor
     *
     * @param context   our context
     * @param items     initial set of items
     */
    public RulesTabDetailsAdapter(Context context, List<T> items, GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks callbacks,
                                  GenericDetailsSimpleAdapter.GenericDetailsAdapterSwitchCallbacks switchCallbacks) {
        // Forwards both the item callbacks and the switch callbacks to the parent adapter; this
        // adapter itself only sets the switch's checked state.
        super(context, items, callbacks, switchCallbacks);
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
        T item = getItems().get(position);

        final Resources res = getContext().getResources();

        // A fresh joiner is created on each bind, so labels never carry over from a recycled row;
        // for example, labels A and B become "A, B", and with no labels length() stays 0, which
        // the checks further down use to choose the default text.
        StringJoiner profilesListStringJoiner = new StringJoiner(", ");

        // We check if it is profile schedule or profile time limit
        if (item instanceof ProfileSchedule) {
            ProfileSchedule profileRule = (ProfileSchedule)item;

            // Hidden explicitly because a recycled holder may last have shown a time-limit row,
            // where this icon is made visible.
            holder.screenshotView.setVisibility(View.GONE);

            // If calls are selected
            if (profileRule.isCallDisabled) {
                profilesListStringJoiner.add(DomainHelper.getRuleCategoryTitle(getContext(), res.getInteger(R.integer.rule_id_calls)));
            }

            // Category ids that findCategory cannot resolve are skipped without a label, so a rule
            // whose categories are all unknown adds nothing here.
            if (!LibraryHelper.isCollectionEmpty(profileRule.applicationCategories)) {
                for (int i = 0; i < profileRule.applicationCategories.size(); i++) {
                    Long categoryId = profileRule.applicationCategories.get(i);
                    Category category = findCategory(categoryId);
                    if (category != null) {
                        profilesListStringJoiner.add(DomainHelper.getAppsGroupTitle(getContext(), category.group));
                    }

                }
            }

            if (!LibraryHelper.isCollectionEmpty(profileRule.applications)) {
                for (int i = 0; i < profileRule.applications.size(); i++) {
                    Long appId = profileRule.applications.get(i);
                    Application app = findDomain(appId);

                    if (app != null) {

                        //add application name to list
                        profilesListStringJoiner.add(app.name);
                    }
                }
            }
            // no individual applications: show the apps title if everything is blocked
            else if (profileRule.isBlockAll) {
                profilesListStringJoiner.add(DomainHelper.getRuleCategoryTitle(getContext(), res.getInteger(R.integer.rule_id_apps)));
            }

            // Only the schedule branch wraps the labels in the functionality formatter; an empty
            // joiner falls back to whatever getActivityOrDefault returns for null.
            if(profilesListStringJoiner.length() > 0) {
                holder.categoryView.setText(String.format(getContext().getString(R.string.parent_rules_functionality_formatter),
                        StringHelper.getActivityOrDefault(getContext(), profilesListStringJoiner.toString())));
            }
            else{
                holder.categoryView.setText(StringHelper.getActivityOrDefault(getContext(), null));
            }

            // Only the begin time is checked; the end time is formatted without its own check.
            // Both use the device's 12- or 24-hour setting.
            if (profileRule.hasBeginTime()) {
                boolean is24HFormat = DateFormat.is24HourFormat(getContext());
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(String.format(getContext().getString(R.string.parent_rules_time_formatter),
                        StringHelper.formatTime(profileRule.getBeginTime(), is24HFormat),
                        StringHelper.formatTime(profileRule.getEndTime(), is24HFormat)));
            } else {
                // Hidden so that a recycled row does not keep a time range from an earlier bind.
                holder.timeView.setVisibility(View.GONE);
            }
        } else {
            ProfileTimeLimit profileRule = (ProfileTimeLimit)item;
            holder.screenshotView.setVisibility(View.VISIBLE);
            holder.screenshotView.setEnabled(profileRule.enabled);
            // Cancels any pending Picasso load left over from a previous bind of this recycled
            // view; otherwise that late image could replace the icon chosen below.
            Picasso.get().cancelRequest(holder.screenshotView);
            // Starts from the icon for rule id -1; the category and application steps below may
            // overwrite it, and the application step runs last, so it wins. For example, one
            // category plus three applications ends with the apps icon.
            holder.screenshotView.setImageResource(DomainHelper.getRuleIconRes(getContext(), -1));
            if (!LibraryHelper.isCollectionEmpty(profileRule.applicationCategories)) {
                //several categories
                if((profileRule.applicationCategories.size() > 1)) {
                    holder.screenshotView.setImageResource(DomainHelper.getRuleIconRes(getContext(), res.getInteger(R.integer.rule_id_categories)));

                    //we need to add all of them
                    for (int i = 0; i < profileRule.applicationCategories.size(); i++) {
                        Long categoryId = profileRule.applicationCategories.get(i);
                        Category category = findCategory(categoryId);
                        if (category != null) {
                            profilesListStringJoiner.add(DomainHelper.getAppsGroupTitle(getContext(), category.group));
                        }
                    }
                }
                else{
                    //we need to add just the name
                    long categoryLocalId = DomainHelper.getRuleIdForCategoryId(getContext(), profileRule.applicationCategories.get(0), getCategories());
                    // With exactly one category, the icon comes from mapping that server category
                    // id to a local rule id against getCategories().
                    holder.screenshotView.setImageResource(DomainHelper.getRuleIconRes(getContext(), categoryLocalId));

                    Long categoryId = profileRule.applicationCategories.get(0);
                    Category category = findCategory(categoryId);
                    if (category != null) {
                        profilesListStringJoiner.add(DomainHelper.getAppsGroupTitle(getContext(), category.group));
                    }
                }
            }

            if (!LibraryHelper.isCollectionEmpty(profileRule.applications)) {
                if(profileRule.applications.size() > 1){
                    holder.screenshotView.setImageResource(DomainHelper.getRuleIconRes(getContext(), res.getInteger(R.integer.rule_id_apps)));

                    //we need to show all
                    for (int i = 0; i < profileRule.applications.size(); i++) {
                        Long appId = profileRule.applications.get(i);
                        Application app = findDomain(appId);

                        if (app != null) {
                            //add application name to list
                            profilesListStringJoiner.add(app.name);
                        }
                    }
                }
                else{
                    //we need to add just the name
                    Application app = findDomain(profileRule.applications.get(0));
                    // For a single known application, a non-empty icon URL is loaded remotely;
                    // with an empty URL the icon chosen in the category step stays in place.
                    if (app != null) {
                        if (!TextUtils.isEmpty(app.icon)) {
                            Picasso.get()
                                    .load(app.icon)
                                    .into(holder.screenshotView);
                        }
                        //add application name to list
                        profilesListStringJoiner.add(app.name);

                    }
                    else{
                        // An application id that findDomain cannot resolve is shown as the generic
                        // apps entry with its icon instead of a name.
                        profilesListStringJoiner.add(DomainHelper.getRuleCategoryTitle(getContext(), res.getInteger(R.integer.rule_id_apps)));
                        holder.screenshotView.setImageResource(DomainHelper.getRuleIconRes(getContext(), res.getInteger(R.integer.rule_id_apps)));
                    }
                }
            }
            else {
                // iOS rule without individual applications
                if(TextUtils.equals(platform, "iOS")) {
                    // For iOS rules without individual applications, the generic apps title and
                    // icon are used; on other platforms the row keeps only its category labels and
                    // icon.
                    profilesListStringJoiner.add(DomainHelper.getRuleCategoryTitle(getContext(), res.getInteger(R.integer.rule_id_apps)));
                    holder.screenshotView.setImageResource(DomainHelper.getRuleIconRes(getContext(), res.getInteger(R.integer.rule_id_apps)));
                }
            }

            if(profilesListStringJoiner.length() > 0) {
                // Unlike the schedule branch, the joined labels are shown as they are, without the
                // functionality formatter.
                holder.categoryView.setText(StringHelper.getActivityOrDefault(getContext(), profilesListStringJoiner.toString()));
            }
            else{
                holder.categoryView.setText(StringHelper.getActivityOrDefault(getContext(), null));
            }

            holder.timeView.setVisibility(View.VISIBLE);
            // timeLimit is multiplied by 1000 before it is formatted; for example, 3600 is passed
            // as 3600000, together with the constant 6.
            holder.timeView.setText(String.format(getContext().getString(R.string.parent_rules_time_limit_formatter), DateHelper.formatDurationDefault(getContext(), profileRule.timeLimit * 1000, 6)));
        }

        holder.titleView.setText(item.name);

        // Enabled rules use the dark primary text color for the title and category, and disabled
        // rules use the regular one. Both views are set in each branch so that recycled rows do
        // not keep the other state's color.
        if(item.enabled){
            holder.titleView.setTextColor(getContext().getResources().getColor(R.color.parent_primary_text_color_dark));
            holder.categoryView.setTextColor(getContext().getResources().getColor(R.color.parent_primary_text_color_dark));
        }
        else{
            holder.titleView.setTextColor(getContext().getResources().getColor(R.color.parent_primary_text_color));
            holder.categoryView.setTextColor(getContext().getResources().getColor(R.color.parent_primary_text_color));
        }

        // Forced visible on every bind; the text below is always replaced, falling back to the
        // default when no day is set.
        holder.dateView.setVisibility(View.VISIBLE);

        // Days are joined in a fixed Monday-to-Sunday order from the item's flags; for example,
        // monday and friday set give the two localized names separated by ", ".
        StringJoiner delimitedStringJoiner = new StringJoiner(", ");

        if(item.monday){
            delimitedStringJoiner.add(getContext().getString(R.string.parent_monday));
        }

        if(item.tuesday){
            delimitedStringJoiner.add(getContext().getString(R.string.parent_tuesday));
        }

        if(item.wednesday){
            delimitedStringJoiner.add(getContext().getString(R.string.parent_wednesday));
        }

        if(item.thursday){
            delimitedStringJoiner.add(getContext().getString(R.string.parent_thursday));
        }

        if(item.friday){
            delimitedStringJoiner.add(getContext().getString(R.string.parent_friday));
        }

        if(item.saturday){
            delimitedStringJoiner.add(getContext().getString(R.string.parent_saturday));
        }

        if(item.sunday){
            delimitedStringJoiner.add(getContext().getString(R.string.parent_sunday));
        }

        String itemDays = delimitedStringJoiner.toString();

        // When no weekday flag is set, the joiner is empty and the default from
        // getActivityOrDefault(null) is shown instead of an empty string.
        if(delimitedStringJoiner.length() > 0) {
            holder.dateView.setText(StringHelper.getActivityOrDefault(getContext(), itemDays));
        }
        else{
            holder.dateView.setText(StringHelper.getActivityOrDefault(getContext(), null));
        }

        // Set last, after all text is bound, to the same enabled flag that picked the text colors
        // above.
        holder.switchView.setChecked(item.enabled);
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
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parent_view_tabs_rules_list_item, parent, false);
    }

    /**
     * Only stores the value; rows that are already bound keep their old content until they are
     * bound again.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }
}

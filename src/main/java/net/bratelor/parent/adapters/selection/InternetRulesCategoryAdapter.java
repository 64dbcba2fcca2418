/*
 * Lists the categories of an internet rule by name with a checkbox image, and supplies the menu
 * resource for their actions. Each row shows the "on" image unless the category ID appears in the
 * current rule's categories, in which case it shows the "off" image. The caller sets the rule
 * through setInternetRule and each bind reads it, but setting the rule does not redraw rows here.
 */
package net.bratelor.parent.adapters.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.bratelor.api.parent.models.Category;
import net.bratelor.api.parent.models.Domain;
import net.bratelor.api.parent.models.ProfileInternetRule;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.details.GenericDetailsAdapter;

/**
 * Adapter to handle categories list
 *
 */
public class InternetRulesCategoryAdapter extends GenericDetailsAdapter<Category, Domain> {

    /**
     * Null until set; with no rule, every row shows the "on" image.
     */
    private ProfileInternetRule internetRule;

    /**
     * Constructor
     *
     * @param context  application context reference
     * @param callback view callback
     */
    public InternetRulesCategoryAdapter(Context context, GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks callback) {
        super(context, null, callback);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.parent_internet_rules_action;
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_view_details_rules_category_list_item, parent, false);
    }

    @Override
    public void onBindViewHolder(GenericDetailsSimpleAdapter.ViewHolder holder, int position) {
        Category category = getItems().get(position);
        holder.titleView.setText(category.name);
        // The icon view is hidden, so only the title and the checkbox image carry information.
        holder.screenshotView.setVisibility(View.GONE);
        // Setting "on" first resets recycled rows, because the next line only ever switches to
        // "off": a category listed in the rule shows "off".
        holder.getActionButton().setImageResource(R.drawable.parent_checkbox_rules_on);
        if (internetRule != null && internetRule.categories.contains(category.id)) {
            holder.getActionButton().setImageResource(R.drawable.parent_checkbox_rules_off);
        }
    }

    /**
     * Get internet rule
     */
    public ProfileInternetRule getInternetRule() {
        return internetRule;
    }

    /**
     * Set internet rule
     *
     * @param internetRule the internet rule
     */
    public void setInternetRule(ProfileInternetRule internetRule) {
        this.internetRule = internetRule;
    }
}

package net.bratelor.parent.adapters.details;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.bratelor.api.parent.models.Category;
import net.bratelor.api.parent.models.GenericDomain;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.parent.R;

/**
 * Generic adapter
 */
public class GenericDetailsAdapter<T, D extends GenericDomain> extends GenericDetailsSimpleAdapter<T> {

    /**
     * Categories and domains are lookup tables used while binding rows, kept apart from the items.
     * Domains are held in a set, so entries that are equal collapse into one.
     */
    private List<Category> categories = new ArrayList();
    private Set<D> domains = new HashSet();

    // Background and padding of a freshly inflated row, taken at the first bind.
    private boolean defaultsCaptured;
    private Drawable.ConstantState defaultBackground;
    private int[] defaultPadding;

    /**
     * Constructor
     *
     * @param context   Context
     * @param items     Items
     */
    public GenericDetailsAdapter(final Context context, final List<T> items) {
        super(context, items);
    }

    /**
     * Constructor
     *
     * @param context   Context
     * @param items     Items
     * @param callbacks Item click callback interface
     */
    public GenericDetailsAdapter(final Context context,
                                 final List<T> items,
                                 final GenericDetailsAdapterCallbacks callbacks) {
        super(context, items, callbacks);
    }

    /**
     * Constructor
     *
     * @param context   Context
     * @param items     Items
     * @param callbacks Item click callback interface
     */
    public GenericDetailsAdapter(final Context context,
                                 final List<T> items,
                                 final GenericDetailsAdapterCallbacks callbacks,
                                 final GenericDetailsAdapterSwitchCallbacks callbacksSwitch) {
        super(context, items, callbacks, callbacksSwitch);
    }

    @Override
    public void clear() {
        if (categories != null) {
            categories.clear();
        }
        if (domains != null) {
            domains.clear();
        }
        // The lookup tables are emptied before the items, and the whole list is then redrawn.
        super.clear();
        notifyDataSetChanged();
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(
                R.layout.parent_view_details_generic_list_item,
                parent,
                false
        );
    }

    /**
     * @return List of categories for type
     */
    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Find category by id
     * @param id Identifier to search with
     * @return Category instance
     */
    public Category findCategory(final Long id) {
        // A null id returns null. Every stored category must have a non-null id, and the first
        // match in list order wins.
        if (categories != null && id != null) {
            for (final Category category : categories) {
                if (category.id.equals(id)) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * Find domain by id
     * @param id Identifier to search with
     * @return Domain instance
     */
    public D findDomain(final Long id) {
        // A null id returns null. Set iteration order is not fixed, so if two domains share an id,
        // which one is returned is not defined.
        if (domains != null && id != null) {
            for (final D domain : domains) {
                if (domain.id.equals(id)) {
                    return domain;
                }
            }
        }
        return null;
    }

    /**
     * Set categories to adapter
     * @param cats categories
     */
    public void setCategories(final Collection<Category> cats) {
        if(cats != null) {
            // The given collection is copied, so later changes to the caller's collection do not
            // reach the adapter. A null collection gives an empty list.
            this.categories = new ArrayList<>(cats);
        } else {
            this.categories = new ArrayList<>();
        }
        // Rows are rebound only when items exist, since an empty list has nothing showing the old
        // lookups.
        if (!isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Set domains to adapter
     * @param added domains
     */
    public void setDomains(final Collection<D> added) {
        if(added != null) {
            // The given domains are copied into a new set, and a null collection gives an empty
            // set.
            this.domains = new HashSet<>(added);
        } else {
            this.domains = new HashSet<>();
        }
        // Rows are rebound only when items exist.
        if (!isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Takes the background and padding of the first row bound, before any state changes them.
     */
    protected void keepRowDefaults(final ViewHolder holder) {
        if (!defaultsCaptured) {
            final Drawable bg = holder.itemLayout.getBackground();
            defaultBackground = bg != null ? bg.getConstantState() : null;
            defaultPadding = new int[]{holder.itemLayout.getPaddingStart(), holder.itemLayout.getPaddingTop(),
                    holder.itemLayout.getPaddingEnd(), holder.itemLayout.getPaddingBottom()};
            defaultsCaptured = true;
        }
    }

    /**
     * Gives a recycled row the background and padding kept by keepRowDefaults.
     */
    protected void restoreRowDefaults(final ViewHolder holder) {
        holder.itemLayout.setBackground(defaultBackground != null ? defaultBackground.newDrawable() : null);
        holder.itemLayout.setPaddingRelative(defaultPadding[0], defaultPadding[1], defaultPadding[2], defaultPadding[3]);
    }
}

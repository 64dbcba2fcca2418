/*
 * Lists applications with their icon and name and highlights the rows whose id is in selectedIds.
 * The selection is changed through setSelectedIds and toggleSelection; in single-select mode both
 * keep at most one id, while multi-select mode adds or removes one id at a time. The selection
 * only affects row backgrounds at bind time, so a row shows a change once it is bound again.
 */
package net.bratelor.parent.screentracker.scenes.capture.adapters.selection;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.parent.models.Application;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.utils.graphics.RoundedTransformation;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.library.utils.helpers.ViewHelper;
import net.bratelor.parent.screentracker.R;

public class AppsSelectionAdapter extends GenericDetailsSimpleAdapter<Application>
{
    /**
     * Raw list of Long application ids; it stays null until the first selection or setSelectedIds
     * call. In multi-select mode it is the caller's own list, so toggles change that list.
     */
    private List selectedIds;
    private boolean singleSelect;
    private int selectionColor;

    public AppsSelectionAdapter( Context context, GenericDetailsAdapterCallbacks callbacks )
    {
        this( context, callbacks, false );
    }

    public AppsSelectionAdapter( Context context, GenericDetailsAdapterCallbacks callbacks, boolean singleSelect )
    {
        super( context, null, callbacks );

        this.singleSelect = singleSelect;

        selectionColor = resolveSelectionColor( context );
    }

    /**
     * Creates the list lazily, then appends without checking for duplicates.
     */
    private void addSelection( Long packageId )
    {
        if (selectedIds == null) { selectedIds = new ArrayList(); }

        selectedIds.add( packageId );
    }

    /**
     * ViewHelper returns -1 here when itemSelectionColor is not resolved from the theme, and the
     * theme's colorAccent is used instead.
     */
    private int resolveSelectionColor( Context context )
    {
        int selectionColor = ViewHelper.resolveThemeColor( context, R.attr.itemSelectionColor );
        if (selectionColor == -1)
        {
            selectionColor = ViewHelper.resolveThemeColor( context, R.attr.colorAccent );
        }
        return selectionColor;
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position )
    {
        Application item = getItems().get( position );

        SpannableString appName = new SpannableString( StringHelper.getActivityOrDefault(getContext(), item.name) );

        holder.titleView.setText( appName );

        if (!TextUtils.isEmpty(item.icon))
        {
            Picasso.get().load(item.icon)
                    .resizeDimen(R.dimen.screentracker_details_icon_size, R.dimen.screentracker_details_icon_size)
                    .transform( new RoundedTransformation(getContext().getResources().getDimensionPixelSize(R.dimen.screentracker_details_image_round_radius),0) )
                    .into( holder.screenshotView );
        }
        else
        {
            Picasso.get().load( R.drawable.screentracker_im_placeholder ).resizeDimen(R.dimen.screentracker_details_icon_size, R.dimen.screentracker_details_icon_size).into( holder.screenshotView );
        }

        // An unselected row is reset to transparent because a recycled view may still carry the
        // selection color from an earlier bind.
        final List selection = selectedIds;
        if (!LibraryHelper.isEmpty(selection) && selection.contains( item.id ))
        {
            holder.itemLayout.setBackgroundColor( selectionColor );
        }
        else
        {
            holder.itemLayout.setBackgroundColor( getContext().getResources().getColor(android.R.color.transparent) );
        }
    }

    @Override
    protected View createItemView( ViewGroup parent )
    {
        return LayoutInflater.from( parent.getContext() ).inflate
                ( R.layout.screentracker_view_dialog_apps_list_item, parent, false  );
    }

    public List getSelectedIds()
    {
        return selectedIds;
    }

    /**
     * Single-select clears the current ids and keeps only the first given one, e.g. [7, 9] leaves
     * [7]; null or empty input leaves nothing selected. Multi-select stores the given list
     * reference as it is.
     */
    public void setSelectedIds(List selectedIds)
    {
        if (singleSelect)
        {
            if (!LibraryHelper.isEmpty(this.selectedIds))
            {
                this.selectedIds.clear();
            }

            if (!LibraryHelper.isEmpty(selectedIds))
            {
                addSelection( (Long) selectedIds.get( 0 ) );
            }
        }
        else
        {
            this.selectedIds = selectedIds;
        }
    }

    public void setSingleSelect( boolean singleSelect )
    {
        this.singleSelect = singleSelect;
    }

    /**
     * Single-select replaces any current id with this one, so tapping the selected item keeps it
     * selected; multi-select removes the id if present and adds it otherwise.
     */
    public void toggleSelection( Application item )
    {
        if (item == null) { return; }

        if (singleSelect)
        {
            if (!LibraryHelper.isEmpty(selectedIds))
            {
                selectedIds.clear();
            }

            addSelection( item.id );
        }
        else
        {
            if (!LibraryHelper.isEmpty(selectedIds) && selectedIds.contains( item.id ))
            {
                selectedIds.remove( item.id );
            }
            else
            {
                addSelection( item.id );
            }
        }
    }
}

/*
 * Binds each alert to a row in the looking-glass history list: time, app name and icon, one chip
 * per matched word, the comma-joined tags, and a large screenshot that stays blurred until the
 * alert is acknowledged. onCreateViewHolder inflates the row through createItemView and wires the
 * base class helpers so that taps on the screenshot and on the secondary view reach the callbacks,
 * the latter carrying R.id.action_no. The owning fragment sets isAcknowledged or isDismissed on
 * the alert and calls notifyItemChanged, and the rebind then reads those flags to pick blur and
 * feedback text.
 */
package net.bratelor.parent.aishield.scenes.aishield.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Set;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import net.bratelor.api.parent.models.ProfileLookingGlassAlert;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.aishield.R;

/**
 * LookingGlassDetailsAdapter
 *
 * Adapter for the item in looking glass history section
 */
public class LookingGlassDetailsAdapter extends GenericDetailsSimpleAdapter<ProfileLookingGlassAlert>
{
    public LookingGlassDetailsAdapter(final Context context, final List<ProfileLookingGlassAlert> alerts, final GenericDetailsAdapterCallbacks callback)

    {
        super(context, alerts, callback);
    }

    /**
     * The holder is cast to LookingGlassViewHolder for the extra views; the cast holds because
     * onCreateViewHolder only creates that type.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        final Resources resources = getContext().getResources();
        final ProfileLookingGlassAlert item = getItems().get(position);

        // set regular fields
        holder.timeView.setText(StringHelper.formatTimeLocalized(item.date, getContext()));
        holder.titleView.setText(StringHelper.getActivityOrDefault(getContext(), item.applicationObject.name));

        // A null or empty icon URL loads the placeholder instead; that request has no tag, so the
        // fragment's scroll pausing and cancel-on-destroy do not touch it.
        if(!TextUtils.isEmpty(item.applicationObject.icon)){
            Picasso.get()
                    .load(item.applicationObject.icon)
                    .tag("AIShieldDetailsFragment")
                    .into(((LookingGlassViewHolder) holder).titleIcon);
        } else {
            Picasso.get()
                    .load(R.drawable.aishield_im_placeholder)
                    .into(((LookingGlassViewHolder) holder).titleIcon);
        }

        // terms chips
        final LookingGlassViewHolder serverHolder = (LookingGlassViewHolder) holder;
        // Rows are recycled, so chips from the previously bound alert are removed first; without
        // this they would pile up across binds.
        serverHolder.titleChips.removeAllViews();

        // One chip per entry in the alert's word set, white text on the caution colour; an empty
        // set leaves the chip group empty.
        final Set<String> terms = item.getWordValues();
        for(String term:terms){
            final Chip chip = new Chip(getContext());
            chip.setText(term);
            chip.setTextColor(resources.getColor(android.R.color.white));
            chip.setChipBackgroundColorResource(R.color.aishield_bg_dashboard_caution_dark);
            serverHolder.titleChips.addView(chip);
        }

        // Visibility is set on every bind because a recycled row may arrive in any state from the
        // base adapter.
        holder.categoryView.setVisibility(View.VISIBLE);
        holder.categoryView.setText(StringHelper.joinWithComma(item.getWordTags()));
        if(holder.itemLayout instanceof LinearLayout){
            ((LinearLayout) holder.itemLayout).setGravity(Gravity.START);
        }

        // screenshot
        if(!TextUtils.isEmpty(item.screenshot)){
            // Acknowledged alerts show the screenshot sharp; unacknowledged ones pass through
            // BlurTransformation, so after the fragment marks an alert acknowledged and rebinds,
            // the same URL reloads unblurred.
            if(item.isAcknowledged){
                Picasso.get()
                        .load(item.screenshot)
                        .tag("AIShieldDetailsFragment")
                        .into(serverHolder.screenshotBig);
            } else {
                Picasso.get()
                        .load(item.screenshot)
                        .transform(new BlurTransformation(getContext()))
                        .tag("AIShieldDetailsFragment")
                        .into(serverHolder.screenshotBig);
            }
        } else {
            Picasso.get().load(R.drawable.aishield_im_placeholder).into(serverHolder.screenshotBig);
        }

        // feedback
        if(item.isDismissed){
            // INVISIBLE rather than GONE keeps the space of the action area, so the row height
            // does not change once feedback is given; the text switches from the review prompt to
            // the thanks message.
            serverHolder.actionLayout.setVisibility(View.INVISIBLE);
            serverHolder.feedbackText.setText(R.string.aishield_feedback_thanks);
        } else {
            serverHolder.actionLayout.setVisibility(View.VISIBLE);
            serverHolder.feedbackText.setText(R.string.aishield_looking_glass_review);
        }
    }

    /**
     * Inflated with attachToRoot false, because RecyclerView attaches the row itself.
     */
    @Override
    protected View createItemView(final ViewGroup parent)
    {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(R.layout.aishield_view_details_looking_glass_list_item, parent, false);
    }

    /**
     * Returns the subclass type so that the casts in onBindViewHolder hold; the listeners are
     * bound once per holder, not per bind.
     */
    @Override
    public LookingGlassViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        // get the item view
        final View view = createItemView(parent);

        // make the view holder
        final LookingGlassViewHolder holder = new LookingGlassViewHolder(view);

        // apply listeners
        bindListeners(holder);
        // image click
        bindActionClick(holder, holder.screenshotBig);
        // secondary action click
        bindItemClick(holder, holder.secondaryActionView, R.id.action_no);

        return holder;
    }

    /**
     * Looks up the row's extra views once so binding does not repeat findViewById; a view missing
     * from the layout would leave its field null.
     */
    public static class LookingGlassViewHolder extends ViewHolder
    {
        public ImageView titleIcon;
        public ChipGroup titleChips;
        public PhotoView screenshotBig;
        public TextView feedbackText;
        public ViewGroup actionLayout;
        public View secondaryActionView;

        public LookingGlassViewHolder(View itemView)
        {
            super(itemView);

            this.titleIcon = itemView.findViewById(R.id.detail_title_icon);
            this.titleChips = itemView.findViewById(R.id.detail_title_chips);
            this.screenshotBig = itemView.findViewById(R.id.detail_screenshot_big);
            this.feedbackText = itemView.findViewById(R.id.detail_feedback);
            this.actionLayout = itemView.findViewById(R.id.detail_action_layout);
            this.secondaryActionView = itemView.findViewById(R.id.detail_action2);
        }
    }
}

package net.bratelor.parent.adapters.details.tabs;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.bratelor.api.parent.models.Domain;
import net.bratelor.api.parent.models.GenericProfileSocial;
import net.bratelor.api.parent.models.ProfileSocialChat;
import net.bratelor.api.parent.models.ProfileSocialGroup;
import net.bratelor.api.parent.models.ProfileSocialMedia;
import net.bratelor.api.parent.models.ProfileSocialPost;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.details.GenericDetailsAdapter;
import net.bratelor.parent.utils.helpers.DomainHelper;

/**
 * Adapter for the tab with the social activity
 *
 */
public class ChatTabDetailsAdapter<T extends GenericProfileSocial> extends GenericDetailsAdapter<T, Domain> {

    /**
     * Constructor
     *
     * @param context   our context
     * @param items     initial set of items
     */
    public ChatTabDetailsAdapter(Context context, List<T> items, GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks callbacks) {
        // Unlike the other tab adapters, this one receives its initial items in the constructor.
        super(context, items, callbacks);
    }

    /**
     * Loads image from url into imageview
     *
     * @param holder    holds an actionButton, which is an imageView
     * @param url       url to be loaded as image
     */
    private void loadImage(GenericDetailsSimpleAdapter.ViewHolder holder, String url) {
        //display if you have an url
        if(!TextUtils.isEmpty(url)){
            // Both branches load into the action button, so a recycled row with an empty URL shows
            // the placeholder instead of an older screenshot.
            Picasso.get()
                    .load(url)
                    .fit()
                    .into(holder.getActionButton());
        }
        else{
            //display a placeholder
            Picasso.get()
                    .load(R.drawable.parent_im_placeholder)
                    .fit()
                    .centerCrop()
                    .into(holder.getActionButton());
        }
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

        //display an icon
        holder.screenshotView
                .setImageResource(DomainHelper.getChatIconRes(getContext(), item.domain));

        //true if is media
        boolean isMedia = item instanceof ProfileSocialMedia;

        // Visibility is set in both branches because a holder can be reused for a different item
        // type.
        if(isMedia){
            holder.actionView.setVisibility(View.VISIBLE);
            ProfileSocialMedia profileSocialMedia = (ProfileSocialMedia) item;

            // The screenshot may be empty; loadImage falls back to the placeholder in that case.
            loadImage(holder, profileSocialMedia.screenshot);
        }
        else{
            //hide the action view for other items
            holder.actionView.setVisibility(View.GONE);
        }

        //chat
        if(item instanceof ProfileSocialChat){
            // The type checks run in this order: chat, group, post, media. An item of any other
            // type leaves titleView unchanged.
            ProfileSocialChat chat = (ProfileSocialChat) item;
            holder.titleView.setText(chat.conversation);
        }
        //group
        else if(item instanceof ProfileSocialGroup){
            ProfileSocialGroup group = (ProfileSocialGroup) item;
            // The action's string resource is resolved first and then passed as the single
            // argument of the group format string.
            String actionTitle = getContext().getString(DomainHelper.getActionTitleResId(group.action));
            String title = String.format(getContext().getString(R.string.parent_details_group),
                    StringHelper.getActivityOrDefault(getContext(), actionTitle));
            holder.titleView.setText(title);
        }
        //post
        else if(item instanceof ProfileSocialPost){
            String title = String.format(getContext().getString(R.string.parent_details_post),
                    StringHelper.getActivityOrDefault(getContext(), getContext().getString(R.string.parent_details_new)));

            // Post and media titles go through Html.fromHtml, so their format strings may hold
            // markup. Chat and group titles are set as plain text.
            holder.titleView.setText(Html.fromHtml(title));
        }
        //media
        else if(isMedia){
            ProfileSocialMedia media = (ProfileSocialMedia) item;
            String actionTitle = getContext().getString(DomainHelper.getActionTitleResId(media.action));
            String title = getContext().getString(R.string.parent_details_media_photo);
            // A video selects a different format string. Both strings take the action title as
            // their only argument.
            if(media.isVideo){
                title = getContext().getString(R.string.parent_details_media_video);
            }

            title = String.format(title, StringHelper.getActivityOrDefault(getContext(), actionTitle));

            holder.titleView.setText(Html.fromHtml(title));
        }

        // The date is set for every item type, including those whose title was not set above.
        holder.dateView.setText(StringHelper.formatDateTimeLocalized(item.date, getContext()));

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
                .inflate(R.layout.parent_view_tabs_chat_list_item, parent, false);
    }
}

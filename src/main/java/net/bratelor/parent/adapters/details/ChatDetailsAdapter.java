/*
 * Renders chat messages as bubbles that vary by direction. "O" gives a green, end-aligned bubble
 * with no partner label. "I" gives a white, start-aligned bubble with the partner shown. Any other
 * value, including null, gives a red, start-aligned bubble with the partner. Every branch sets the
 * background, text style, partner visibility and gravity, so recycled rows take only the current
 * message's look.
 */
package net.bratelor.parent.adapters.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import net.bratelor.api.parent.models.Domain;
import net.bratelor.api.parent.models.ProfileSocialChat;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.R;

/**
 * Chat adapter
 */
public class ChatDetailsAdapter extends net.bratelor.parent.adapters.details.GenericDetailsAdapter<ProfileSocialChat, Domain> {

    /**
     * Constructor
     *
     * @param context    Context
     * @param items      Items
     */
    public ChatDetailsAdapter(final Context context, final List<ProfileSocialChat> items) {
        // No click callbacks are passed, so chat rows are built without them.
        super(context, items);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProfileSocialChat item = getItems().get(position);
        holder.timeView.setText(StringHelper.formatTimeLocalized(item.date,
                getContext()));
        holder.titleView.setText(item.text);
        // TextUtils.equals is null-safe, so a null direction reaches the red branch instead of
        // throwing.
        if (TextUtils.equals(item.direction, "O")) {
            ((View) holder.titleView.getParent()).setBackgroundResource(R.drawable.parent_bg_chat_green);
            // The bubble background goes on the title's parent view, while the text style goes on
            // the title itself.
            holder.titleView.setTextAppearance(getContext(), R.style.ParentTheme_Design_TextView_Chat_White_Medium);
            holder.categoryView.setVisibility(View.GONE);
            // Alignment is changed only when the row layout is a LinearLayout; otherwise the
            // layout's own placement stays.
            if(holder.itemLayout instanceof LinearLayout) {
                ((LinearLayout)holder.itemLayout).setGravity(Gravity.END);
            }
        } else {
            if (TextUtils.equals(item.direction, "I")) {
                ((View) holder.titleView.getParent()).setBackgroundResource(R.drawable.parent_bg_chat_white);
                holder.titleView.setTextAppearance(getContext(), R.style.ParentTheme_Design_TextView_Chat_Medium);
            } else {
                ((View) holder.titleView.getParent()).setBackgroundResource(R.drawable.parent_bg_chat_red);
                holder.titleView.setTextAppearance(getContext(), R.style.ParentTheme_Design_TextView_Chat_White_Medium);
            }
            // The partner label is made visible again here because a recycled outgoing row may
            // have hidden it.
            holder.categoryView.setVisibility(View.VISIBLE);
            holder.categoryView.setText(item.partner);
            if(holder.itemLayout instanceof LinearLayout) {
                ((LinearLayout)holder.itemLayout).setGravity(Gravity.START);
            }
        }
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(
                R.layout.parent_view_details_chat_list_item,
                parent,
                false
        );
    }
}

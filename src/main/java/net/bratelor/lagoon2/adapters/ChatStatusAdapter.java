/*
 * Binds chat messages to recycled list rows: each row shows a localized time, then either a typing
 * indicator or the message text, and a bubble style chosen by the message direction.
 */
package net.bratelor.lagoon2.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.models.StatusChatMessage;
import net.bratelor.library.utils.helpers.StringHelper;

public class ChatStatusAdapter extends GenericStatusAdapter<StatusChatMessage> {

    public ChatStatusAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chat_list_item, parent, false);
    }

    @Override
    public void onBindViewHolder(GenericStatusAdapter.ViewHolder holder, int position) {
        // Items are cast to StatusChatMessage here, so the list must hold only that type; typing
        // is detected by comparing the text with the localized typing string, so a message whose
        // text equals that string shows the indicator instead of the text.
        StatusChatMessage message = (StatusChatMessage) this.getItems().get(position);
        // time
        holder.time.setText(StringHelper.formatTimeLocalized(message.date, this.getContext()));

        // set text or typing status
        if (TextUtils.equals(message.text, this.getContext().getString(R.string.status_chat_message_typing))) {
            // show typing status
            holder.typingIndicator.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
        } else {
            // hide typing status
            holder.typingIndicator.setVisibility(View.GONE);
            // Both branches set both views' visibility because a recycled holder may still show
            // the state of the row it bound before.
            holder.title.setVisibility(View.VISIBLE);

            // set text
            holder.title.setText(message.text);
        }

        // Direction "O" gives a right-aligned green bubble with white text and no category; "I"
        // gives a left-aligned white bubble; any other value, null included, gives a left-aligned
        // red bubble with white text, and both left-aligned cases show the partner as category.
        if (TextUtils.equals(message.direction, "O")) {
            // custom background and alignment
            ((View) holder.title.getParent()).setBackgroundResource(R.drawable.bg_chat_green);
            // The title's parent view serves as the bubble, and gravity is set only when the row
            // container is a LinearLayout.
            holder.title.setTextAppearance(this.getContext(), R.style.LagoonTheme_Design_TextView_Chat_White_Medium);

            // hide category
            holder.category.setVisibility(View.GONE);

            // right alignment
            if (holder.itemContainer instanceof LinearLayout) {
                ((LinearLayout) holder.itemContainer).setGravity(Gravity.RIGHT);
            }
        } else {
            // set background
            if (TextUtils.equals(message.direction, "I")) {
                ((View) holder.title.getParent()).setBackgroundResource(R.drawable.bg_chat_white);
                holder.title.setTextAppearance(this.getContext(), R.style.LagoonTheme_Design_TextView_Chat_Medium);
            } else {
                ((View) holder.title.getParent()).setBackgroundResource(R.drawable.bg_chat_red);
                holder.title.setTextAppearance(this.getContext(), R.style.LagoonTheme_Design_TextView_Chat_White_Medium);
            }

            // show category
            holder.category.setVisibility(View.VISIBLE);
            holder.category.setText(message.partner);

            // left alignment
            if (holder.itemContainer instanceof LinearLayout) {
                ((LinearLayout) holder.itemContainer).setGravity(Gravity.LEFT);
            }
        }
    }
}

/*
 * Shows a profile's calls and SMS in one list, telling them apart by runtime type. ProfileCall
 * rows get an icon chosen by direction and duration, the call duration text and a rule checkbox
 * image taken from callLimitMode. Every other item is cast to ProfileSms and gets its text, plus a
 * paperclip action when it carries media. Both kinds share the number, the name or highlighted
 * number with a count suffix, and the time.
 */
package net.bratelor.parent.adapters.details;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.bratelor.api.parent.models.Domain;
import net.bratelor.api.parent.models.GenericProfileCall;
import net.bratelor.api.parent.models.ProfileCall;
import net.bratelor.api.parent.models.ProfileCallLimit;
import net.bratelor.api.parent.models.ProfileSms;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.utils.helpers.DateHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.R;

/**
 * Calls adapter
 */
public class CallsDetailsAdapter<T extends GenericProfileCall> extends net.bratelor.parent.adapters.details.GenericDetailsAdapter<T, Domain> {

    /**
     * Constructor
     *
     * @param context      Context
     * @param items        Items
     * @param callbacks    Callbacks
     */
    public CallsDetailsAdapter(final Context context,
                               final List<T> items,
                               final GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks callbacks) {
        // The item list passed here goes straight to the base adapter.
        super(context, items, callbacks);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.parent_calls_rules_action;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Items that are not ProfileCall must be ProfileSms, because the else branch below casts
        // to it.
        final GenericProfileCall item = getItems().get(position);
        // The row itself is made non-clickable; only the action button may react.
        holder.itemView.setClickable(false);

        int drawableResId = R.drawable.parent_ic_call_incoming;

        if(item instanceof ProfileCall) {
            if(item.direction.equals("I") || item.direction.equals("U")) {
                final ProfileCall call = (ProfileCall) item;
                // An incoming call with zero duration is shown as missed.
                if(call.duration == 0) {
                    drawableResId = R.drawable.parent_ic_call_incoming_missed;
                }
            } else if(item.direction.equals("O")) {
                drawableResId = R.drawable.parent_ic_call_outgoing;
            }

            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(getContext().getString(R.string.parent_details_call));
            sb.append(" ");
            // Call duration is in seconds and is scaled to milliseconds, so 65 becomes 65000.
            sb.append(DateHelper.formatDurationDefault(getContext(),
                    ((ProfileCall) item).duration * 1000,
                    7));

            holder.dateView.setText(sb);
            holder.actionView.setVisibility(View.VISIBLE);
            // WHITE_LIST shows the checked image and BLACK_LIST the unchecked one. Any other
            // value, including null, shows the time-selected image.
            if(item.callLimitMode == ProfileCallLimit.CallLimitMode.WHITE_LIST) {
                holder.getActionButton().setImageResource(R.drawable.parent_checkbox_rules_on);
            } else if(item.callLimitMode == ProfileCallLimit.CallLimitMode.BLACK_LIST) {
                holder.getActionButton().setImageResource(R.drawable.parent_checkbox_rules_off);
            } else {
                holder.getActionButton().setImageResource(R.drawable.parent_checkbox_rules_time_selected);
            }
        } else {
            if(item.direction.equals("I")) {
                drawableResId = R.drawable.parent_ic_sms_incoming;
            } else if(item.direction.equals("O")) {
                drawableResId = R.drawable.parent_ic_sms_outgoing;
            }

            // The format resource receives two strings: the SMS label and the message text.
            holder.dateView.setText(String.format(getContext().getString(R.string.parent_formatter_string_colon_string)
                    , getContext().getString(R.string.parent_details_sms)
                    ,((ProfileSms) item).text));
            // The action is hidden first and shown again only when media is present, so a recycled
            // row does not keep a paperclip from an earlier message.
            holder.actionView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(((ProfileSms) item).media)) {
                holder.actionView.setVisibility(View.VISIBLE);
                holder.getActionButton().setImageResource(R.drawable.parent_ic_paperclip);
                holder.setupAction(getCallbacks(), getContext(), -1);
            }
        }

        holder.screenshotView.setImageResource(drawableResId);
        holder.categoryView.setText(item.msisdn);
        final String details;
        // A non-zero count is appended in parentheses, for example count 3 gives " (3)". Zero adds
        // nothing.
        if (0 != item.count) {
            details = " (" + item.count + ")";
        } else {
            details = "";
        }
        SpannableString spannableString;
        // Without a name the number is shown instead, coloured across the whole text including the
        // count suffix with the caution colour.
        if(item.name == null || item.name.isEmpty()) {
            spannableString = new SpannableString(item.msisdn + details);
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.parent_bg_dashboard_caution)), 0, spannableString.length(), 0);
        } else {
            spannableString = new SpannableString(item.name + details);
        }
        holder.titleView.setText(spannableString);
        // Only the time of day is shown here, because dateView already holds the call or SMS text.
        holder.timeView.setText(StringHelper.formatTimeLocalized(item.date,
                getContext()));
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(
                R.layout.parent_view_details_calls_list_item,
                parent,
                false
        );
    }
}

/*
 * Fills dashboard "more" list rows for one category of item, picked by the adapter-wide type set
 * through setType, so the row layout given to the constructor must contain the view ids that the
 * chosen branch looks up. getView lets ArrayAdapter inflate or recycle the row, then one branch
 * per category writes counts, titles, icons, localized dates, durations and descriptions from the
 * DashboardMore item. In the social, chat and calls branches, each item's own type picks finer
 * details. Blocked items are tinted with the caution color.
 */
package net.bratelor.parent.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.bratelor.library.utils.helpers.DateHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.models.DashboardMore;
import net.bratelor.parent.models.DashboardMore.MoreItemType;
import net.bratelor.parent.utils.helpers.DomainHelper;

/**
 * Dashboard more adapter
 *
 */
public class DashboardMoreAdapter extends ArrayAdapter<DashboardMore> {

    /**
     * Type of items
     */
    private MoreItemType type;

    /**
     * Default text colors of the title and duration views
     */
    private ColorStateList defaultTitleColors;
    /**
     * Both fields are captured from the first row drawn in the final branch and reapplied to every
     * unblocked row after that, because a recycled view may still carry the caution color set for
     * a blocked item.
     */
    private ColorStateList defaultDurationColors;

    /**
     * Default constructor
     * @param context context
     * @param resource resource id
     * @param textViewResourceId text view resource id
     */
    public DashboardMoreAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);

        // Rows use the final branch, showing the duration as a percentage, until setType changes
        // this.
        type = MoreItemType.MoreItemInternet;
    }

    /**
     * Load image
     * @param view view
     * @param source source url
     */
    private void loadImage(ImageView view, String source) {
        // A null or empty source falls back to the bundled placeholder, which is also
        // center-cropped; a URL is only fitted to the view's size.
        if(!TextUtils.isEmpty(source)) {
            Picasso.get()
                    .load(source)
                    .fit()
                    .into(view);
        } else {
            Picasso.get()
                    .load(R.drawable.parent_im_placeholder)
                    .fit()
                    .centerCrop()
                    .into(view);
        }
    }

    /**
     * Get items type
     * @return items type
     */
    public MoreItemType getType() {
        return type;
    }

    /**
     * Set item type
     * @param aType items type
     */
    public void setType(MoreItemType aType) {
        // No notifyDataSetChanged is issued here, so rows already on screen keep their old branch
        // until the list redraws them.
        this.type = aType;
    }

    /**
     * Get item view
     * @param position position
     * @param convertView converted view
     * @param parent parent
     * @return view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates the constructor's layout or reuses convertView and fills the
        // given text view id from the item's toString; the code below then overwrites the specific
        // fields.
        View view = super.getView(position, convertView, parent);
        DashboardMore item = getItem(position);


        if (getType() == MoreItemType.MoreItemCaution) {
            TextView text = view.findViewById(R.id.caution_count);
            text.setText(String.valueOf(item.getCount()));

            text = view.findViewById(R.id.caution_title);
            text.setText(item.getName());

            text = view.findViewById(R.id.caution_description);
            text.setText(item.getDescription());
        } else if(getType() == MoreItemType.MoreItemGeo) {
            ImageView imageView = view.findViewById(R.id.dashboard_more_screenshot);
            // "E" picks the in icon and "L" the out icon; TextUtils.equals also accepts a null
            // action.
            if(TextUtils.equals(item.getAction(), "E")) {
                imageView.setImageResource(R.drawable.parent_ic_geo_in);
            } else if(TextUtils.equals(item.getAction(), "L")) {
                imageView.setImageResource(R.drawable.parent_ic_geo_out);
            }

            TextView textView = view.findViewById(R.id.dashboard_more_description);
            textView.setText(item.getDescription());

            textView = view.findViewById(R.id.dashboard_more_date);
            // In this branch the item's name is the text shown in the date view.
            textView.setText(item.getName());
        } else if(getType() == MoreItemType.MoreItemSocial || getType() == MoreItemType.MoreItemChat) {
            ImageView imageView = view.findViewById(R.id.dashboard_more_screenshot);
            // The chat icon is resolved from the item's color value through DomainHelper.
            int resId = DomainHelper.getChatIconRes(getContext(), item.getColor());
            imageView.setImageResource(resId);

            ImageButton actionButton = view.findViewById(R.id.dashboard_more_action);

            // Only social media items show the action button, whose image is loaded from the
            // item's name as a URL, or the placeholder when that name is empty.
            if(item.getType() == MoreItemType.MoreItemSocialMedia ) {
                actionButton.setVisibility(View.VISIBLE);
                loadImage(actionButton, item.getName());
            } else {
                actionButton.setVisibility(View.GONE);
            }

            TextView textView = view.findViewById(R.id.dashboard_more_description);
            if(item.getType() == MoreItemType.MoreItemChat) {
                textView.setText(item.getDescription());
            } else if(item.getType() == MoreItemType.MoreItemSocialGroup) {
                // Group rows put the localized title of the item's action, passed through
                // StringHelper.getActivityOrDefault, into the group template.
                String action = getContext().getString(DomainHelper.getActionTitleResId(item.getAction()));
                textView.setText(String.format(getContext().getString(R.string.parent_details_group), StringHelper.getActivityOrDefault(getContext(), action)));
            } else if(item.getType() == MoreItemType.MoreItemSocialPost) {
                // Post and media texts go through Html.fromHtml, so markup in the template or
                // description is rendered rather than shown literally.
                textView.setText(Html.fromHtml(String.format(getContext().getString(R.string.parent_details_post), StringHelper.getActivityOrDefault(getContext(), getContext().getString(R.string.parent_details_new)))));
            } else if(item.getType() == MoreItemType.MoreItemSocialMedia) {
                textView.setText(Html.fromHtml(item.getDescription().toString()));
            }

            textView = view.findViewById(R.id.dashboard_more_date);
            textView.setText(StringHelper.formatDateTimeLocalized(item.getDate(), getContext()));
        } else if(getType() == MoreItemType.MoreItemCalls) {
            ImageView imageView = view.findViewById(R.id.dashboard_more_screenshot);
            String action = item.getAction();
            int resId = R.drawable.parent_ic_call_incoming;

            TextView callType = view.findViewById(R.id.dashboard_more_category);
            // An incoming call with duration 0 gets the missed icon, any other incoming call keeps
            // the incoming default, and "O" gives the outgoing icon. For non-call items "I" and
            // "O" map to the SMS icons, and any other action keeps the incoming-call default.
            if(item.getType() == MoreItemType.MoreItemCallsCall) {
                if(action.equals("I")) {
                    if(item.getDuration() == 0) {
                        resId = R.drawable.parent_ic_call_incoming_missed;
                    }
                } else if(action.equals("O")) {
                    resId = R.drawable.parent_ic_call_outgoing;
                }

                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(getContext().getString(R.string.parent_details_call));

                ssb.append(" ");
                // The duration is widened to long before multiplying by 1000, so 90 becomes 90000
                // in long arithmetic; the label reads as the call text, a space, then the
                // formatted duration.
                ssb.append(DateHelper.formatDurationDefault(getContext(), (long ) item.getDuration() * 1000, 7));

                callType.setText(ssb);
            } else {
                if(action.equals("I")) {
                    resId = R.drawable.parent_ic_sms_incoming;
                } else if(action.equals("O")) {
                    resId = R.drawable.parent_ic_sms_outgoing;
                }

                // SMS rows join the SMS label and the item's name through the colon formatter
                // string.
                callType.setText(String.format(getContext().getString(R.string.parent_formatter_string_colon_string), getContext().getString(R.string.parent_details_sms), item.getName()));
            }
            imageView.setImageResource(resId);

            String countText = "";
            // A count of 1 or less adds nothing, and a count of 3 appends " (3)" to the
            // description.
            if (item.getCount() > 1) {
                countText = " (" + item.getCount() + ")";
            }

            TextView textView = view.findViewById(R.id.dashboard_more_description);
            SpannableString str = new SpannableString(item.getDescription()+countText);
            // The caution color spans the whole description, including the count suffix.
            if(item.isBlocked()) {
                str.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.parent_bg_dashboard_caution)), 0, str.length(), 0);
            }
            textView.setText(str);

            textView = view.findViewById(R.id.dashboard_more_date);
            // Call and SMS rows show only the localized time, while social and chat rows show date
            // and time.
            String localTime = StringHelper.formatTimeLocalized(item.getDate(), getContext());
            textView.setText(localTime);
        } else {
            ImageView imageView = view.findViewById(R.id.dashboard_more_color);
            imageView.setColorFilter(item.getColor());

            TextView textView = view.findViewById(R.id.dashboard_more_title);
            if(defaultTitleColors == null) {
                defaultTitleColors = textView.getTextColors();
            }
            textView.setText(item.getName());

            textView = view.findViewById(R.id.dashboard_more_duration);
            if(defaultDurationColors == null) {
                defaultDurationColors = textView.getTextColors();
            }
            // Internet items show the duration value with a percent sign. Other types convert it
            // from seconds to milliseconds and format it as a duration.
            if(getType() == MoreItemType.MoreItemInternet) {
                textView.setText(StringHelper.formatValueWithUnit(item.getDuration(), "%"));
            } else {
                textView.setText(DateHelper.formatDurationDefault(getContext(), (long ) (item.getDuration() * 1000), 6));
            }

            // Both the title and duration colors are set in either case, so a recycled row never
            // keeps the other state's colors.
            if(item.isBlocked()) {
                textView.setTextColor(getContext().getResources().getColor(R.color.parent_bg_dashboard_caution));

                textView = view.findViewById(R.id.dashboard_more_title);
                textView.setTextColor(getContext().getResources().getColor(R.color.parent_bg_dashboard_caution));
            } else {
                textView.setTextColor(defaultDurationColors);

                textView = view.findViewById(R.id.dashboard_more_title);
                textView.setTextColor(defaultTitleColors);
            }
        }

        return view;
    }
}

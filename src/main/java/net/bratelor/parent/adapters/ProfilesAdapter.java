/*
 * Lists profiles, each row showing an avatar, the name, a color scheme that depends on the
 * profile's state, and a badge with the profile's notification count. The profiles are the
 * ArrayAdapter items, while dashboard summaries live in a separate list matched to profiles by id.
 * addSummary, setSummaries and removeProfile call notifyDataSetChanged when they change that list,
 * so getView recomputes the badges.
 */
package net.bratelor.parent.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.parent.models.DashboardSummary;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.utils.graphics.CircleTransformation;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.utils.helpers.ParentHelper;

/**
 * Profiles list adapter
 *
 */
public class ProfilesAdapter extends ArrayAdapter<Profile> {

    /**
     * Summaries
     */
    private List<DashboardSummary> summaries;

    /**
     * Default constructor
     *
     * @param context context
     * @param resource resource id
     * @param textViewResourceId text view resource id
     */
    public ProfilesAdapter(Context context, int resource, int textViewResourceId) {
        // Summaries stay null until setSummaries or addSummary provides them.
        super(context, resource, textViewResourceId);
    }

    /**
     * Index of profile
     * @param profileId profile id
     * @return index
     */
    private int indexOfProfile(Long profileId) {
        // Returns the first index whose summary matches the id, and -1 when summaries or the id is
        // null or nothing matches.
        int result = -1;

        if (summaries != null && profileId != null) {
            for (int i = 0; i < summaries.size(); i++) {
                DashboardSummary summary = summaries.get(i);

                // equals compares the boxed ids by value; for summaries with ids 5, 7, 5, looking
                // up 5 stops at index 0.
                if (summary.profile.equals(profileId)) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Add summary
     * @param summary summary
     */
    public void addSummary(DashboardSummary summary) {
        // The list is created on first use, so adding works right after construction or after
        // setSummaries(null).
        if (summaries == null) {
            summaries = new ArrayList<>();
        }

        summaries.add(summary);
        notifyDataSetChanged();
    }

    /**
     * Get summaries
     * @return summaries
     */
    public List<DashboardSummary> getSummaries() {
        // Returns the stored list itself, so changes made through it reach rows only when the list
        // is next redrawn.
        return summaries;
    }

    /**
     * Remove item for profile
     * @param profileId profile id
     */
    public void removeProfile(Long profileId) {
        if (!LibraryHelper.isEmpty(summaries) && profileId != null) {
            // Only the first summary with a matching id is removed: for ids 5, 7, 5, removing 5
            // leaves 7, 5. The adapter's Profile items are left unchanged.
            int position = indexOfProfile(profileId);
            if (position >= 0) {
                summaries.remove(position);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Set summaries
     * @param aSummaries summaries
     */
    public void setSummaries(List<DashboardSummary> aSummaries) {
        // The caller's list is stored as is, not copied.
        this.summaries = aSummaries;
        notifyDataSetChanged();
    }

    /**
     * Get profile view
     * @param position    position
     * @param convertView converted view
     * @param parent  parent
     * @return view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        Profile item = getItem(position);

        ImageView imageView = view.findViewById(R.id.profile_avatar);
        // A non-null avatar URL is loaded. Otherwise gender "F" picks the girl placeholder and any
        // other value, null included, picks the boy placeholder; every image is cropped to a
        // circle.
        if(item.avatar != null) {
            Picasso.get()
                    .load(item.avatar)
                    .transform(new CircleTransformation())
                    .into(imageView);
        } else if(TextUtils.equals(item.gender, "F")) {
            Picasso.get()
                    .load(R.drawable.parent_im_placeholder_girl)
                    .transform(new CircleTransformation())
                    .into(imageView);
        } else {
            Picasso.get()
                    .load(R.drawable.parent_im_placeholder_boy)
                    .transform(new CircleTransformation())
                    .into(imageView);
        }

        TextView textView = view.findViewById(R.id.profile_title);
        textView.setText(item.name);

        LinearLayout listItem = view.findViewById(R.id.profiles_list_item);

        // State 1 gives a red background and state 2 a green one, both with white text. Any other
        // state restores the default background and dark text, which a recycled row needs after
        // showing one of those states.
        if (item.state == 1) {
            textView.setTextColor(getContext().getResources().getColor(android.R.color.white));
            listItem.setBackgroundResource(R.drawable.parent_bg_navigation_list_item_red);
        } else if (item.state == 2) {
            textView.setTextColor(getContext().getResources().getColor(android.R.color.white));
            listItem.setBackgroundResource(R.drawable.parent_bg_navigation_list_item_green);
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.parent_primary_text_color_dark));
            listItem.setBackgroundResource(R.drawable.parent_bg_navigation_list_item);
        }

        // set notifications count
        int summaryCount = ParentHelper.getSummaryCount(summaries, item.id);
        TextView summaryCountView = view.findViewById(R.id.tv_profile_notifications);
        // A count of 0 or less clears and hides the badge, so a recycled row never shows a stale
        // number.
        if (summaryCount > 0) {
            summaryCountView.setText(String.format("%d", summaryCount));
            summaryCountView.setVisibility(View.VISIBLE);
        } else {
            summaryCountView.setText("");
            summaryCountView.setVisibility(View.GONE);
        }

        return view;
    }
}

/*
 * Binds stored push notifications for one profile from a cursor. Each row shows the profile's
 * avatar and the message rendered as HTML. Events from today show a relative time, older ones a
 * localized date. For APP_OVERRIDE and APP_MODE rows, the row also shows the app's icon and name,
 * found through findItem with the cursor's app_id, and becomes clickable. Until setProfile
 * supplies a non-null profile, bindView leaves every row untouched.
 */
package net.bratelor.parent.adapters.details;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.Date;

import net.bratelor.api.parent.models.Application;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.interfaces.GenericAdapterCallbacks;
import net.bratelor.library.utils.graphics.CircleTransformation;
import net.bratelor.library.utils.graphics.RoundedTransformation;
import net.bratelor.library.utils.helpers.DateHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.models.PushNotification;

public class NotificationsDetailsAdapter extends GenericDetailsCursorAdapter<Application>
{
    private Profile profile;

    public NotificationsDetailsAdapter(Context context,
                                       Cursor c,
                                       GenericAdapterCallbacks callbacks)
    {
        super(context, c, callbacks);
    }

    private Profile getProfile()
    {
        return profile;
    }

    @Override
    protected View createItemView(ViewGroup parent)
    {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_view_details_notifications_list_item,
                                                                parent, false);
    }

    @Override
    public void bindView(GenericDetailsCursorAdapter.ViewHolder holder, Cursor cursor)
    {
        Profile profile = getProfile();
        // With no profile set, nothing is read from the cursor and the row's views stay as they
        // were.
        if(profile != null)
        {
            // The cursor must have app_id, type, message and last_update columns. last_update is
            // read as epoch milliseconds.
            long appId = cursor.getLong(cursor.getColumnIndex("app_id"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String message = cursor.getString(cursor.getColumnIndex("message"));
            long lastUpdate = cursor.getLong(cursor.getColumnIndex("last_update"));

            // May be null when no item matches the app id; later code falls back to default text
            // and a placeholder icon.
            Application application = (Application)findItem(appId);
            if(profile.avatar != null)
            {
                Picasso.get().load(profile.avatar)
                       .transform(new CircleTransformation())
                       .into(holder.screenshotView);
            }
            else if(TextUtils.equals(profile.gender, "F"))
            {
                Picasso.get().load(R.drawable.parent_im_placeholder_girl)
                       .transform(new CircleTransformation())
                       .into(holder.screenshotView);
            }
            else
            {
                Picasso.get().load(R.drawable.parent_im_placeholder_boy)
                       .transform(new CircleTransformation())
                       .into(holder.screenshotView);
            }

            // Computed for every row, but shown only for the two app notification types.
            String category = application != null ? StringHelper.getActivityOrDefault(getContext(), application.name) :
                                                    StringHelper.getActivityOrDefault(getContext(), null);

            holder.titleView.setText(Html.fromHtml(message));

            Date date = new Date(lastUpdate);
            if(DateHelper.isTodayDate(date))
            {
                Date current = new Date();
                // Elapsed milliseconds from the event to now.
                long interval = current.getTime() - date.getTime();
                // Passes 3 instead of 6 to formatDurationDefault when the event is at most 60,000 ms old.
                int maxLength = 6;
                // For example, 45,000 ms gives 3 and 120,000 ms gives 6. Exactly 60,000 still
                // counts as the short case.
                if(interval <= 60_000)
                {
                    maxLength = 3;
                }

                String dateLabel = DateHelper.formatDurationDefault(getContext(), interval, maxLength).toString();
                // The duration text fills the parent_notifications_date format string.
                String reviewDate = String.format(getContext().getString(R.string.parent_notifications_date),
                                                  dateLabel);
                holder.dateView.setText(reviewDate);
            }
            else
            {
                holder.dateView.setText(StringHelper.formatDateLocalized(date, getContext()));
            }

            // The type column is compared with the enum constant names, so the stored strings must
            // match those names exactly.
            if(TextUtils.equals(type, PushNotification.PushType.APP_OVERRIDE.name()) ||
               TextUtils.equals(type, PushNotification.PushType.APP_MODE.name()))
            {
                // Visibility and clickability are set in both branches so reused rows don't keep
                // the other type's state.
                holder.actionView.setVisibility(View.VISIBLE);
                holder.categoryView.setVisibility(View.VISIBLE);
                holder.itemView.setClickable(true);

                if(application != null &&
                   !TextUtils.isEmpty(application.icon))
                {
                    Picasso.get().load(application.icon)
                           .fit()
                           .transform(new RoundedTransformation(getContext().getResources()
                                                                    .getDimensionPixelSize(
                                                                            R.dimen.parent_details_image_round_radius),
                                                        0))
                           .into(holder.actionView);
                }
                else
                {
                    Picasso.get().load(R.drawable.parent_im_placeholder)
                           .fit()
                           .centerCrop()
                           .into(holder.actionView);
                }

                holder.categoryView.setText(category);
            }
            else
            {
                // GONE removes the icon and app name from the layout entirely for other
                // notification types.
                holder.actionView.setVisibility(View.GONE);
                holder.categoryView.setVisibility(View.GONE);
                holder.itemView.setClickable(false);
            }
        }
    }

    /**
     * Sets profile
     */
    public void setProfile(Profile profile)
    {
        this.profile = profile;
    }
}

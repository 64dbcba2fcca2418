package net.bratelor.lagoon2.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.locker.models.Profile;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.interfaces.GenericAdapterCallbacks;
import net.bratelor.library.utils.graphics.CircleTransformation;

/**
 * adapter for profiles recycler
 */
public class ProfilesRecyclerAdapter extends RecyclerView.Adapter<ProfilesRecyclerAdapter.ViewHolder> {

    /** current context */
    private final Context context;

    /** callbacks for adapter items */
    private final GenericAdapterCallbacks callbacks;

    /** all adapter items */
    private List profiles;

    /**
     * constructor
     * @param context current context
     */
    public ProfilesRecyclerAdapter(Context context, List items, GenericAdapterCallbacks callbacks) {
        // The items are copied into a new list, so later changes to the caller's list don't reach
        // the adapter. A null items list makes addAll throw.
        this.context = context;
        this.profiles = new ArrayList();
        this.profiles.addAll(items);
        this.callbacks = callbacks;
    }

    /**
     * gets the number of profiles
     * @return number of elements
     */
    @Override
    public int getItemCount() {
        return profiles.size();
    }

    @Override
    public void onBindViewHolder(ProfilesRecyclerAdapter.ViewHolder holder, int position) {
        // The cast relies on every item being a Profile. ageCategory is unboxed with byteValue
        // below, so it must not be null.
        Profile profile = (Profile) profiles.get(position);

        // set title
        holder.tvTitle.setText(profile.name);

        // set the age
        holder.tvAge.setText(LockerHelper.getAgeHint(context, profile.ageCategory.byteValue()));

        // set the icon
        if (profile.avatar != null) {
            // A custom avatar is cropped to a circle. Without one, gender "F" gets the girl image,
            // and any other value, including null, gets the boy image.
            Picasso.get()
                .load(profile.avatar)
                .transform(new CircleTransformation(0))
                .into(holder.ivAvatar);
        } else {
            // set the icon
            if (TextUtils.equals(profile.gender, "F")) {
                Picasso.get()
                    .load(R.drawable.im_girl_small)
                    .into(holder.ivAvatar);
            } else {
                Picasso.get()
                    .load(R.drawable.im_boy_small)
                    .into(holder.ivAvatar);
            }
        }
    }

    /**
     * method to create the view holder for profile item
     * @param parent parent view
     * @param viewType view type
     * @return view holder for given view type
     */
    @Override
    public ProfilesRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate item view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_profile_list_item, parent, false);

        // create holder
        ProfilesRecyclerAdapter.ViewHolder holder = new ProfilesRecyclerAdapter.ViewHolder(itemView);

        // bind callbacks
        holder.bindItemClick(callbacks);

        // return holder
        return holder;
    }

    /**
     * class to store a single item view information
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * ButterKnife fills these four fields through the generated binding. Each view must exist
         * in the layout with the right type, or binding throws.
         */
        @BindView(R.id.ll_layout)
        LinearLayout llLayout;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_age)
        TextView tvAge;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;

        public ViewHolder(View itemView) {
            super(itemView);

            // bind views
            ButterKnife.bind(this, itemView);
        }

        public void bindItemClick(GenericAdapterCallbacks callbacks) {
            if (this.itemView != null) {
                this.itemView.setOnClickListener((view) -> handleItemClick(callbacks, view));
            }
        }


        /**
         * Reports the clicked view and the holder's position. Nothing happens when callbacks is
         * null.
         */
        private void handleItemClick(GenericAdapterCallbacks callbacks, View view) {
            if (callbacks != null) callbacks.onItemClick(view, getAdapterPosition());
        }
    }
}

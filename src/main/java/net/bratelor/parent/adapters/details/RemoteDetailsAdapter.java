/*
 * Lists profiles for remote settings, each row showing a circle-cropped avatar and the profile
 * name. Rows for profiles whose os is "iOS" get a disabled action view. The item callbacks are
 * passed to the base adapter.
 */
package net.bratelor.parent.adapters.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.bratelor.api.parent.models.Domain;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.utils.graphics.CircleTransformation;
import net.bratelor.parent.R;

public class RemoteDetailsAdapter extends GenericDetailsAdapter<Profile, Domain>
{
    public RemoteDetailsAdapter(Context context, List items, GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks callbacks)
    {
        super(context, items, callbacks);
    }

    @Override
    protected View createItemView(ViewGroup parent)
    {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_view_remote_settings_list_item, parent, false);
    }

    @Override
    public void onBindViewHolder(GenericDetailsSimpleAdapter.ViewHolder holder, int position)
    {
        Profile profile = (Profile)getItems().get(position);
        // Uses the avatar URL when present, otherwise the girl placeholder for gender "F" and the
        // boy placeholder for anything else, including null.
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

        holder.titleView.setText(profile.name);
        // Case-sensitive exact match, so "ios" or a null os leaves the action enabled. Both
        // branches set the state so a reused row never keeps the previous profile's value.
        if(TextUtils.equals(profile.os, "iOS"))
        {
            holder.actionView.setEnabled(false);
        }
        else
        {
            holder.actionView.setEnabled(true);
        }

    }
}

/*
 * Butter Knife view binding for the profile list holder: the constructor fills the holder's four
 * view fields from the source view, each lookup failing if the id is missing or the view has
 * another type, and unbind() clears them.
 */
package net.bratelor.lagoon2.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;

public class ProfilesRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
	private ProfilesRecyclerAdapter.ViewHolder holder;

	@UiThread
	public ProfilesRecyclerAdapter$ViewHolder_ViewBinding(ProfilesRecyclerAdapter.ViewHolder holder, View source) {
		this.holder = holder;

		holder.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
		holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		holder.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
		holder.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
	}

	@Override
	public void unbind() {
		ProfilesRecyclerAdapter.ViewHolder holder = this.holder;
		// Unbinding twice throws, since the holder reference is dropped on the first call.
		if (holder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.holder = null;

		holder.llLayout = null;
		holder.tvTitle = null;
		holder.tvAge = null;
		holder.ivAvatar = null;
	}
}

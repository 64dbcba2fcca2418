/*
 * Binds ProfilesFragment's profile list and add button to views in a given root, and routes
 * debounced add clicks to onAddClick. unbind clears both fields and the button listener, and
 * throws if called again.
 */
package net.bratelor.lagoon2.fragments.login;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.bratelor.lagoon2.R;

/**
 * Profiles fragment view binding
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class ProfilesFragment_ViewBinding implements Unbinder
{
    private ProfilesFragment target;

    /**
     * The add button is held here so that unbind can remove its listener after the fragment's
     * field is nulled.
     */
    private View viewBtnAdd;

    @UiThread
    public ProfilesFragment_ViewBinding(final ProfilesFragment target, View source)
    {
        this.target = target;

        View view;
        target.rvProfiles = Utils.findRequiredViewAsType(source, R.id.rv_profiles, "field 'rvProfiles'", RecyclerView.class);
        // The lookup throws, naming the field and the method, if the layout lacks btn_add.
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onAddClick'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", FloatingActionButton.class);
        viewBtnAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onAddClick(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        ProfilesFragment target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvProfiles = null;
        target.btnAdd = null;

        viewBtnAdd.setOnClickListener(null);
        viewBtnAdd = null;
    }
}

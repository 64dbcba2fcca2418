/*
 * Connects the locker and parent buttons of a ModuleSelectionFragment view to its click methods
 * and undoes that on unbind. The constructor finds each required view, stores it and installs a
 * debouncing listener that forwards the click; unbind may run only once.
 */
package net.bratelor.library.login.scenes.login.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.library.login.R;

/**
 * This is a view binding class for the ModuleSelectionFragment
 */
public class ModuleSelectionFragment_ViewBinding implements Unbinder
{
    private ModuleSelectionFragment target;

    private View lockerButton;

    private View parentButton;

    @UiThread
    public ModuleSelectionFragment_ViewBinding(final ModuleSelectionFragment target, View source)
    {
        this.target = target;

        View view;
        // Fails with this method name in the message if the layout lacks the view.
        view = Utils.findRequiredView(source, R.id.btn_locker, "method 'onLockerClick'");
        lockerButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onLockerClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_parent, "method 'onParentClick'");
        parentButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onParentClick(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        // A second call fails here before touching the already nulled button fields.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // The listener captures the constructor parameter, not the field, so removing it is what
        // releases the fragment.
        lockerButton.setOnClickListener(null);
        lockerButton = null;
        parentButton.setOnClickListener(null);
        parentButton = null;
    }
}

package net.bratelor.parent.scenes.timeline.adapters;

import androidx.annotation.IdRes;

/**
 * Listener for clicking on action elements
 */
public interface ActionClickable
{
    /**
     * Passes the clicked view's id, so one listener can serve several buttons.
     */
    void onAction(@IdRes int actionId);
}

/*
 * Router for the timeline tabs screen; it adds nothing and only passes the activity to the base
 * router.
 */
package net.bratelor.parent.scenes.timeline;

import androidx.fragment.app.FragmentActivity;

import net.bratelor.parent.scenes.BaseParentRouter;

public class TimelineTabsRouter extends BaseParentRouter
{
    public TimelineTabsRouter(FragmentActivity context)
    {
        super(context);
    }
}

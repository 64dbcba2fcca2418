package net.bratelor.library.login.scenes.gmode;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Navigation of the gmode sections. The apps supply the section fragments by overriding
 * {@link #showSection(GmodeActivity.GmodeType, Bundle)}.
 */
public class GmodeRouter extends BaseRouter
{
    public GmodeRouter(FragmentActivity activity)
    {
        super(activity);
    }

    /**
     * Shows the section. The library holds no fragment of its own for any section, so a type
     * that the app's router does not handle shows nothing.
     */
    public void showSection(GmodeActivity.GmodeType type, Bundle extras)
    {
        LogHelper.logWarning("GmodeRouter", "No screen for " + type);
    }

    /**
     * Puts the section's fragment into the container.
     */
    protected void attachSection(GmodeActivity.GmodeType type, Bundle extras, Fragment fragment,
                                 boolean addToBackStack, boolean withAnimation)
    {
        commitFragment(fragment, addToBackStack, withAnimation);
    }

    /**
     * Opens the section in a new instance of the hosting gmode activity.
     */
    public void openGmode(GmodeActivity.GmodeType type, Bundle extras)
    {
        Intent intent = new Intent(activity, activity.getClass());
        if (extras != null)
            intent.putExtras(extras);
        intent.putExtra("arg_section_number", type);
        activity.startActivity(intent);
    }
}

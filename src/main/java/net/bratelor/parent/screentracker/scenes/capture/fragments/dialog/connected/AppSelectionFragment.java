package net.bratelor.parent.screentracker.scenes.capture.fragments.dialog.connected;

import android.os.Bundle;
import android.view.View;

import net.bratelor.api.parent.models.Application;
import net.bratelor.library.fragments.dialog.GenericDialogFragment;

/**
 * Application selection for data display
 */
public class AppSelectionFragment extends RulesAppsSelectionFragment
{
    /**
     * Generates new instance for application selection fragment
     * @param callbacks callback to send result
     * @param bundle pass this bundle along.
     * @return new instance of fragment
     */
    public static AppSelectionFragment newInstance(final GenericDialogFragment.GenericDialogFragmentCallbacks callbacks, final Bundle bundle)
    {
        // The callbacks object lives in a field, so a fragment recreated by the system has none.
        AppSelectionFragment fragment = new AppSelectionFragment();
        fragment.callbacks = callbacks;
        fragment.setArguments(bundle);
        return fragment;
    }

    /*
        Overrides
    */

    @Override
    public void onMenuItemClick(int objectId, int menuId)
    {
        onItemClick(objectId);
    }

    @Override
    public void onItemClick(int position)
    {
        // handle selection
        Application app = (Application) adapter.getItems().get(position);
        if (app != null)
        {
            // toggle the selection
            adapter.toggleSelection(app);
            adapter.notifyDataSetChanged();
            // The argument is ignored; the parent override always reports the adapter's selected
            // ids.
            notifyResult(null);
        }
        dismiss(); // automatically close on select
    }

    @Override
    protected View decorateView(View view)
    {
        // The adapter is created inside the parent's decorateView, so multi-select can only be set
        // after this call.
        View dialogContent = super.decorateView(view);

        // allow multi selection
        adapter.setSingleSelect(false);

        return dialogContent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

}

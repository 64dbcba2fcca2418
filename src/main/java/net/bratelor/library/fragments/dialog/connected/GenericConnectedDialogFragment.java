package net.bratelor.library.fragments.dialog.connected;

import android.view.View;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.library.R;
import net.bratelor.library.fragments.dialog.GenericDialogFragment;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;

/**
 * A dialog that loads its content from the server: its view may hold a progress container, a
 * main form and a no-data form (looked up by id, each optional), switched by the loading state.
 */
public abstract class GenericConnectedDialogFragment<T> extends GenericDialogFragment<T>
{
    protected View progressContainer;
    protected View mainForm;
    protected View noDataForm;

    private static void setVisible(View view, boolean visible)
    {
        if (view != null)
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports a missing connection as a NetworkErrorException on the main bus. Subclasses send
     * their request after calling this.
     */
    protected void checkNetworkConnection()
    {
        if (!LibraryHelper.isNetworkConnected(getContext()))
            BusProvider.getMainBus().post(new NetworkErrorException());
    }

    /**
     * Shows the progress while loading, the main form with a response and the no-data form (or,
     * without one, the main form) on an error.
     */
    protected void showLoadingState(ViewModelResponse.LoadingState state)
    {
        switch (state)
        {
            case LOADING:
                setVisible(noDataForm, false);
                setVisible(mainForm, progressContainer == null);
                setVisible(progressContainer, true);
                break;
            case ERROR:
                setVisible(progressContainer, false);
                setVisible(mainForm, noDataForm == null);
                setVisible(noDataForm, true);
                break;
            default:
                setVisible(progressContainer, false);
                setVisible(noDataForm, false);
                setVisible(mainForm, true);
                break;
        }
    }

    @Override
    protected View decorateView(View view)
    {
        View parent = super.decorateView(view);
        if (parent != null)
        {
            progressContainer = parent.findViewById(R.id.progress);
            mainForm = parent.findViewById(R.id.main_form);
            noDataForm = parent.findViewById(R.id.no_data_form);
        }
        return parent;
    }
}

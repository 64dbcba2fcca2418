package net.bratelor.library.scenes.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import net.bratelor.library.R;
import net.bratelor.library.base.BaseFragment;
import net.bratelor.library.scenes.login.LoginNavigator;

/**
 * Fragment class, displays the login status.
 */
public class LoginStatusFragment extends BaseFragment {
    /**
     * field, {@link #presenter}
     */
    private LoginNavigator presenter;

    //region constructor

    /**
     * Returns new instance of the fragment with the given arguments.
     *
     * @param params the params
     * @return the fragment instance
     */
    public static LoginStatusFragment newInstance(Bundle params) {
        // Parameters are set as arguments so the framework restores them when it re-creates the
        // fragment.
        LoginStatusFragment fragment = new LoginStatusFragment();
        fragment.setArguments(params);

        return fragment;
    }

    //endregion

    //region lifecycle

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // call super
        super.onCreate(savedInstanceState);

        // initialize presenter
        presenter = new LoginNavigator(requireActivity());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // inflates the layout into a View
        return inflater.inflate(R.layout.fragment_login_status, container, false);
    }

    //endregion

    //region click listeners

    /**
     * On continue button click listener implementation.
     *
     * @param view button view
     */
    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view) {
        // This screen has no view model. The navigator alone decides where the flow goes next.
        presenter.continueFromStatus();
    }

    //endregion
}

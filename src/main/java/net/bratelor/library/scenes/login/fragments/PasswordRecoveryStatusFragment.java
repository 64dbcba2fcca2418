/*
 * Final screen of the password recovery flow. It inflates its layout and, when continue is
 * pressed, asks the LoginNavigator built in onCreate to open the login screen. It holds no
 * ViewModel or observed state, so there is nothing to restore when it is recreated.
 */
package net.bratelor.library.scenes.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import net.bratelor.library.R;
import net.bratelor.library.base.BaseFragment;
import net.bratelor.library.scenes.login.LoginNavigator;

public class PasswordRecoveryStatusFragment extends BaseFragment {

    // Navigator
    private LoginNavigator navigator;


    public static PasswordRecoveryStatusFragment newInstance(Bundle args) {
        PasswordRecoveryStatusFragment fragment = new PasswordRecoveryStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate, before the view exists, so it is in place before any click can reach
        // onContinueClick.
        navigator = new LoginNavigator(getActivity());
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_password_recovery_status, container, false);
    }


    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view) {
        navigator.openLogin();
    }
}

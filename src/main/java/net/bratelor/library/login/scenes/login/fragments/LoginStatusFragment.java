/*
 * Shows the login status screen, whose only action closes the whole login flow: Continue calls
 * finishActivity on a router built from the host activity in onCreate. The fragment holds no view
 * model and observes nothing.
 */
package net.bratelor.library.login.scenes.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.login.R;
import net.bratelor.library.login.R2;
import net.bratelor.library.login.scenes.login.LoginRouter;

public class LoginStatusFragment extends GenericFragmentExt
{
    private LoginRouter router;

    /**
     * Create a instance of this fragment
     * @param args arguments to be passed to the fragment
     * @return LoginStatusFragment instance
     */
    public static LoginStatusFragment newInstance(@Nullable Bundle args) {
        LoginStatusFragment fragment = new LoginStatusFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_login_status, container, false);
    }

    @OnClick(R2.id.btn_continue)
    public void onContinueClick(View view)
    {
        // This ends the host activity rather than going back one step, so every login screen
        // closes with it.
        router.finishActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The router is created in onCreate, so it exists before the view and its click binding
        // can call onContinueClick.
        router = new LoginRouter(requireActivity());
    }
}

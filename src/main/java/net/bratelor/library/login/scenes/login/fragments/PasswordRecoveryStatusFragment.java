package net.bratelor.library.login.scenes.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.login.R;
import net.bratelor.library.login.R2;
import net.bratelor.library.login.scenes.login.LoginRouter;

/**
 * This fragment shows the status of password recovery.
 */
public class PasswordRecoveryStatusFragment extends GenericFragmentExt
{
    /** The router for login flow. */
    private LoginRouter router;

    /**
     * Create a new instance of {@link PasswordRecoveryStatusFragment} with given arguments.
     *
     * @param args The arguments for the fragment.
     *
     * @return A new instance of {@link PasswordRecoveryStatusFragment}.
     */
    @NonNull
    public static PasswordRecoveryStatusFragment newInstance(@NonNull final Bundle args)
    {
        // Arguments set through setArguments are kept when the fragment manager recreates the
        // fragment.
        PasswordRecoveryStatusFragment instance = new PasswordRecoveryStatusFragment();

        instance.setArguments(args);

        return instance;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parentContainer)
    {
        return inflater.inflate(
                R.layout.fragment_password_recovery_status,
                parentContainer,
                false
        );
    }

    /**
     * Continue button clicked.
     *
     * @param view The button clicked.
     */
    @OnClick(R2.id.btn_continue)
    public void onContinueClick(View view)
    {
        // Closes the hosting activity, which ends the recovery flow instead of returning to a
        // previous screen.
        router.finishActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The router needs the attached activity. Creating it here means it exists before the
        // button can be clicked.
        router = new LoginRouter(requireActivity());
    }
}

/*
 * Runs a PIN pad with four symbol views in one of two modes, chosen by the arg_is_set_pin
 * argument. In set mode the PIN must be entered twice; a match marks LockerData secure, queues
 * PinUpdateWorker with the PIN, and then either finishes the activity or moves the register flow
 * to its next step. In unlock mode PinHelper checks each complete entry, and a match is reported
 * through the callbacks' PinListener. The forgot-PIN button opens a sign-in dialog as a child
 * fragment. Account events from the main bus arrive only between onStart and onStop.
 */
package net.bratelor.lagoon2.fragments.lock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.Data;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.locker.models.Account;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.interfaces.PinListener;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.utils.helpers.PinHelper;
import net.bratelor.lagoon2.utils.workmanager.GenericWorkerExt;
import net.bratelor.lagoon2.utils.workmanager.PinUpdateWorker;
import net.bratelor.library.LibraryData;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.SignInDialogFragment;

/**
 * PinFragment class for create pin and unlock pin.
 */
public class PinFragment extends GenericFragmentExt implements SignInDialogFragment.SignInDialogListener
{
    /**
     * One of the four symbol views handed to PinHelper when the view is created.
     */
    @BindView(R.id.tv_pin_symbol_1)
    TextView tvPinSymbol1;

    @BindView(R.id.tv_pin_symbol_2)
    TextView tvPinSymbol2;

    @BindView(R.id.tv_pin_symbol_3)
    TextView tvPinSymbol3;

    @BindView(R.id.tv_pin_symbol_4)
    TextView tvPinSymbol4;

    /**
     * Switches between the setup, repeat and unlock titles as the flow advances.
     */
    @BindView(R.id.tv_pin_header)
    TextView tvPinHeader;

    /**
     * Made visible by updateHeader in unlock mode; set mode leaves it as the layout has it.
     */
    @BindView(R.id.btn_close)
    ImageButton btnClose;

    @BindView(R.id.btn_forgot_pin)
    Button btnForgotPin;

    private PinHelper pinHelper;
    /**
     * Snapshot of LockerData's secure flag, taken in onViewCreated before this screen can set it.
     * It separates a PIN change (already secure, so the activity finishes) from a first setup (go
     * on to the next step).
     */
    private boolean isDeviceSecure;
    /**
     * False when the argument is absent, since Bundle.getBoolean defaults to false.
     */
    private boolean isSetPinMode;
    private boolean isRestoring;

    // Only for set-pin mode.
    private String firstEnteredPin;
    /**
     * Built in onCreate from the activity; only set mode uses it.
     */
    private RegisterRouter router;

    /**
     * Reads data from arguments.
     */
    private void readArguments() {
        if(getArguments() != null)
        {
            isSetPinMode = getArguments().getBoolean("arg_is_set_pin");
        }

        // Read on every view creation, so it reflects the flag before any PIN is saved from this
        // view.
        isDeviceSecure = LockerData.INSTANCE.isSecure();
    }

    /**
     * Updates header according to type.
     */
    private void updateHeader() {
        if(isSetPinMode)
        {
            tvPinHeader.setText(R.string.pin_setup_title);
        }
        else
        {
            tvPinHeader.setText(R.string.pin_unlock_title);
            if(btnClose != null)
            {
                btnClose.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates new fragment instance with the given arguments.
     *
     * @return PinFragment instance
     */
    public static PinFragment newInstance(Bundle args) {
        PinFragment fragment = new PinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Notifies listener about verified pin.
     */
    private void notifyPinVerified() {
        // Reports a successful unlock as onPinCancelled on the callbacks when they implement
        // PinListener; otherwise nothing happens.
        if (callbacks != null && callbacks instanceof PinListener) {
            ((PinListener) callbacks).onPinCancelled();
        }
    }

    /**
     * Notifies listener about loaded account.
     */
    private void notifyAccountLoaded() {
        // Forwards a loaded account to the host as onPinSubmitted.
        if (callbacks != null && callbacks instanceof PinListener) {
            ((PinListener) callbacks).onPinSubmitted();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_lockscreen_pin, container, false);
    }

    /**
     * Otto delivers Account events here only while this fragment is registered, between onStart
     * and onStop.
     */
    @Subscribe
    public void onAccountLoaded(Account event) {
        notifyAccountLoaded();
    }

    @OnClick({
            R.id.btn_pin_button_0,
            R.id.btn_pin_button_1,
            R.id.btn_pin_button_2,
            R.id.btn_pin_button_3,
            R.id.btn_pin_button_4,
            R.id.btn_pin_button_5,
            R.id.btn_pin_button_6,
            R.id.btn_pin_button_7,
            R.id.btn_pin_button_8,
            R.id.btn_pin_button_9,
            R.id.btn_pin_button_backspace,
            R.id.btn_pin_button_clear
            })
    public void onClick(View view) {
        // The helper first applies the digit, backspace or clear to its input; everything below
        // runs only once the input is complete.
        pinHelper.onKeyClick(view);
        if(pinHelper.isComplete()) {
            if (isSetPinMode) {
                // The first complete entry is kept as the PIN to confirm, and the pad is cleared
                // for the repeat. For example, entering 1234 stores "1234"; entering 1234 again
                // matches, while entering 1243 restarts setup.
                if (TextUtils.isEmpty(firstEnteredPin)) {
                    firstEnteredPin = pinHelper.getInput();
                    pinHelper.reset();
                    tvPinHeader.setText(R.string.pin_repeat_title);
                } else if(TextUtils.equals(firstEnteredPin, pinHelper.getInput())) {
                    // The flag is set before the worker is queued, and the PIN reaches the worker
                    // under the key worker_value_1.
                    LockerData.INSTANCE.setSecure(true);
                    GenericWorkerExt.enqueueUnique(
                            PinUpdateWorker.class,
                            new Data.Builder()
                                    .putString("worker_value_1", firstEnteredPin)
                                    .build());
                    // isDeviceSecure was read before setSecure above, so true here means a PIN was
                    // already in place.
                    if (isDeviceSecure) {
                        router.finishActivity();
                    } else {
                        router.routeToNextStep(false);
                    }
                } else {
                    // On a mismatch both entries are dropped, and setup starts over from the first
                    // entry.
                    firstEnteredPin = null;
                    pinHelper.reset();
                    tvPinHeader.setText(R.string.pin_setup_title);

                    Toast.makeText(requireActivity().getApplicationContext(), getString(R.string.pin_incorrect_exception), Toast.LENGTH_LONG).show();
                }
            } else {
                // A wrong PIN only clears the pad; no attempts are counted.
                if (pinHelper.verify()) {
                    notifyPinVerified();
                } else {
                    pinHelper.reset();
                }
            }
        }
    }

    @OnClick(R.id.btn_close)
    public void onCloseClick(View view) {
        // Notifies listener.
        if (callbacks != null && callbacks instanceof PinListener) {
            ((PinListener) callbacks).onPinCleared();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The router needs the activity, so it is created once per fragment instance rather than
        // once per view.
        router = new RegisterRouter(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // PinHelper is rebuilt on every view creation, so a partial entry is lost when the view is
        // recreated. Each new helper gets the stored PIN read from LockerData at that moment and
        // the four symbol views of the new layout.
        pinHelper = new PinHelper(LockerData.INSTANCE.getPin(getContext()),
                tvPinSymbol1,
                tvPinSymbol2,
                tvPinSymbol3,
                tvPinSymbol4);
        return view;
    }

    @OnClick(R.id.btn_forgot_pin)
    public void onForgotPinClick(View view) {
        if(isActivityAlive()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("arg_is_fragment", true);
            bundle.putBoolean("arg_neutral_button", true);
            // The stored auth email is passed to the dialog under arg_email.
            bundle.putSerializable("arg_email", LibraryData.INSTANCE.getAuthEmail());
            SignInDialogFragment signInDialogFragment = SignInDialogFragment.newSignInInstance(
                    this,
                    bundle);
            // This tag must match the lookup in onViewCreated, which reconnects the listener after
            // recreation.
            signInDialogFragment.show(getChildFragmentManager(), "SignInDialogFragment");
        }
    }

    /**
     * Both sign-in results are ignored; of the dialog callbacks, only onForgotPassword has an
     * effect.
     */
    @Override
    public void onSignInAccepted() {
        // do nothing
    }

    @Override
    public void onSignInSubmitted(String email, String password, boolean isRestore) {
        // do nothing
    }

    @Override
    public void onForgotPassword() {
        // Forwarded to the host as onPinEntered.
        if (callbacks != null && callbacks instanceof PinListener) {
            ((PinListener) callbacks).onPinEntered();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits bus delivery to the started part of
        // the lifecycle.
        BusProvider.getMainBus().register(this);
        // isRestoring is false from this point on.
        isRestoring = isRestoring && false;
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getMainBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A saved state means this is a recreated fragment, and the child fragment manager may
        // have restored a dialog shown earlier; the new instance becomes that dialog's listener.
        // Arguments and the header are applied after this check.
        if(savedInstanceState != null)
        {
            isRestoring = true;
            SignInDialogFragment signInDialogFragment = (SignInDialogFragment) getChildFragmentManager()
                    .findFragmentByTag("SignInDialogFragment");
            if(signInDialogFragment != null)
            {
                signInDialogFragment.setSignInListener(this);
            }
        }

        // read mode data from arguments
        readArguments();

        // update header text
        updateHeader();
    }
}

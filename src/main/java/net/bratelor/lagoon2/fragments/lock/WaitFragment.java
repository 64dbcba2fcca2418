/*
 * Shows a waiting screen for one package while an override request for it is handled, and updates
 * that screen when the result arrives. On view creation the fragment reads the package name and
 * any preset action and message from its arguments. It then registers a local broadcast receiver
 * for override results and calls checkNetwork, which enqueues a create-override work request
 * unless the requested flag is already set. Results, whether preset in the arguments or broadcast
 * later, go through applyOverrideResult, which sets the message and the passed flag. The close
 * button then either finishes the activity or hands control back to the PinListener host.
 */
package net.bratelor.lagoon2.fragments.lock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.interfaces.PinListener;
import net.bratelor.lagoon2.utils.workmanager.AppOverrideCreateWorker;
import net.bratelor.lagoon2.utils.workmanager.GenericWorkerExt;
import net.bratelor.library.fragments.GenericFragmentExt;

/**
 * Fragment shown while an app override request is pending
 */
public class WaitFragment extends GenericFragmentExt {

    /**
     * Static field to check fragment view existence
     */
    private static volatile boolean active = false;

    /**
     * Set true in onViewCreated and false in onDestroyView, so it reports whether an instance
     * currently has a view; being static, one value is shared by all instances.
     */
    public static boolean isActive() {
        return active;
    }

    /**
     * UI references
     */
    @BindView(R.id.blocked_content)
    TextView mBlockedContent;
    @BindView(R.id.btn_close)
    ImageButton btnClose;

    /**
     * The last fetched override data
     */
    private String packageName;
    /**
     * Action and message come only from the arguments; packageName is the key that incoming
     * results must match.
     */
    private String action;
    private String message;
    /**
     * True only after a result with action "P" for this package; it decides what the close button
     * does.
     */
    private boolean passed;
    /**
     * Lets checkNetwork enqueue work at most once; saved in onSaveInstanceState and restored in
     * onViewCreated so a recreated fragment keeps it.
     */
    private boolean requested;
    private BroadcastReceiver overrideReceiver;

    /**
     * The host activity, cast in onAttach; receives onPinCleared when the user closes without a
     * pass.
     */
    private PinListener pinListener;

    /**
     * Creates new instance of this Fragment
     *
     * @return fragment object
     */
    public static WaitFragment newInstance(int sectionNumber, String packageName)
    {
        // Only the section number and package name are set, so onViewCreated finds no action or
        // message and the fragment waits for a broadcast result.
        WaitFragment fragment = new WaitFragment();
        Bundle args = new Bundle();
        args.putInt("arg_section_number", sectionNumber);
        args.putString("com.bratelor.parenting.extra_package_name", packageName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates new instance of this Fragment with details
     *
     * @return fragment object
     */
    public static WaitFragment newInstanceWithDetails(int sectionNumber, String packageName, String action, String message)
    {
        // With non-empty action and message the fragment treats the request as already made and
        // shows the result at once; if either is empty it behaves like newInstance.
        WaitFragment fragment = new WaitFragment();
        Bundle args = new Bundle();
        args.putInt("arg_section_number", sectionNumber);
        args.putString("com.bratelor.parenting.extra_package_name", packageName);
        args.putString("com.bratelor.parenting.extra_action", action);
        args.putString("com.bratelor.parenting.extra_message", message);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void checkNetwork()
    {
        // The package name serves both as the worker's single input value and as the work name, so
        // requests for different packages are named apart.
        super.checkNetwork();
        if (requested == false) {
            // Create work request
            Data.Builder builder = new Data.Builder()
                    .putString("worker_value_1", packageName);
            Data input = builder.build();
            GenericWorkerExt.enqueueUniqueNamed(AppOverrideCreateWorker.class, input, packageName);
            // Set right after enqueueing so later calls on this instance skip the request.
            requested = true;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_lockscreen_wait, container, false);
    }

    /**
     * Update override related views
     *
     * @param packageName The package name
     * @param action The action
     * @param message The message
     */
    void applyOverrideResult(String packageName, String action, String message)
    {
        // Results for other packages are ignored; TextUtils.equals treats two nulls as equal, so a
        // null package in the broadcast matches a fragment whose package argument was null.
        if (!TextUtils.equals(this.packageName, packageName)) {
            return;
        }

        // The message is shown whatever the action is.
        mBlockedContent.setText(message);

        // Only the exact action "P" counts as passed; any other value, or null, clears passed, so
        // an earlier pass is revoked. The green tint applies only when the close button is a
        // FloatingActionButton, and it is not reset when passed turns false.
        if (TextUtils.equals(action, "P")) {
            passed = true;
            if (btnClose instanceof FloatingActionButton) {
                ColorStateList colorStateList = getResources().getColorStateList(R.color.bg_green_dark);
                ((FloatingActionButton) btnClose).setBackgroundTintList(colorStateList);
            }
        } else {
            passed = false;
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try {
            // The host must implement PinListener; otherwise attaching fails with a
            // ClassCastException naming the activity.
            pinListener = (PinListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                                         + " must implement PinListener");
        }
    }

    @OnClick(R.id.btn_close)
    public void onCloseClick(View view)
    {
        // After a pass the hosting activity is closed; otherwise, when a listener is set, the host
        // is told via onPinCleared.
        if (passed) {
            requireActivity().finish();
        } else if (pinListener != null) {
            pinListener.onPinCleared();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Register receiver for override events
        overrideReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String packageName = intent.getStringExtra("com.bratelor.parenting.extra_package_name");
                String action = intent.getStringExtra("com.bratelor.parenting.extra_action");
                String message = intent.getStringExtra("com.bratelor.parenting.extra_message");
                applyOverrideResult(packageName, action, message);
            }
        };
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared here so isActive follows the life of the view, not of the fragment.
        active = false;

        if (overrideReceiver != null) {
            // Pairs with the registration in onViewCreated, so results stop reaching views that no
            // longer exist.
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(overrideReceiver);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Stored as a boxed Boolean; onViewCreated reads it back with a cast.
        bundle.putSerializable("arg_is_requested", requested);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        active = true;
        // Override results arrive as local broadcasts, and update the views, so the receiver is
        // registered with each view and unregistered in onDestroyView.
        IntentFilter intentFilter = new IntentFilter("com.bratelor.parenting.action_override_passed");
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(overrideReceiver, intentFilter);

        if (savedInstanceState != null) {
            // Restored before the arguments are read, so a recreated fragment that already
            // enqueued work does not enqueue again.
            requested = (Boolean) savedInstanceState.getSerializable("arg_is_requested");
        }

        if (getArguments() != null) {
            packageName = getArguments().getString("com.bratelor.parenting.extra_package_name");
            action = getArguments().getString("com.bratelor.parenting.extra_action");
            message = getArguments().getString("com.bratelor.parenting.extra_message");

            // A preset result marks the request as done and is applied at once; packageName was
            // just set from the same arguments, so the package check in applyOverrideResult
            // passes.
            if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(message)) {
                requested = true;
                applyOverrideResult(packageName, action, message);
            }
        }

        // Check network
        checkNetwork();
    }
}

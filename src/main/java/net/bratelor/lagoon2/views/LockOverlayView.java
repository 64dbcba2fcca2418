package net.bratelor.lagoon2.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.lock.LockActivity;
import net.bratelor.lagoon2.utils.helpers.ApplicationsHelper;
import net.bratelor.lagoon2.utils.helpers.BlockingHelper;
import net.bratelor.lagoon2.utils.helpers.PinHelper;
import net.bratelor.lagoon2.utils.workmanager.AppOverrideCreateWorker;
import net.bratelor.lagoon2.utils.workmanager.GenericWorkerExt;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Lock screen layout shown as a system overlay window
 *
 * Based upon custom window manager layout params
 */
public class LockOverlayView {

    /**
     * Fields are nullable because each fragment layout holds only some of these views. Fields for
     * views absent from the shown layout stay null, and all are cleared on unbind.
     */
    @BindView(R.id.blocked_image)
    @Nullable
    ImageView mBlockedImage;

    @BindView(R.id.blocked_content)
    @Nullable
    TextView mBlockedContent;

    @BindView(R.id.btn_open)
    @Nullable
    AppCompatButton mButtonOpen;

    @BindView(R.id.btn_close)
    @Nullable
    ImageButton btnClose;

    @BindView(R.id.btn_parent)
    @Nullable
    AppCompatButton mButtonParent;

    @BindView(R.id.btn_open_layout)
    @Nullable
    FrameLayout mButtonOpenLayout;

    @BindView(R.id.btn_close_layout)
    @Nullable
    FrameLayout mButtonCloseLayout;

    @BindView(R.id.btn_parent_layout)
    @Nullable
    FrameLayout mButtonParentLayout;

    @BindView(R.id.tv_pin_symbol_1)
    @Nullable
    TextView tvPinSymbol1;

    @BindView(R.id.tv_pin_symbol_2)
    @Nullable
    TextView tvPinSymbol2;

    @BindView(R.id.tv_pin_symbol_3)
    @Nullable
    TextView tvPinSymbol3;

    @BindView(R.id.tv_pin_symbol_4)
    @Nullable
    TextView tvPinSymbol4;

    @BindView(R.id.tv_pin_header)
    @Nullable
    TextView tvPinHeader;

    @BindView(R.id.btn_forgot_pin)
    @Nullable
    Button btnForgotPin;

    private final String packageName;
    private final String activityName;
    private final BlockingHelper.BlockingType blockingType;

    /**
     * Shows which fragment we currently use
     */
    OverlayType currentType;

    /**
     * Whether the received override result carries the "P" action
     */
    boolean isParentAction;

    /**
     * Overlay added to window
     */
    boolean overlayAdded;

    /**
     * Overlay parent layout -- wraps override fragment(s)
     */
    private ViewGroup overlayLayout;

    /**
     * Fragments container for the overlay layout
     */
    private ViewGroup fragmentContainer;

    /**
     * Butterknife unbinder -- simply used to unbind butterknife on fragments change @{@link #showFragment(ViewGroup, OverlayType)}
     */
    private Unbinder unbinder;

    /**
     * Helper use to manage pin actions
     */
    private PinHelper pinHelper;

    /**
     * App context
     */
    private final Context appContext;

    /**
     * Broadcast receiver used to accept the override result
     */
    private BroadcastReceiver overrideReceiver;

    /**
     * Constructor -- inflates lock screen layout, added it as system overlay window & creates the override receiver
     *
     * @param context -- original context
     * @param packageName -- package name of the application that triggered the lock
     * @param activityName -- activity name of the application that triggered the lock
     * @param blockingType -- reason for blocking, as defined in {@link BlockingHelper}
     */
    public LockOverlayView(Context context, String packageName, String activityName, BlockingHelper.BlockingType blockingType) {
        this.packageName = packageName;
        this.activityName = activityName;
        this.blockingType = blockingType;

        appContext = context.getApplicationContext();

        // Create a broadcast receiver to be executed after the override creation result
        overrideReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The parent flag is stored even when the wait screen is not shown, so a later
                // close press only hides the overlay and does not go home first.
                boolean wasParentClick = "P".equals(intent.getStringExtra("com.bratelor.parenting.extra_action"));
                if (TextUtils.equals(packageName, intent.getStringExtra("com.bratelor.parenting.extra_package_name"))) {
                    isParentAction = wasParentClick;
                }

                // Only the wait layout shows the result; while another screen is shown, the bound
                // fields belong to that layout.
                if (currentType == OverlayType.WaitFragment) {
                    updateFragmentUi(OverlayType.WaitFragment, intent);
                }
            }
        };

        // Register broadcast manager
        LocalBroadcastManager.getInstance(appContext).registerReceiver(overrideReceiver, new IntentFilter("com.bratelor.parenting.action_override_passed"));

        // addOverlayWindow must run first: it sets fragmentContainer and overlayAdded, and
        // showFragment does nothing unless the window was added.
        addOverlayWindow();
        showFragment(fragmentContainer, OverlayType.LockFragment);
    }

    /**
     * Inflates view + ButterKnife annotations + adds the overlay to system window
     */
    private void addOverlayWindow() {
        final int type;
        // From Android O, apps can only add overlays as TYPE_APPLICATION_OVERLAY; older releases
        // use the system error type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        // The window has no FLAG_NOT_FOCUSABLE, so it can take key focus; the back handler below
        // depends on that.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;

        // Apply the app theme to the inflated views
        ContextThemeWrapper contextWrapper = new ContextThemeWrapper(appContext, R.style.LagoonTheme_Design);
        LayoutInflater inflater = LayoutInflater.from(appContext).cloneInContext(contextWrapper);

        // System overlay packages other than the recents screen get a plain layout with no back
        // handling; every other case sends back presses home and hides the overlay.
        if (BlockingHelper.isSystemOverlayPackage(packageName) && !BlockingHelper.isSystemUiRecents(packageName,activityName)) {
            overlayLayout = new FrameLayout(appContext);
        } else {
            overlayLayout = new FrameLayout(appContext){

                // Handle back button (when our overlay is displayed)
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    // Overriding back button
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // exit our app & go to home screen
                        BlockingHelper.goHome(appContext);
                        LockActivity.hideOverlay();
                    }
                    // Returning false leaves every key, back included, unconsumed after it is
                    // handled here.
                    return false;
                }
            };
        }

        // Inflating with overlayLayout as root attaches the layout to it, so the container is
        // found inside the overlay.
        View rootView = inflater.inflate(R.layout.activity_lock, overlayLayout);
        fragmentContainer = rootView.findViewById(R.id.container);

        // addView can throw when the window cannot be added; the error is logged and overlayAdded
        // stays false, so no fragment is ever shown.
        try {
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            wm.addView(overlayLayout, params);
            overlayAdded = true;
        } catch (RuntimeException ex) {
            LogHelper.logErrorWithThrowable(LockOverlayView.class.getSimpleName(),
                    "Failed to create blocking overlay", ex);
            overlayAdded = false;
        }
    }

    /**
     * Displays a fragment on container -- also unbinds the last shown fragment's ButterKnife bindings
     *
     * @param container container which will receive the new fragment view
     * @param type type of the fragment to show
     */
    private View showFragment(ViewGroup container, OverlayType type) {
        // Without a window there is nothing to show, and null is returned.
        if (!overlayAdded) {
            return null;
        }

        // Unbind last bindings
        unbindViews();
        View view = null;
        currentType = type;

        // Apply the app theme to the inflated views
        ContextThemeWrapper contextWrapper = new ContextThemeWrapper(appContext, R.style.LagoonTheme_Design);
        LayoutInflater inflater = LayoutInflater.from(appContext).cloneInContext(contextWrapper);

        switch (type) {
            case LockFragment:
                // Inflating with a root returns the root, so view is the container itself.
                view = inflater.inflate(R.layout.fragment_lockscreen_lock, container);
                // Each bind replaces the unbinder; fields for views missing from this layout are
                // set to null.
                unbinder = ButterKnife.bind(LockOverlayView.this, container);
                break;

            case WaitFragment:
                view = inflater.inflate(R.layout.fragment_lockscreen_wait, container);
                unbinder = ButterKnife.bind(LockOverlayView.this, container);
                break;

            case PinFragment:
                view = inflater.inflate(R.layout.fragment_lockscreen_pin, container);
                unbinder = ButterKnife.bind(LockOverlayView.this, container);

                // A new PinHelper is made each time the pin screen opens, so digits entered
                // earlier are not kept.
                String pin = LockerData.INSTANCE.getPin(appContext);
                pinHelper = new PinHelper(pin, tvPinSymbol1, tvPinSymbol2, tvPinSymbol3, tvPinSymbol4);

                break;
        }

        // With no intent, the wait branch leaves the layout's text unchanged unless packageName is
        // itself null.
        updateFragmentUi(type, null);

        return view;
    }

    /**
     * Broadcasts that the application was passed, including its package and activity names,
     * then hides the overlay
     */
    private void sendAppPassedAndFinish() {
        // Package and activity names let the receiver tell which app was let through; the
        // broadcast is sent before the overlay is hidden.
        LocalBroadcastManager.getInstance(appContext)
                .sendBroadcast(new Intent()
                .setAction("com.bratelor.parenting.action_application_passed")
                .putExtra("com.bratelor.parenting.extra_package_name", packageName)
                .putExtra("com.bratelor.parenting.extra_activity_name", activityName));

        LockActivity.hideOverlay();
    }


    /**
     * Fragment type displayed to user
     */
    public enum OverlayType {
        LockFragment,
        PinFragment,
        WaitFragment
    }

    /**
     * @return is system overlay added
     */
    public boolean isOverlayAdded() {
        return overlayAdded;
    }

    /**
     * Detach views + remove overlay layout & broadcast receiver
     */
    public void destroyOverlay() {
        // Views are unbound while fragmentContainer still exists. removeView throws
        // IllegalArgumentException if the layout was never attached, for example when addView
        // failed; this is only logged.
        unbindViews();
        try {
            if (overlayLayout != null) {
                ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).removeView(overlayLayout);
            }
        } catch (IllegalArgumentException e) {
            LogHelper.logErrorWithThrowable(LockOverlayView.class.getSimpleName(),
                    "Failed to destroy overlay layout", e);
        }

        // Unregister broadcast receiver
        if (overrideReceiver != null) {
            // The receiver is set to null so a second destroyOverlay does not unregister it again.
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(overrideReceiver);
            overrideReceiver = null;
        }
    }

    /**
     * Unbind butterknife & clear the fragment container view
     */
    public void unbindViews() {
        if (unbinder != null) {
            unbinder.unbind();
        }

        fragmentContainer.removeAllViews();
    }

    /**
     * Updates UI -- used when a new fragment is loaded (after a fragment's view was created) or
     * when the override result broadcast arrives
     *
     * @param type type of fragment currently shown
     * @param intent broadcast holding the override result, or null
     */
    void updateFragmentUi(OverlayType type, Intent intent) {
        // The close button is hidden in the same case where the back key gets no handling.
        if (BlockingHelper.isSystemOverlayPackage(packageName) && !BlockingHelper.isSystemUiRecents(packageName,activityName)) {
            if (mButtonCloseLayout != null) {
                mButtonCloseLayout.setVisibility(View.INVISIBLE);
            }
        }
        switch (type) {
            case LockFragment:
                ColorStateList colorStateList = appContext.getResources().getColorStateList(R.color.block_screen_primary);
                mButtonOpen.setSupportBackgroundTintList(colorStateList);
                mButtonParent.setSupportBackgroundTintList(colorStateList);

                // AccessClosed hides only the open button; Error hides both open and parent
                // buttons; every other type keeps both.
                switch (blockingType) {
                    case AccessClosed:
                        mButtonOpenLayout.setVisibility(View.INVISIBLE);
                        break;

                    case Error:
                        mButtonOpenLayout.setVisibility(View.INVISIBLE);
                        mButtonParentLayout.setVisibility(View.INVISIBLE);
                        break;
                }

                int blockIconResId = BlockingHelper.getBlockScreenIcon(blockingType);
                // 0 means there is no icon for this type, so the layout's image is kept.
                if (blockIconResId != 0) {
                    mBlockedImage.setImageResource(blockIconResId);
                }

                String txt = BlockingHelper.getBlockScreenText(appContext, blockingType);
                // Empty text keeps the layout's content. Otherwise block_screen_custom is filled
                // with the text and the app name and rendered as HTML.
                if (!TextUtils.isEmpty(txt)) {
                    String allBlockedContent = String.format(appContext.getString(R.string.block_screen_custom),
                            txt, ApplicationsHelper.getApplicationName(appContext, packageName));
                    mBlockedContent.setText(Html.fromHtml(allBlockedContent));
                }
                break;

            case WaitFragment:
                String _packageName = null;
                String _message = null;
                String _action = null;
                if (intent != null) {
                    _packageName = intent.getStringExtra("com.bratelor.parenting.extra_package_name");
                    _action = intent.getStringExtra("com.bratelor.parenting.extra_action");
                    _message = intent.getStringExtra("com.bratelor.parenting.extra_message");
                }

                // Results for other packages are ignored, because the receiver gets every override
                // result.
                if (TextUtils.equals(packageName, _packageName)) {
                    mBlockedContent.setText(_message);

                    // A "P" result turns the close button green; the tint is only applied when the
                    // button is a FloatingActionButton.
                    if (TextUtils.equals(_action, "P") && btnClose instanceof FloatingActionButton) {
                        ColorStateList cStateList = appContext.getResources().getColorStateList(R.color.bg_green_dark);
                        ((FloatingActionButton)btnClose).setBackgroundTintList(cStateList);
                    }
                }
                break;

            case PinFragment:
                tvPinHeader.setText(R.string.pin_unlock_title);

                if (btnClose != null) {
                    btnClose.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Pin button click method
     *
     * @param v pin button view
     */
    @Optional
    @OnClick({R.id.btn_pin_button_0, R.id.btn_pin_button_1, R.id.btn_pin_button_2, R.id.btn_pin_button_3, R.id.btn_pin_button_4,
            R.id.btn_pin_button_5, R.id.btn_pin_button_6, R.id.btn_pin_button_7, R.id.btn_pin_button_8, R.id.btn_pin_button_9,
            R.id.btn_pin_button_backspace, R.id.btn_pin_button_clear})
    public void onClick(View v) {
        // Digits, backspace and clear all go through pinHelper. Once the pin is complete, a match
        // lets the app through; a mismatch resets entry so the user can try again.
        pinHelper.onKeyClick(v);

        // Check for complete pin pattern
        if (pinHelper.isComplete()) {
            if (pinHelper.verify()) { //password is correct
                sendAppPassedAndFinish();
            } else { //password is wrong
                pinHelper.reset();
            }
        }
    }

    /**
     * Overlay close button click method
     *
     * @param v close button view
     */
    @Optional
    @OnClick({R.id.btn_close})
    public void onCloseClick(View v) {
        // After a parent override, close only hides the overlay and leaves the app in front.
        // Otherwise it goes home first, so the blocked app is not left showing.
        if (isParentAction) {
            LockActivity.hideOverlay();
        } else {
            // simulate home key
            Context context = appContext;
            BlockingHelper.goHome(context);
            LockActivity.hideOverlay();
        }
    }

    /**
     * Shows the wait screen and enqueues the override creation worker for the blocked app
     *
     * @param v open button view
     */
    @Optional
    @OnClick({R.id.btn_open})
    public void onOpenClick(View v) {
        // The wait screen is shown before the worker is queued, so a result that arrives is seen
        // with currentType already WaitFragment. The work is named by the package name.
        showFragment(fragmentContainer, OverlayType.WaitFragment);
        Data data = new Data.Builder()
                .putString("worker_value_1", packageName)
                .build();
        GenericWorkerExt.enqueueUniqueNamed(AppOverrideCreateWorker.class, data, packageName);
    }

    /**
     * Shows the pin screen
     *
     * @param v parent button view
     */
    @Optional
    @OnClick({R.id.btn_parent})
    public void onParentClick(View v) {
        // The pin screen replaces the lock screen in the same container.
        showFragment(fragmentContainer, OverlayType.PinFragment);
    }

    /**
     * Forgot pin button click method, does nothing
     *
     * @param v forgot pin button view
     */
    @Optional
    @OnClick({R.id.btn_forgot_pin})
    public void onForgotPinClick(View v) {

    }
}

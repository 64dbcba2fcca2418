package net.bratelor.lagoon2.scenes.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.fragments.lock.LockFragment;
import net.bratelor.lagoon2.interfaces.PinListener;
import net.bratelor.lagoon2.utils.helpers.BlockingHelper;
import net.bratelor.lagoon2.views.LockOverlayView;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.library.scenes.BaseActivity;

/**
 * The lock screen shown over a blocked app: as this activity (LockFragment, PinFragment and
 * WaitFragment in its container) or, with the overlay permission, as a LockOverlayView window.
 */
public class LockActivity extends BaseActivity implements GenericFragment.GenericFragmentCallbacks, PinListener
{
    private static final String EXTRA_PACKAGE_NAME = "com.bratelor.parenting.extra_package_name";
    private static final String EXTRA_ACTIVITY_NAME = "com.bratelor.parenting.extra_activity_name";
    private static final String EXTRA_BLOCKING_TYPE = "com.bratelor.parenting.extra_blocking_type";

    /**
     * The overlay window on screen, if any, and the package it blocks.
     */
    private static LockOverlayView overlayView;
    private static String overlayPackageName;

    /**
     * Creates the intent that opens the lock screen for the given app.
     */
    public static Intent createIntent(Context context, String packageName, String activityName, BlockingHelper.BlockingType blockingType)
    {
        return new Intent(context, LockActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_PACKAGE_NAME, packageName)
                .putExtra(EXTRA_ACTIVITY_NAME, activityName)
                .putExtra(EXTRA_BLOCKING_TYPE, blockingType);
    }

    /**
     * Shows the lock screen as an overlay window. An overlay already shown for the same package is
     * kept as it is.
     *
     * @return false when the window could not be added
     */
    public static synchronized boolean showOverlay(Context context, String packageName, String activityName, BlockingHelper.BlockingType blockingType)
    {
        if (overlayView != null && TextUtils.equals(overlayPackageName, packageName)) {
            return true;
        }
        hideOverlay();
        LockOverlayView view = new LockOverlayView(context, packageName, activityName, blockingType);
        if (!view.isOverlayAdded()) {
            view.destroyOverlay();
            return false;
        }
        overlayView = view;
        overlayPackageName = packageName;
        return true;
    }

    /**
     * Removes the overlay window, if one is shown.
     */
    public static synchronized void hideOverlay()
    {
        if (overlayView != null) {
            overlayView.destroyOverlay();
            overlayView = null;
            overlayPackageName = null;
        }
    }

    private void showLockFragment()
    {
        Intent intent = getIntent();
        LockFragment fragment = LockFragment.newInstance(
                1,
                intent.getStringExtra(EXTRA_PACKAGE_NAME),
                (BlockingHelper.BlockingType) intent.getSerializableExtra(EXTRA_BLOCKING_TYPE));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_lock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showLockFragment();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // the lock screen already shown for the same app keeps its state (PIN entry, request)
        if (!TextUtils.equals(getIntent().getStringExtra(EXTRA_PACKAGE_NAME), intent.getStringExtra(EXTRA_PACKAGE_NAME))) {
            setIntent(intent);
            showLockFragment();
        }
    }

    @Override
    public void onBackPressed()
    {
        // as on the overlay: back leaves to the home screen, never to the blocked app
        onPinCleared();
    }

    @Override
    public void onPinCleared()
    {
        BlockingHelper.goHome(this);
        finish();
    }

    @Override
    public void onPinCancelled()
    {
        // the parent PIN lets the app through, as the overlay does
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent()
                .setAction("com.bratelor.parenting.action_application_passed")
                .putExtra(EXTRA_PACKAGE_NAME, getIntent().getStringExtra(EXTRA_PACKAGE_NAME))
                .putExtra(EXTRA_ACTIVITY_NAME, getIntent().getStringExtra(EXTRA_ACTIVITY_NAME)));
        finish();
    }

    @Override
    public void onPinSubmitted()
    {
    }

    @Override
    public void onPinEntered()
    {
    }
}

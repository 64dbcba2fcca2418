/*
 * Settings screen shown through DetailsActivity in settings mode, with a hidden log upload and an
 * account removal flow. Toolbar taps raise a counter, and from the fifth tap onward the logs menu
 * item is shown. Choosing it enqueues a LoggerWorker carrying the auth token. Account removal runs
 * through the Otto main bus. The confirmation dialog's valid credentials are posted as a
 * LoginEvent, and a successful authenticated LoginStatus posts an AccountRemoveEvent. A successful
 * RequestStatus then records analytics, runs exit handling and restarts the app.
 */
package net.bratelor.parent.activities.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.work.Data;
import androidx.work.Operation;

import com.squareup.otto.Subscribe;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.api.parent.events.AccountRemoveEvent;
import net.bratelor.api.parent.events.LoginEvent;
import net.bratelor.api.parent.models.LoginStatus;
import net.bratelor.api.parent.models.RequestStatus;
import net.bratelor.api.parent.models.Token;
import net.bratelor.library.LibraryData;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.fragments.dialog.SignInDialogFragment;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.PermissionsHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.scenes.details.DetailsActivity;
import net.bratelor.parent.utils.helpers.ParentHelper;
import net.bratelor.parent.utils.helpers.SupportHelper;
import net.bratelor.parent.utils.workmanager.GenericWorkerExt;
import net.bratelor.parent.utils.workmanager.LoggerWorker;

/**
 * Settings activity. Control settings
 */
public class SettingsActivity extends DetailsActivity implements SignInDialogFragment.SignInDialogListener {

    /**
     * Number of toolbar taps in this activity instance; it is not saved, so it starts from zero
     * after recreation.
     */
    private int tapCount;
    /**
     * Pending log upload work; null means none is tracked.
     */
    private Operation logOperation;

    /**
     * Only counts the tap and refreshes the menu, so onPrepareOptionsMenu can reveal the logs
     * item. The view argument is not used.
     */
    private void clearFocusAndHideKeyboard(View view) {
        tapCount += 1;
        invalidateOptionsMenu();
    }

    private void fetchLogs(Context context) {
        // First call enqueues the worker. Calls while that operation is still running do nothing.
        // A call after it finishes only resets the field, so another call is needed to enqueue
        // again.
        if (logOperation == null) {
            LogHelper.logToLogcat(4, "SettingsActivity", "VERSION_CODE: 46104");
            // The auth token is passed to the worker under the key "worker_value_1".
            logOperation = GenericWorkerExt.enqueueWorker(LoggerWorker.class,
                    new Data.Builder()
                            .putString("worker_value_1", ParentData.INSTANCE.getAuthToken(context))
                            .build()
            );
        } else if (logOperation.getResult().isDone()) {
            logOperation = null;
        }
    }

    private void showRemoveAccountDialog() {
        // Dialog options: no neutral button, the removal confirmation title and message, and the
        // stored auth email prefilled.
        Bundle options = new Bundle();
        options.putBoolean("arg_neutral_button", false);
        options.putSerializable("arg_title", getString(R.string.parent_popup_account_remove_confirm_title));
        options.putSerializable("arg_message", getString(R.string.parent_popup_account_remove_confirm));
        options.putSerializable("arg_email", LibraryData.INSTANCE.getAuthEmail());
        SignInDialogFragment dialogFragment = SignInDialogFragment.newSignInInstance(this, options);
        dialogFragment.show(getSupportFragmentManager(), "SignInDialogFragment");
    }

    @Override
    public void onSignInAccepted() {

    }

    @Override
    public void onSignInSubmitted(String email, String password, boolean inputIsValid) {
        Log.e("SettingsActivity", "email: " + email + ", isValid: " + inputIsValid);
        // Only valid input posts a LoginEvent; its outcome arrives later through onStatusLoaded.
        if (inputIsValid) {
            Token token = new Token();
            token.username = email;
            token.password = password;
            BusProvider.getMainBus().post(new LoginEvent(token));
        }
    }

    @Override
    public void onForgotPassword() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class sees the settings type during its own
        // onCreate.
        detailsType = DetailsType.Settings;

        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Each toolbar tap counts toward the five needed to show the logs item.
        toolbar.setOnClickListener(v -> clearFocusAndHideKeyboard(v));

        trackScreen("SettingsActivity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.parent_settings, menu);
        return true;
    }

    @Override
    @Subscribe
    public void onInvalidProfileException(InvalidProfileException e) {
        super.onInvalidProfileException(e);
    }

    @Override
    @Subscribe
    public void onInvalidUserException(InvalidUserException e) {
        super.onInvalidUserException(e);
    }

    @Override
    @Subscribe
    public void onNetworkErrorException(NetworkErrorException e) {
        super.onNetworkErrorException(e);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Neither branch returns early, so the result always comes from the base class.
        if (id == R.id.action_logs) {
            fetchLogs(this);
        } else if (id == R.id.action_account_remove) {
            showRemoveAccountDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem action = menu.findItem(R.id.action_logs);
        if (action != null) {
            // The logs item stays hidden until the toolbar has been tapped at least five times.
            if (tapCount >= 5) {
                action.setVisible(true);
            } else {
                action.setVisible(false);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // When PermissionsHelper reports that it handled the result, the log upload is attempted
        // again. Otherwise the default handling applies.
        if (PermissionsHelper.handleRequestResult(this, requestCode, permissions, grantResults)) {
            fetchLogs(this);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Subscribe
    @Override
    public void onServerInternalException(ServerInternalException e) {
        super.onServerInternalException(e);
    }

    @Subscribe
    public void onStatusLoaded(LoginStatus loginStatus) {
        LogHelper.logWarning("SettingsActivity", "Got login status: " + loginStatus);

        // Removal is requested only when the status is both successful and authenticated. Any
        // other status shows the failed-password toast.
        if (loginStatus.isSuccess && loginStatus.isAuthenticated) {
            BusProvider.getMainBus().post(new AccountRemoveEvent());
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.login_password_failed), Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void onVerificationLoaded(RequestStatus status) {
        LogHelper.logWarning("SettingsActivity", "Account is removed: " + status);
        // On success the steps run in order: analytics event, support tracking, exit handling,
        // then app restart.
        if (status.isSuccessful()) {
            AnalyticsManagerExt.getInstance().logAccountRemove("parent");
            SupportHelper.trackAccountRemoved();
            ParentHelper.handleExit(this);
            BaseRouter.restartApp(this);
        }
    }
}

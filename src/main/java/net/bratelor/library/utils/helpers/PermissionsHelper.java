/*
 * Checks runtime permissions and asks for the missing ones, then reports the outcome with a
 * Snackbar. checkOrRequestPermissions either requests the whole set at once or first shows an
 * indefinite rationale Snackbar whose OK action makes the same request. Both paths use the request
 * code derived from the "default" key, 201. handleRequestResult must be fed the activity's
 * permission result with that same code to show the granted or not-granted message. Every Snackbar
 * is anchored to the first child of the activity's content view, so the activity needs its content
 * view set first.
 */
package net.bratelor.library.utils.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import net.bratelor.library.R;

public final class PermissionsHelper
{
    private static final String LOGTAG = "PermissionsHelper";

    private static final String RATIONALE_KEY_DEFAULT = "default";

    /**
     * Yields 202 only for the READ_CONTACTS key; every caller here passes "default", so requesting
     * and result handling both use 201 and stay matched.
     */
    private static int getRequestCode(String key) {
        return Manifest.permission.READ_CONTACTS.equals(key) ? 202 : 201;
    }

    /**
     * The key is ignored, so every caller gets the same default rationale text.
     */
    private static int getRationaleText(String key) {
        return R.string.permission_default_rationale;
    }

    public static boolean allGranted(int[] grantState) {
        // An empty result array counts as not granted rather than vacuously granted.
        if (grantState.length < 1) {
            return false;
        }

        for (int state : grantState) {
            if (state != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static boolean areAllPermissionsGranted(Context context, String[] permissions) {
        // Starts false so an empty permission array reports false; it ends true only if the loop
        // finishes with no denied entry.
        boolean allGranted = false;
        if (permissions.length > 0) {
            try {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                    allGranted = true;
                }
            } catch (Throwable tr) {
                LogHelper.logErrorWithThrowable(LOGTAG, "Failed to check some permission", tr);
                allGranted = false;
            }
        }

        return allGranted;
    }

    private static void requestPermissionsFromRationale(Activity context,
                                                        String[] permissions,
                                                        View view) {
        // Reached from the rationale Snackbar's OK action; it reuses code 201 so
        // handleRequestResult recognizes the reply.
        ActivityCompat.requestPermissions(context,
                permissions,
                getRequestCode(RATIONALE_KEY_DEFAULT));
    }

    public static boolean handleRequestResult(Activity context,
                                              int requestCode,
                                              String[] permissions,
                                              int[] grantResults) {
        // Results with another code or with no permissions return false and show no Snackbar.
        if (permissions.length > 0 && requestCode == getRequestCode(RATIONALE_KEY_DEFAULT)) {
            final ViewGroup content = (ViewGroup) ((ViewGroup)context.findViewById(android.R.id.content))
                    .getChildAt(0);
            if (allGranted(grantResults)) {
                // A duration of -1 is Snackbar's short length.
                Snackbar.make(content, R.string.permissions_granted, -1).show();

                return true;
            }

            Snackbar.make(content, R.string.permissions_not_granted, -1).show();
        }

        return false;
    }

    /**
     * supports resolving the required permissions requests, if needed
     */
    public static boolean checkOrRequestPermissions(Activity context, String[] permissions) {
        // True only when every entry is already granted; an empty array returns false. Example:
        // with A granted and B denied, the flag becomes true at A, then B triggers a request and
        // the call returns false.
        boolean hasPermission = false;
        if (permissions.length > 0) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                    continue;
                }

                // Ask for the permissions
                final ViewGroup content = (ViewGroup) ((ViewGroup)context.findViewById(android.R.id.content))
                        .getChildAt(0);
                // When a rationale is due, the request waits until the user taps OK on the
                // indefinite Snackbar.
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                    // Show additional rationale
                    Snackbar.make(content,
                            getRationaleText(RATIONALE_KEY_DEFAULT),
                            BaseTransientBottomBar.LENGTH_INDEFINITE)
                            .setAction(R.string.action_ok,
                                    dismiss -> requestPermissionsFromRationale(context,
                                            permissions,
                                            dismiss))
                            .show();
                } else {
                    ActivityCompat.requestPermissions(context,
                            permissions,
                            getRequestCode(RATIONALE_KEY_DEFAULT));
                }

                // Stops at the first missing permission, so each call starts at most one request
                // or rationale.
                return false;
            }
        }

        return hasPermission;
    }
}

/*
 * Turns package install and removal broadcasts into background work. Events are dropped when the
 * device is not registered, when the package name is empty, or when it is the one excluded
 * package. The companion module package is handled apart: its updates refresh the stored module
 * version and re-run service protection, and its full removal stores -1. Any other package
 * enqueues a create worker on first install or a remove worker on full removal, keyed by package
 * name; updates of those packages are ignored.
 */
package net.bratelor.lagoon2.receivers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.work.Data;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.utils.helpers.ApplicationsHelper;
import net.bratelor.lagoon2.utils.workmanager.AppCreateWorker;
import net.bratelor.lagoon2.utils.workmanager.AppRemoveWorker;
import net.bratelor.lagoon2.utils.workmanager.GenericWorkerExt;

public class ApplicationReceiver extends GenericReceiver
{
    public static void packageAdded(Context context, String packageName)
    {
        // Lets other code report a package as freshly installed, with replacing false, so it
        // follows the create-worker path.
        handlePackageEvent(context, Intent.ACTION_PACKAGE_ADDED, packageName, false);
    }

    private static void handlePackageEvent(Context context, String action, String packageName, boolean replacing)
    {
        LockerData data = LockerData.INSTANCE;
        if (!data.isRegistered() || TextUtils.isEmpty(packageName) || TextUtils.equals(packageName, "com.bratelor.parenting")) {
            return;
        }

        if (TextUtils.equals(packageName, "net.bratelor.modulex")) {
            // Only an update (added with replacing true) reaches this branch, so a first install
            // of the module changes nothing here.
            if (action.equals(Intent.ACTION_PACKAGE_ADDED) && replacing) {
                data.setModuleXVersion(ApplicationsHelper.getPackageVersion(context, "net.bratelor.modulex"));
                ServiceProtectorReceiver.enforceProtection(context.getApplicationContext());
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED) && !replacing) {
                data.setModuleXVersion(-1);
            }
        } else {
            if (action.equals(Intent.ACTION_PACKAGE_ADDED) && !replacing) {
                GenericWorkerExt.enqueue(AppCreateWorker.class, new Data.Builder()
                    .putString("worker_value_1", packageName)
                    .build());
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED) && !replacing) {
                GenericWorkerExt.enqueue(AppRemoveWorker.class, new Data.Builder()
                    .putString("worker_value_1", packageName)
                    .build());
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
        // The data string has the form "package:<name>", so stripping the prefix leaves the bare
        // name; a missing data string becomes null and fails the empty check.
        handlePackageEvent(
            context,
            intent.getAction(),
            intent.getDataString() != null ? intent.getDataString().replace("package:", "") : null,
            intent.getBooleanExtra(Intent.EXTRA_REPLACING, false));
    }
}

/*
 * Answers connection requests from a partner app. A module connection intent stores the reported
 * module version and enqueues a unique update worker. Both it and a plain connection request then
 * get a reply broadcast carrying the auth token, account email and current profile id.
 */
package net.bratelor.lagoon2.receivers;

import android.content.Context;
import android.content.Intent;

import androidx.work.Data;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.lagoon2.utils.workmanager.GenericWorkerExt;
import net.bratelor.lagoon2.utils.workmanager.ModuleXUpdateWorker;
import net.bratelor.library.LibraryData;
import net.bratelor.library.utils.helpers.LogHelper;

public class CommunicationReceiver extends GenericReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);

        String action = intent.getAction();
        String simpleClassName = "CommunicationReceiver";
        LogHelper.logWarning(simpleClassName, "Received the partner's intent: " + action);

        if (action.equals("net.bratelor.lagoon2.intent.action.MODULEX_CONNECTION")) {
            // A missing extra yields -1, the same value stored when the module is uninstalled.
            int version = intent.getIntExtra("arg_generic_id", -1);
            LockerData.INSTANCE.setModuleXVersion(version);

            GenericWorkerExt.enqueueUnique(ModuleXUpdateWorker.class, new Data.Builder()
                .putString("worker_value_1", String.valueOf(version))
                .build());

        }

        // This is a separate if rather than an else, so a module connection also falls through to
        // the reply.
        if (action.equals("net.bratelor.lagoon2.intent.action.GET_CONNECTION") || action.equals("net.bratelor.lagoon2.intent.action.MODULEX_CONNECTION")) {
            String authToken = LockerData.INSTANCE.getAuthToken(context);
            LibraryData libData = LibraryData.INSTANCE;
            String email = libData.getAuthEmail();

            LockerHelper.sendConnectionBroadcast(context, authToken, email, libData.getCurrentProfileId());
        }
    }
}

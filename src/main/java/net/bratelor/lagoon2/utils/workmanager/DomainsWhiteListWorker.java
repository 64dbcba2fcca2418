package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.lagoon2.database.DatabaseHelper;
import net.bratelor.lagoon2.database.models.DomainWhiteListItem;

/**
 * Fetches the domains the parent lets pass (URL rules with action "P").
 */
public class DomainsWhiteListWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public DomainsWhiteListWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, SQLException, InvalidUserException
    {
        List<String> domains = fetchRuleDomains("P");

        DatabaseHelper helper = getDatabase();
        helper.runInTransaction(() -> {
            clearTables(DomainWhiteListItem.class);
            for (String domain : domains)
                helper.getDao(DomainWhiteListItem.class).create(new DomainWhiteListItem(domain));
            return null;
        });
        return Result.success();
    }

    //endregion
}

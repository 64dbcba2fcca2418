package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.lagoon2.database.DatabaseHelper;
import net.bratelor.lagoon2.database.models.DomainBlackListItem;

/**
 * Fetches the domains the parent blocks (URL rules with action "B").
 */
public class DomainsBlackListWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public DomainsBlackListWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, SQLException, InvalidUserException
    {
        List<String> domains = fetchRuleDomains("B");

        DatabaseHelper helper = getDatabase();
        helper.runInTransaction(() -> {
            clearTables(DomainBlackListItem.class);
            for (String domain : domains)
                helper.getDao(DomainBlackListItem.class).create(new DomainBlackListItem(domain));
            return null;
        });
        return Result.success();
    }

    //endregion
}

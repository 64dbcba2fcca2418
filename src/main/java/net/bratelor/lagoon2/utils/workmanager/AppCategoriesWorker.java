package net.bratelor.lagoon2.utils.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.locker.models.Category;
import net.bratelor.api.locker.wrappers.ApplicationCategoriesWrapper;
import net.bratelor.lagoon2.database.DatabaseHelper;
import net.bratelor.lagoon2.database.dao.AppCategoryItemDaoImpl;
import net.bratelor.lagoon2.database.models.AppCategoryItem;

/**
 * Fetches the application categories.
 */
public class AppCategoriesWorker extends GenericWorkerExt
{
    //region Constructor

    /**
     * Constructor
     * @param context The Application context.
     * @param workerParams Parameters to setup the internal state of this worker.
     */
    public AppCategoriesWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    //endregion

    //region Worker Logic

    @Override
    protected Result runTask() throws IOException, SQLException, InvalidUserException
    {
        ApplicationCategoriesWrapper wrapper = getApi().getApplicationCategories(new HashMap<>()).execute().body();
        if (wrapper == null || wrapper.results == null)
            return Result.failure();

        DatabaseHelper helper = getDatabase();
        AppCategoryItemDaoImpl dao = (AppCategoryItemDaoImpl) helper.getDao(AppCategoryItem.class);
        helper.runInTransaction(() -> {
            clearTables(AppCategoryItem.class);
            for (Category category : wrapper.results)
                dao.create(new AppCategoryItem(category.categoryId, category.name));
            return null;
        });
        return Result.success();
    }

    //endregion
}

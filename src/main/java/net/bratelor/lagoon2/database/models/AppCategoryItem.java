package net.bratelor.lagoon2.database.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import net.bratelor.lagoon2.database.dao.AppCategoryItemDaoImpl;

/**
 * Application category sent by the server, keyed by its id. Apps point at it through
 * AppItem.categoryId.
 */
@DatabaseTable(tableName = AppCategoryItem.TABLE_NAME, daoClass = AppCategoryItemDaoImpl.class)
public class AppCategoryItem {
    public static final String TABLE_NAME = "application_category_table";
    public static final String ID_KEY = "id";
    public static final String NAME_KEY = "name";

    @DatabaseField(columnName = AppCategoryItem.ID_KEY, id = true, canBeNull = false)
    private Long id;

    @DatabaseField(columnName = AppCategoryItem.NAME_KEY)
    private String name;

    public AppCategoryItem() {
    }

    public AppCategoryItem(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "id: " + id + ", " +
                "name: " + name + "}";
    }
}

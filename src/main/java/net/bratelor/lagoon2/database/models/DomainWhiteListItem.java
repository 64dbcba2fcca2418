/*
 * Stores one allowed domain per row in domain_white_list_table. The id is generated automatically
 * and the domain string is indexed.
 */
package net.bratelor.lagoon2.database.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import net.bratelor.lagoon2.database.dao.DomainWhiteListItemDaoImpl;

@DatabaseTable(tableName = DomainWhiteListItem.TABLE_NAME, daoClass = DomainWhiteListItemDaoImpl.class)
public class DomainWhiteListItem {
    public static final String TABLE_NAME = "domain_white_list_table";
    public static final String ID_KEY = "id";
    public static final String DOMAIN_KEY = "domain";

    @DatabaseField(columnName = DomainWhiteListItem.ID_KEY, generatedId = true)
    private Integer id;

    /**
     * The index speeds up lookups by domain, but it is not unique, so the same domain can appear
     * in several rows. There is no setter, so the domain is fixed once the item is created.
     */
    @DatabaseField(columnName = DomainWhiteListItem.DOMAIN_KEY, canBeNull = false, index = true)
    private String domain;

    public DomainWhiteListItem() {
    }

    public DomainWhiteListItem(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public Integer getId() {
        return id;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "id: " + id + ", " +
                "domain: " + domain + "}";
    }
}

/*
 * Stores one blocked domain per row in domain_black_list_table. The id is generated automatically
 * and the domain string is indexed.
 */
package net.bratelor.lagoon2.database.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import net.bratelor.lagoon2.database.dao.DomainBlackListItemDaoImpl;

@DatabaseTable(tableName = DomainBlackListItem.TABLE_NAME, daoClass = DomainBlackListItemDaoImpl.class)
public class DomainBlackListItem {
    public static final String TABLE_NAME = "domain_black_list_table";
    public static final String ID_KEY = "id";
    public static final String DOMAIN_KEY = "domain";

    @DatabaseField(columnName = DomainBlackListItem.ID_KEY, generatedId = true)
    private Integer id;

    /**
     * The index speeds up lookups by domain, but it is not unique, so the same domain can appear
     * in several rows. There is no setter, so the domain is fixed once the item is created.
     */
    @DatabaseField(columnName = DomainBlackListItem.DOMAIN_KEY, canBeNull = false, index = true)
    private String domain;

    public DomainBlackListItem() {
    }

    public DomainBlackListItem(String domain) {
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

/*
 * Records a read item in Realm as an id, a dateTime long and an itemType int. The id is the
 * primary key, so each id has at most one record. Fields names the fields for queries.
 */
package kz.ralravia.data.local.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ReadItemRealm extends RealmObject {

    @PrimaryKey
    private long id;
    private long dateTime;
    private int itemType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Each constant must equal the field's camel-case name, for example DATE_TIME is "dateTime".
     * Otherwise queries built from it fail at run time.
     */
    public static class Fields {
        public static final String ID = "id";
        public static final String DATE_TIME = "dateTime";
        public static final String ITEM_TYPE = "itemType";
    }
}

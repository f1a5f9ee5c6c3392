package kz.ralravia.data.model;

import java.io.Serializable;

/**
 * What every list row has: id, title, date (as the API sends it) and the row's view type.
 */
public class BaseItem implements Serializable {

    private long id;
    private String title;
    private String date;
    public int itemType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

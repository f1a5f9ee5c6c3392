/*
 * One reader comment: ids, author name, date string, text, and its rating both as an int and as a
 * display string. Getters only; nothing in this class sets a field.
 */
package kz.ralravia.data.model;

import java.io.Serializable;

public class Comment implements Serializable {
    private long id;
    private String date;
    private long event_id;
    private String name;
    private long parent_id;
    private int rating;
    /**
     * rating and ratingStr are separate fields; nothing here keeps them in step.
     */
    private String ratingStr;
    private String text;

    public long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public long getEvent_id() {
        return event_id;
    }

    public String getName() {
        return name;
    }

    public long getParent_id() {
        return parent_id;
    }

    public int getRating() {
        return rating;
    }

    public String getRatingStr() {
        return ratingStr;
    }

    public String getText() {
        return text;
    }
}

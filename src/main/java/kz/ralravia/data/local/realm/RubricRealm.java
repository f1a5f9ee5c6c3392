/*
 * Stores a rubric in Realm with its id, rubric_id, title, color, an int main-page flag and a
 * keyword. It mirrors the model Rubric but leaves out that class's hotrubric, active and
 * icon_iphone fields. No field carries @PrimaryKey, so Realm allows several rows with the same id
 * or rubric_id.
 */
package kz.ralravia.data.local.realm;

import io.realm.RealmObject;

public class RubricRealm extends RealmObject {

    private long   id;
    private long   rubric_id;
    private String title;
    private String color;
    /**
     * An int, not a boolean, matching the int field of the same name in Rubric so values copy
     * across unchanged.
     */
    private int show_on_main_page;
    private String keyword;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRubric_id() {
        return rubric_id;
    }

    public void setRubric_id(long rubric_id) {
        this.rubric_id = rubric_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getShow_on_main_page() {
        return show_on_main_page;
    }

    public void setShow_on_main_page(int show_on_main_page) {
        this.show_on_main_page = show_on_main_page;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Query names for the fields. Each string must equal the field's declared snake-case name, for
     * example SHOW_ON_MAIN_PAGE is "show_on_main_page".
     */
    public static class Fields {
        public static final String ID = "id";
        public static final String RUBRIC_ID = "rubric_id";
        public static final String TITLE = "title";
        public static final String COLOR = "color";
        public static final String SHOW_ON_MAIN_PAGE = "show_on_main_page";
        public static final String KEYWORD = "keyword";
    }
}

/*
 * Holds per-rubric settings in Realm: a title, a position int and a checked flag. Rows are keyed
 * by rubricId, so each rubric has at most one settings row. Fields gives the field names for
 * queries.
 */
package kz.ralravia.data.local.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RubricSettingsRealm extends RealmObject {

    @PrimaryKey
    private long   rubricId;
    private String rubricTitle;
    private int    position;
    private boolean checked;

    public long getRubricId() {
        return rubricId;
    }

    public void setRubricId(long rubricId) {
        this.rubricId = rubricId;
    }

    public String getRubricTitle() {
        return rubricTitle;
    }

    public void setRubricTitle(String rubricTitle) {
        this.rubricTitle = rubricTitle;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * These constants use camel-case field names, for example RUBRIC_ID is "rubricId", unlike the
     * snake-case names in RubricRealm.
     */
    public static class Fields {
        public static final String RUBRIC_ID = "rubricId";
        public static final String RUBRIC_TITLE = "rubricTitle";
        public static final String POSITION = "position";
        public static final String CHECKED = "checked";
    }
}

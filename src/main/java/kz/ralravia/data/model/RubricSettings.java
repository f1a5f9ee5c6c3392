/*
 * One rubric's row in settings: its id and title, whether it is checked, and its position. Mutable
 * with plain accessors; nothing here keeps positions unique or in range.
 */
package kz.ralravia.data.model;

public class RubricSettings {
    private boolean checked;
    /**
     * position is stored as given; ordering rows by it is left to the caller.
     */
    private int position;
    private long rubricId;
    private String rubricTitle;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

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
}

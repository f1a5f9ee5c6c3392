/*
 * A news rubric with an id, a rubric_id, a title, a color, a keyword and an icon_iphone string. It
 * also has int flags for showing on the main page, hotrubric and active. It implements
 * Serializable, so it can be serialized as part of a MainNews. Every getter returns its field as
 * stored except getTitle, which trims.
 */
package kz.ralravia.data.model;

import java.io.Serializable;

public class Rubric implements Serializable{

    private long id;

    private long rubric_id;

    private String title;

    private String color;

    private int show_on_main_page;

    private String keyword;

    private int hotrubric;

    private int active;

    private String icon_iphone;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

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

    public int getShow_on_main_page() {
        return show_on_main_page;
    }

    public void setShow_on_main_page(int show_on_main_page) {
        this.show_on_main_page = show_on_main_page;
    }

    /**
     * Trims leading and trailing whitespace on each call, so " Sport " becomes "Sport". title must
     * be set first, since trim is called on it directly.
     */
    public String getTitle() {
        return title.trim();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getHotrubric() {
        return hotrubric;
    }

    public void setHotrubric(int hotrubric) {
        this.hotrubric = hotrubric;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getIcon_iphone() {
        return icon_iphone;
    }

    public void setIcon_iphone(String icon_iphone) {
        this.icon_iphone = icon_iphone;
    }

    @Override
    public String toString() {
        // Prints the raw, untrimmed title, unlike getTitle, so surrounding spaces show up in this
        // output.
        return "Rubric{" +
               "id=" + id +
               ", rubric_id=" + rubric_id +
               ", title='" + title + '\'' +
               ", color='" + color + '\'' +
               ", show_on_main_page=" + show_on_main_page +
               ", keyword='" + keyword + '\'' +
               ", hotrubric=" + hotrubric +
               ", active=" + active +
               ", icon_iphone='" + icon_iphone + '\'' +
               '}';
    }
}

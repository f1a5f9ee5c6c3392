package kz.ralravia.data.model;

/**
 * Header and link pair with getters only; nothing here sets them.
 */
public class Board {
    private String header;
    private String link;

    public String getHeader() {
        return header;
    }

    public String getLink() {
        return link;
    }
}

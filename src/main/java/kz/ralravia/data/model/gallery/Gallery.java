/*
 * One gallery image: a photo string and its alt text, read-only and Serializable.
 */
package kz.ralravia.data.model.gallery;

import java.io.Serializable;

public class Gallery implements Serializable {
    private String alt;
    private String photo;

    public String getAlt() {
        return alt;
    }

    public String getPhoto() {
        return photo;
    }
}

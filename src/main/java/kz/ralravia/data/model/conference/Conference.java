/*
 * A conference row: BaseItem fields plus a commentable_ex int and a link, read-only. It repeats
 * Serializable, which BaseItem already declares.
 */
package kz.ralravia.data.model.conference;

import java.io.Serializable;
import kz.ralravia.data.model.BaseItem;

public class Conference extends BaseItem implements Serializable {
    private int commentable_ex;
    private String link;

    public int getCommentable_ex() {
        return commentable_ex;
    }

    public String getLink() {
        return link;
    }
}

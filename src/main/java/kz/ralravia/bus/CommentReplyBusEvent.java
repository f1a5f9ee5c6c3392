/*
 * Wraps one Comment, set only by the constructor; subscribers tell it apart from sibling events by
 * class.
 */
package kz.ralravia.bus;

import kz.ralravia.data.model.Comment;

public class CommentReplyBusEvent {
    private Comment comment;

    public CommentReplyBusEvent(Comment comment) {
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }
}

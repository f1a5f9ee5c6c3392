/*
 * Wraps one Comment, set only by the constructor; its class alone tells it from other Comment
 * events.
 */
package kz.ralravia.bus;

import kz.ralravia.data.model.Comment;

public class CommentCopyBusEvent {
    private Comment comment;

    public CommentCopyBusEvent(Comment comment) {
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }
}

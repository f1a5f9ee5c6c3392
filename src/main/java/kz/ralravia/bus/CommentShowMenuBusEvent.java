/*
 * Wraps one Comment, fixed at construction; only its class separates it from the copy and reply
 * events.
 */
package kz.ralravia.bus;

import kz.ralravia.data.model.Comment;

public class CommentShowMenuBusEvent {
    private Comment comment;

    public CommentShowMenuBusEvent(Comment comment) {
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }
}

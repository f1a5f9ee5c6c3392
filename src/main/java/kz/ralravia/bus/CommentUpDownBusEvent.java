/*
 * Pairs a comment with an int rate, both fixed at construction, so one bus event delivers both
 * values together.
 */
package kz.ralravia.bus;

import kz.ralravia.data.model.Comment;

public class CommentUpDownBusEvent {
    private Comment comment;
    private int rate;

    public CommentUpDownBusEvent(Comment comment, int rate) {
        this.comment = comment;
        this.rate = rate;
    }

    public Comment getComment() {
        return comment;
    }

    public int getRate() {
        return rate;
    }
}

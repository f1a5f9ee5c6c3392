/*
 * Read-only pair matching the two rating fields that Comment has.
 */
package kz.ralravia.data.model;

public class CommentRating {
    private int rating;
    private String ratingStr;

    public int getRating() {
        return rating;
    }

    public String getRatingStr() {
        return ratingStr;
    }
}

package app.comments

/**
 * A rating change for the comment list: CommentRated is shown at once, CanceledRate rolls it back.
 */
sealed interface RateEvent

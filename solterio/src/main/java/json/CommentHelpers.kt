package json

import com.google.gson.Gson

/** The article's page number (the detail screen keeps one, from 1). */
class PageTracker(var page: Int)

/** The comments screen's vote helper (held, not called). */
class VoteHelper(val state: Int)

/** The comments screen's serializer (held, not called). */
class CommentsSerializer(val state: Int)

/** A vote's answer, `{"rating": "N"}`: the comment's new rating. */
class VoteResponseParser(val version: Int) {
    fun parse(response: String): String = Gson().fromJson(response, RatingResponse::class.java).rating
}

package json

/** A comment's rating after a vote (`{"rating": "N"}`). */
class RatingResponse(val rating: String = "")

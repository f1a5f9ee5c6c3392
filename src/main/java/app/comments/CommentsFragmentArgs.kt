/*
 * Rebuilds the comments screen's navigation arguments from a Bundle, reading each of the three
 * keys and falling back to a default when a key is absent.
 */
package app.comments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment

data class CommentsFragmentArgs(
    val opponent: String?,
    val selectedComment: Comment?,
    val isToAdd: Boolean
) : NavArgs {
    /** The comment to open (a notification's or a list's). */
    val comment: Comment? get() = selectedComment

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): CommentsFragmentArgs {
            // The class loader is set first so that unparceling the stored Comment can resolve its
            // class.
            bundle.setClassLoader(CommentsFragmentArgs::class.java.classLoader)
            val __opponent : String?
            if (bundle.containsKey("opponent")) {
                __opponent = bundle.getString("opponent")
            } else {
                // An absent key gives an empty string, while a present key can still yield null.
                __opponent = ""
            }
            val __selectedComment : Comment?
            if (bundle.containsKey("selectedComment")) {
                // This checks the Comment class, not the stored value, so it runs on every read of
                // a present key.
                if (Parcelable::class.java.isAssignableFrom(Comment::class.java) ||
                        Serializable::class.java.isAssignableFrom(Comment::class.java)) {
                    __selectedComment = bundle.get("selectedComment") as Comment?
                } else {
                    throw UnsupportedOperationException(Comment::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // With no stored comment, the derived comment property is null too.
                __selectedComment = null
            }
            val __isToAdd : Boolean
            if (bundle.containsKey("isToAdd")) {
                __isToAdd = bundle.getBoolean("isToAdd")
            } else {
                // An absent flag reads as false.
                __isToAdd = false
            }
            return CommentsFragmentArgs(__opponent, __selectedComment, __isToAdd)
        }
    }
}

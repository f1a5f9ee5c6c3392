package kz.lorvenia.tengrinewskotlin.data.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Parcelize parcels every constructor property; defaults allow an empty Author().
 */
@Parcelize
@Keep
data class Author(
        val id: Int = 0,
        val name: String? = "",
        val link: String? = "",
        val job: String? = "",
        val photo: String? = ""
) : Parcelable

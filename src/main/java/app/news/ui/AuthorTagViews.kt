package app.news.ui

import android.widget.Toast
import app.core.NetworkResult
import app.core.loadAvatar
import app.core.capitalize
import kz.lorvenia.tengrinewskotlin.data.model.AuthorNewsResponse
import kz.lorvenia.tengrinewskotlin.data.model.Tag
import kz.lorvenia.tengrinewskotlin.ui.common.author.AuthorDetailsFragment
import kz.lorvenia.tengrinewskotlin.ui.common.author.TagNewsFragment

/**
 * Success fills the author header; an error shows a failure toast. Any other status is ignored,
 * and a response without an author leaves the header as it was.
 */
fun AuthorDetailsFragment.showAuthor(result: NetworkResult<*>) {
    when (result.status.ordinal) {
        0 -> {
            val author = (result.data as AuthorNewsResponse?)?.author ?: return
            binding.titleText.text = author.job
            binding.subtitleText.text = author.name
            // String.valueOf-style conversion turns a null photo into the text "null".
            loadAvatar(binding.avatarImage, author.photo.toString(), author.name, 2132017474)
        }
        1 -> Toast.makeText(requireContext(), "Не удалось загрузить страницу автора", Toast.LENGTH_SHORT).show()
    }
}

// Shows the tag's name, capitalized, as the screen title. A null tag leaves the title as it was.
fun TagNewsFragment.showTag(tag: Tag?) {
    if (tag == null) return
    binding.titleText.text = capitalize(tag.tag)
}

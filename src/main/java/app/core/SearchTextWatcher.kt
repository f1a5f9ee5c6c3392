/*
 * Routes the three TextWatcher callbacks on kind, so one class serves several fields. Kind 0 hands
 * the finished text to a Consumer, kinds 1 and 2 show or hide a search screen's clear button, and
 * higher kinds clear the error on the edit-profile header input. The watcher keeps no state
 * between edits; each callback only reads owner.
 */
package app.core

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.ui.binding.InputHeaderBinding
import app.ui.binding.FragmentEditProfileBinding
import app.ui.binding.SearchFieldBinding
import app.ui.binding.ShimmerListBinding
import kz.lorvenia.tengrinewskotlin.ui.common.search.SearchFragment
import kz.lorvenia.tengrinewskotlin.ui.common.search.SmartSearchFragment

/**
 * `kind` fixes the type of `owner`: 0 is a Consumer, 1 a SearchFragment, 2 a SmartSearchFragment,
 * and anything else a FragmentEditProfileBinding. A mismatch throws ClassCastException on the first edit.
 */
class SearchTextWatcher(
    val kind: Int,
    val owner: Any?
) : TextWatcher {

    /**
     * Used by bindTextWatcher; kind 0 makes afterTextChanged pass the whole text to onTextChanged
     * after every edit.
     */
    constructor(
        onTextChanged: Consumer
    ) : this(0, onTextChanged)

    /**
     * These empty helpers give each kind's unused callbacks a target, so those when branches do
     * nothing.
     */
    private fun ignoreEdit(s: Editable?) {}

    private fun ignoreAfterChange(s: Editable?) {}

    private fun ignoreBeforeEdit(s: Editable?) {}

    private fun ignoreBeforeA(start: Int, count: Int, after: Int, s: CharSequence?) {}

    private fun ignoreBeforeB(start: Int, count: Int, after: Int, s: CharSequence?) {}

    private fun ignoreBeforeC(start: Int, count: Int, after: Int, s: CharSequence?) {}

    private fun ignoreBeforeD(start: Int, count: Int, after: Int, s: CharSequence?) {}

    private fun ignoreBeforeE(start: Int, count: Int, after: Int, s: CharSequence?) {}

    /**
     * Every branch ends in an empty helper, so no kind reacts before an edit.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
            0 -> ignoreBeforeA(start, count, after, s)
            1 -> ignoreBeforeB(start, count, after, s)
            2 -> ignoreBeforeC(start, count, after, s)
            3 -> ignoreBeforeD(start, count, after, s)
            else -> ignoreBeforeE(start, count, after, s)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            // Kind 0 reacts only once the edit is done, in afterTextChanged.
            0 -> Unit
            1 -> {
                val binding = (owner as SearchFragment).binding
                // Shown while the text is non-empty: typing "a" makes it VISIBLE, and deleting
                // back to "" sets GONE, so it also gives up its layout space.
                binding.clearText.setVisibility(
                    if (s != null && s.length != 0) View.VISIBLE else View.GONE
                )
            }
            // Same rule for the smart search screen. Kinds 3 and up instead clear the header
            // input's error on any change, so an error stays only until the user types.
            2 -> {
                val binding = (owner as SmartSearchFragment).binding
                binding.clearText.setVisibility(
                    if (s != null && s.length != 0) View.VISIBLE else View.GONE
                )
            }
            else -> (owner as FragmentEditProfileBinding).header.closeButton.setError(null)
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> {
                val query = s.toString()
                (owner as Consumer).invoke(query)
            }
            1 -> ignoreEdit(s)
            2 -> ignoreAfterChange(s)
            3 -> Unit
            else -> ignoreBeforeEdit(s)
        }
    }

}

// The bindings' names for the views read above: the clear-query button of each search screen and
// the header's text input layout, whose error the edit clears.
private val SearchFieldBinding.clearText get() = btnClearSearch
private val ShimmerListBinding.clearText get() = iconImage
private val InputHeaderBinding.closeButton get() = inputLayout

/*
 * Watches an edit field in one of two modes, set by which constructor is used. With a binding and
 * fragment, each change shows how many of 500 characters remain. With a callback, each finished
 * edit restarts a TextDebounceTimer, so the callback gets the text only after typing pauses.
 */
package app.core

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import app.ui.binding.RateAppBottomBinding
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.ui.common.rate_app.RateAppBottomFragment

// Mode 0 debounces text changes into the callback, mode 1 shows the remaining character count
class CharLimitWatcher : TextWatcher {
    /**
     * Set only by the constructors: 1 with a binding, 0 with a callback. The casts in the
     * callbacks depend on this matching what target and context hold.
     */
    private val mode: Int
    /**
     * In mode 1 this is the binding. In mode 0 it is null until the first edit, then the running
     * debounce timer, which the next edit cancels.
     */
    private var target: Any?
    private val context: Any

    constructor(binding: RateAppBottomBinding, context: RateAppBottomFragment) {
        mode = 1
        target = binding
        this.context = context
    }

    constructor(callback: (String) -> Unit) {
        mode = 0
        target = null
        context = callback
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> return
            else -> {
                // A null sequence counts as empty, so the counter shows 500. For example, 120
                // characters show 380, and 530 show -30.
                val length = s?.length ?: 0
                // Limit of 500 characters
                (target as RateAppBottomBinding).counterText.text =
                    (context as RateAppBottomFragment).getString(R.string.rate_app_text, 500 - length)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            0 -> {
                (target as CountDownTimer?)?.cancel()
                // Cancelling before replacing means only the newest timer fires, so rapid edits
                // give one callback.
                target = TextDebounceTimer(context as (String) -> Unit, s).start()
            }
            else -> return
        }
    }

}

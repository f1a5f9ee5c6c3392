/*
 * Calls back with the edited text after about one second. The text is read at finish, not at
 * creation.
 */
package app.core

import android.os.CountDownTimer
import android.text.Editable

class TextDebounceTimer(private val callback: (String) -> Unit, private val text: Editable?) : CountDownTimer(1000L, 1500L) {

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() = callback.invoke(text.toString())
}

package app.news

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

// forwards the picker's confirmed selection to the wrapped callback
class ListenerEntry(
    private val callback: Function1<Any?, Any?>,
    private val kind: Int,
) : MaterialPickerOnPositiveButtonClickListener<Any?> {
    /**
     * The selection is passed on uncast, so the callback must accept the picker's type, a
     * Pair<Long, Long> for a range.
     */
    override fun onPositiveButtonClick(selection: Any?) {
        callback.invoke(selection)
    }
}

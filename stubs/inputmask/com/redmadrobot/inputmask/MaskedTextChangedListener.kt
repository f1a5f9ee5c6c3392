// Stand-in for input-mask-android's MaskedTextChangedListener (com.redmadrobot:input-mask-android is not
// served by Maven Central). Only what the app calls: a text + focus listener that formats an EditText by a mask
// such as "8 ([000]) [000]-[00]-[00]" (text outside brackets is literal, each 0 in brackets takes one digit).
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy
import com.redmadrobot.inputmask.model.Notation

class MaskedTextChangedListener(
    private val format: String,
    private val field: EditText,
    private val valueListener: ValueListener?
) : TextWatcher, View.OnFocusChangeListener {

    /** The library's full form (the later release's registration screen); the affine formats, notations and flags go unused here. */
    constructor(
        primaryFormat: String, affineFormats: List<String>, customNotations: List<Notation>,
        affinityCalculationStrategy: AffinityCalculationStrategy, autocomplete: Boolean, autoskip: Boolean,
        field: EditText, listener: TextWatcher?, valueListener: ValueListener?
    ) : this(primaryFormat, field, valueListener)

    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String, tailPlaceholder: String)
    }

    private var editing = false

    // Digits written as literals before the first slot (the "8" of "8 (...)") are not part of the value.
    private val prefixDigits = format.substringBefore('[').filter { it.isDigit() }

    override fun afterTextChanged(edit: Editable?) {
        if (editing || edit == null) return
        var digits = edit.toString().filter { it.isDigit() }
        if (prefixDigits.isNotEmpty() && digits.startsWith(prefixDigits) && edit.toString().trimStart().trimStart('+').startsWith(prefixDigits)) {
            digits = digits.substring(prefixDigits.length)
        }
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var slots = 0
        var next = 0
        var inSlot = false
        var tail = ""
        for ((i, c) in format.withIndex()) {
            when {
                c == '[' -> inSlot = true
                c == ']' -> inSlot = false
                inSlot -> {
                    slots++
                    if (next < digits.length) {
                        formatted.append(digits[next]); extracted.append(digits[next]); next++
                    } else if (tail.isEmpty()) {
                        tail = format.substring(i).replace("[", "").replace("]", "")
                    }
                }
                next < digits.length -> formatted.append(c)
            }
        }
        val text = if (digits.isEmpty()) "" else formatted.toString()
        editing = true
        edit.replace(0, edit.length, text)
        editing = false
        field.setSelection(field.text.length)
        valueListener?.onTextChanged(extracted.length == slots, extracted.toString(), text, tail)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus && field.text.isEmpty()) field.setSelection(0)
    }
}

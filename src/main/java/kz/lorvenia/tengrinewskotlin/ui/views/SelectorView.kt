package kz.lorvenia.tengrinewskotlin.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import kz.lorvenia.tengrinewskotlin.R

/**
 * A settings row: a title from android:text and a description (the current value) set with
 * [setDesc], with an arrow at the end. Clicks go to the listener set on the view.
 */
class SelectorView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val titleView: TextView
    private val descView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_selector, this, true)
        titleView = findViewById(R.id.selectorTitle)
        descView = findViewById(R.id.selectorDesc)
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        titleView.text = values.getText(0)
        values.recycle()
        isClickable = true
        isFocusable = true
    }

    fun setDesc(desc: String?) {
        descView.text = desc
    }
}

/*
 * A 1–10 rating picker made of ten tappable numbers in a two-row, five-column grid. Tapping a
 * number sets rating, whose setter recolours every item. Items up to the rating take one colour,
 * chosen by the rating's band, and the rest revert to the default colours. ratingViews keeps the
 * text views in order, so index i is score i+1. Setting rating from code recolours in the same
 * way; no change listener is exposed.
 */
package kz.lorvenia.tengrinewskotlin.ui.views

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

import kz.lorvenia.tengrinewskotlin.R

class NumberRatingBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Any Int is accepted. Zero or below leaves every item in the default colours. Above 10 marks
     * all ten items, but because such a value falls outside every band, they keep the default
     * background with the selected text colour.
     */
    var rating: Int = 0
        set(value) {
            field = value
            updateColors(value)
        }

    private val ratingViews = mutableListOf<TextView>()

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER

        val gridLayout = GridLayout(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            rowCount = 2
            columnCount = 5
            gravity = Gravity.CENTER
        }
        // Items 1–5 fill the first row and 6–10 the second through the grid's column count; the
        // column spec with weight 1 spreads each row's items evenly.
        repeat(10) { index ->
            val ratingItem = LayoutInflater.from(context).inflate(R.layout.number_rating_item_view, gridLayout, false)
            val ratingText = ratingItem.findViewById<TextView>(R.id.ratingText).apply {
                text = (index + 1).toString()
            }

            val params = GridLayout.LayoutParams().apply {
                width = GridLayout.LayoutParams.WRAP_CONTENT
                height = GridLayout.LayoutParams.WRAP_CONTENT
                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                this@NumberRatingBar.gravity = Gravity.CENTER
                this@NumberRatingBar.setHorizontalGravity(Gravity.CENTER)
                setGravity(Gravity.CENTER)
                if (index >= 5) {
                    // Second-row items get a 16 dp top margin, converted to pixels with the system
                    // display density.
                    val marginTop = (16 * Resources.getSystem().displayMetrics.density).toInt()
                    setMargins(0, marginTop, 0, 0)
                }
            }

            ratingItem.layoutParams = params

            // The item at index i sets rating to i+1; for example, the seventh item gives 7.
            ratingText.setOnClickListener { rating = index + 1 }
            ratingViews.add(ratingText)
            gridLayout.addView(ratingItem)
        }

        addView(gridLayout)
    }

    private fun updateColors(rating: Int) {
        ratingViews.forEachIndexed { index, textView ->
            if (index < rating) {
                // The band comes from the whole rating, not from the item's own number, so all
                // filled items share one colour. Example: rating 7 tints items 1–7 yellow and
                // leaves 8–10 in the default colours.
                val backgroundColor = when (rating) {
                    in ZERO..6 -> R.color.rating_red_color
                    in 7..8 -> R.color.rating_yellow_color
                    in 9..10 -> R.color.rating_green_color
                    else -> R.color.rating_default_background
                }
                textView.backgroundTintList = ContextCompat.getColorStateList(context, backgroundColor)
                textView.setTextColor(ContextCompat.getColor(context, R.color.rating_selected_text_color))
            } else {
                textView.backgroundTintList = ContextCompat.getColorStateList(context, R.color.rating_default_background)
                textView.setTextColor(ContextCompat.getColor(context, R.color.rating_default_text_color))
            }
        }
    }

    companion object {
        const val ZERO = 0
    }
}

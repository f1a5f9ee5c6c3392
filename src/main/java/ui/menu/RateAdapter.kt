/*
 * Shows currency rates as rows of an icon, a short name and today's value, from a rates list that
 * a caller assigns. View creation checks the three required child views and builds a binding.
 * Binding replaces common currency codes with symbols and picks an up or down arrow from the
 * positive flag.
 */
package ui.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.CategoriesItemBinding
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.CurrencyRate
import androidx.core.content.ContextCompat

class RateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be assigned before the list is laid out; reading this lateinit, including through
     * getItemCount, before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var rates: List<CurrencyRate>
    /**
     * Each onCreateViewHolder call overwrites this, so it holds only the most recently created
     * row's binding; onBindViewHolder uses the holder's own binding.
     */
    lateinit var binding: CategoriesItemBinding
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.categories_item, parent, false)
        var missingId = R.id.currencyIcon
        val iconView = ViewBindings.findChildViewById<ImageView>(view, R.id.currencyIcon)
        if (iconView != null) {
            missingId = R.id.currencyName
            val nameText = ViewBindings.findChildViewById<TextView>(view, R.id.currencyName)
            if (nameText != null) {
                missingId = R.id.currencyValue
                val todayText = ViewBindings.findChildViewById<TextView>(view, R.id.currencyValue)
                if (todayText != null) {
                    val compat = view as LinearLayoutCompat
                    binding = CategoriesItemBinding(compat, iconView, nameText, todayText)

                    return RateViewHolder(this, binding)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }


    override fun getItemCount(): Int {
        return rates.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = rates[position]
        with(holder as RateViewHolder) {
            val context = binding.rootView.context
            binding.run {
                todayText.text = item.today
                // Only these four exact codes become symbols: "USD" shows $, while "GBP" is shown
                // unchanged. The ruble code is matched in Cyrillic letters.
                nameText.text = when (item.currency_name) {
                    "USD" -> "$"
                    "EUR" -> "€"
                    "CNY" -> "¥"
                    "РУБ" -> "₽"
                    else -> item.currency_name
                }
                // Only a value of exactly 1 shows the up arrow; 0, -1 or any other value shows the
                // down arrow.
                val icon = when (item.positive) {
                    1 -> R.drawable.icon_up_currency
                    else -> R.drawable.icon_down_currency
                }
                iconView.setImageDrawable(ContextCompat.getDrawable(context, icon))
            }
        }

    }

}

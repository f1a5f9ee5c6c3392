/*
 * Lists weather cities as one-line text rows, read from cities by position; each bound row gets a
 * MultiClickListener made from this adapter, the number 16 and its city.
 */
package app.city

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.viewmodel.MultiClickListener
import kz.lorvenia.tengrinewskotlin.data.model.CityModel

/**
 * Weather cities by name. A click hands the city to [onCityClick].
 */
class CityAdapter(val context: Context) : RecyclerView.Adapter<CityAdapter.CityViewHolder>() {

    var onCityClick: ((CityModel) -> Unit)? = null

    /**
     * Assigning a new list calls no notify method here, so the caller must refresh the adapter.
     */
    var cities: List<CityModel> = emptyList()

    class CityViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The cast holds because simple_list_item_1's root view is a TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder =
        CityViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun getItemCount(): Int = cities.size

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        val city = cities[position]
        holder.text.text = city.city
        // The listener is set again on every bind, because a recycled holder may still carry
        // another city's listener.
        holder.text.setOnClickListener(MultiClickListener(this, 16, city))
    }
}

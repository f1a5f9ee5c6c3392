package ui.menu

import app.core.NetworkResult
import app.core.Status
import com.google.android.gms.internal.measurement.k1_2
import kz.lorvenia.tengrinewskotlin.data.model.WeatherModel
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.MenuFragment

class WeatherLoader(val fragment: MenuFragment) {

    suspend fun load(weather : NetworkResult<*>){
        // Only a successful result with data updates the block; anything else keeps what is shown.
        if (weather.status == Status.Success) {
            (weather.data as WeatherModel?)?.let { it ->
                fragment.binding.run {
                    footerText.text = it.temperature.let {
                        when {
                            // Non-negative values get a plus sign, so "5" shows as "+5" and "-3"
                            // stays "-3".
                            !it.startsWith("-") -> "+$it"
                            else -> it
                        }
                    }
                    textLabel.text = it.title
                    val image = it.image
                    if (image.isNotEmpty()) {
                        // Relative paths get the site root prepended, and an empty path leaves the
                        // image unchanged.
                        if (!image.startsWith("http")) {
                            k1_2.s(imageSix, "https://news.example/" + image)
                        } else {
                            k1_2.s(imageSix, image)
                        }
                    }
                }
            }
        }
    }
}

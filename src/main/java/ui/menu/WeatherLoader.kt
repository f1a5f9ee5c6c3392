/*
 * On a successful weather result with data, fills tvDate with the temperature, tvDateOpinion with
 * the title and tvImg3View with the image; other statuses change nothing.
 */
package ui.menu

import app.core.NetworkResult
import app.core.Status
import app.core.loadImage
import kz.lorvenia.tengrinewskotlin.data.model.WeatherModel
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.MenuFragment

class WeatherLoader(val fragment: MenuFragment) {

    suspend fun load(weather : NetworkResult<*>){
        if (weather.status == Status.SUCCESS) {
            (weather.data as WeatherModel?)?.let { it ->
                fragment.binding.run {
                    tvDate.text = it.temperature.let {
                        when {
                            // Values without a leading minus get a plus sign: "5" becomes "+5" and
                            // "0" becomes "+0", while "-3" stays as it is.
                            !it.startsWith("-") -> "+$it"
                            else -> it
                        }
                    }
                    tvDateOpinion.text = it.title
                    val image = it.image
                    // An empty path leaves the current icon in place; paths not starting with http
                    // get the site base prefixed, and the rest load as given.
                    if (image.isNotEmpty()) {
                        if (!image.startsWith("http")) {
                            loadImage(tvImg3View, "https://news.example/" + image)
                        } else {
                            loadImage(tvImg3View, image)
                        }
                    }
                }
            }
        }
    }
}

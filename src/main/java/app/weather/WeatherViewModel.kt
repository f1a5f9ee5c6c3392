package app.weather

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.NetworkResult
import app.core.SingleLiveEvent
import app.news.data.PreferenceKeys
import app.news.data.SettingsRepository
import app.news.data.UserDataViewModel
import app.news.data.WeatherCitiesRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.CityList
import kz.lorvenia.tengrinewskotlin.data.model.CityModel

/**
 * State of the menu: weather for the stored city, currency rates, the weather city list and the
 * signed-in user. The menu container, the menu page and the city picker share it.
 */
class WeatherViewModel(
    val settings: SettingsRepository,
    val userRepository: UserDataViewModel,
    val repository: WeatherCitiesRepository
) : ViewModel() {

    // Sections of the menu grid, chosen by the menu page from the language
    var pageTypes: List<PageType> = emptyList()

    // Weather cities; empty until the first load
    var cityList = CityList()

    // Signed-in user, null for a guest
    val userFlow = userRepository.userFlow

    // Weather of the selected city; replay = 1 hands the last one to a recreated view
    val pageFlow = MutableSharedFlow<NetworkResult<*>>(replay = 1)
    val weatherFlow = pageFlow.asSharedFlow()

    // Currency rates
    val currencyChannel = MutableSharedFlow<NetworkResult<*>>(replay = 1)
    val currencyFlow = currencyChannel.asSharedFlow()

    // City list result; a success opens the city picker once
    val stateEvent = SingleLiveEvent<NetworkResult<CityList>>()

    // Stores the picked city; the weather follows the stored city.
    fun selectCity(city: CityModel) {
        viewModelScope.launch { settings.dataStore.edit { it[PreferenceKeys.lastCity] = city.id } }
    }
}

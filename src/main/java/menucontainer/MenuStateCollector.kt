package menucontainer

import app.weather.WeatherViewModel

/** Loads the weather city list and passes it to [WeatherViewModel.stateEvent]. */
suspend fun WeatherViewModel.collectMenuState() { stateEvent.postValue(repository.loadCityList()) }

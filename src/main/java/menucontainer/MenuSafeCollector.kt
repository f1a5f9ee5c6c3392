package menucontainer

import app.weather.WeatherViewModel

/** Fetches the currency rates and hands them to [WeatherViewModel.currencyChannel]; exceptions are ignored. */
suspend fun WeatherViewModel.collectMenuSafely() { try { currencyChannel.emit(repository.fetchCities()) } catch (e: Exception) {} }

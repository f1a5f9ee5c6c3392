package menucontainer

/** Loads the repository's value and passes it to [AuthViewModel.stateEvent]. */
suspend fun AuthViewModel.collectMenuState() { stateEvent.e(repository.loadCityList()) }

package menucontainer

/** Fetches the repository's result and hands it to [AuthViewModel.resultHandler]; exceptions are ignored. */
suspend fun AuthViewModel.collectMenuSafely() { try { resultHandler.handle(repository.fetchCities()) } catch (e: Exception) {} }

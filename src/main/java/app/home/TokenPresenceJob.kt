package app.home

internal fun HomeViewModel.checkTokenPresence(token: String) {
    // The token is there from the first start (a generated one until sign-in); only a user
    // loaded for it (UserProfileUpdater) enables this.
    isEnabled = settings.isAuthorized
}

/*
 * Sets isEnabled to whether the given token is non-empty.
 */
package app.home

internal fun HomeViewModel.checkTokenPresence(token: String) {
    isEnabled = token.isNotEmpty()
}

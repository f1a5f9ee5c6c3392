package scroll

/** The release's other names for listeners.EndlessScrollListener. */
typealias EndlessScrollListener = listeners.EndlessScrollListener

/** The same, under the name FavouriteNewsFragment (Java) imports. */
class PagingScrollListener : listeners.EndlessScrollListener()

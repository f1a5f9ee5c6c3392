/*
 * For a non-null id, reports an event, removes the favourite and posts true to
 * removeFavouriteLiveData; a null id does nothing.
 */
package app.newsdetail.coroutines

import app.util.AndroidUtils

suspend fun removeFavourite(viewModel: MediaViewModel, newsId: Int?) {
    newsId?.let {
        AndroidUtils.reportEvent("news_favourite_removed")
        viewModel.repository.removeFavourite(it)
        viewModel.removeFavouriteLiveData.value = true
    }
}

/*
 * Reports an event, saves the news as a favourite, and posts whether the repository's returned
 * value was zero or more.
 */
package app.newsdetail.coroutines

import app.util.AndroidUtils
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

suspend fun saveFavourite(viewModel: MediaViewModel, model: MainNewsModel) {
    AndroidUtils.reportEvent("news_favourite_saved")
    viewModel.saveFavouriteLiveData.value = viewModel.repository.saveFavourite(model) >= 0
}

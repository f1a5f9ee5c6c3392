/*
 * Saves the news model through the repository's saveFavourite and ignores its returned value.
 */
package app.newsdetail.coroutines

import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

suspend fun storeNews(viewModel: MediaViewModel, model: MainNewsModel) {
    viewModel.repository.saveFavourite(model)
}

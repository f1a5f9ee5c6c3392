package app.newsdetail

import androidx.datastore.preferences.core.edit
import app.news.data.PreferenceKeys
import app.newsdetail.coroutines.MediaViewModel
import kotlinx.coroutines.CoroutineScope
import kz.lorvenia.tengrinewskotlin.data.enums.SizeTypes

/**
 * Stores the chosen news size under news_size; the page follows it through the settings' size
 * flow.
 */
class SaveTextSizeTask(
    private val viewModel: MediaViewModel,
    private val size: SizeTypes,
    @Suppress("UNUSED_PARAMETER") unused: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.settings.dataStore.edit { it[PreferenceKeys.newsSize] = size.size }
    }
}

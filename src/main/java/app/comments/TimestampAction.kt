package app.comments

import androidx.datastore.preferences.core.edit
import app.news.data.PreferenceKeys
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimestampAction(
    private val viewModel: CommentsViewModel,
) {
    suspend fun run() {
        // The current time as text in Russian locale, stored through the repository's data store
        // as the last answers request date.
        val formatted = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("ru")).format(Date())
        val repository = viewModel.repository
        repository.dataStore.edit { it[PreferenceKeys.lastAnswersRequestDate] = formatted }
    }
}

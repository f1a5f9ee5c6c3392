package app.comments

import app.news.data.TimestampEditor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimestampAction(
    private val viewModel: CommentsViewModel,
) {
    suspend fun run() {
        // The current time as text in Russian locale, stored through the repository's data store.
        val formatted = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale("ru")).format(Date())
        val repository = viewModel.repository
        S6.l_2.e(repository.dataStore, TimestampEditor(formatted, null))
    }
}

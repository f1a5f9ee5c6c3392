package app.newsdetail.coroutines

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.NetworkResult
import app.news.data.ConfigHolderPair
import app.news.data.NewsRepository
import app.news.data.SettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.lorvenia.tengrinewskotlin.data.enums.SizeTypes
import kz.lorvenia.tengrinewskotlin.data.enums.WebViewAction
import kz.lorvenia.tengrinewskotlin.data.enums.WebViewErrorType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.SendShareRequest
import kz.lorvenia.tengrinewskotlin.data.model.StatisticRequest
import kz.lorvenia.tengrinewskotlin.data.model.comment.RateCommentRequest
import org.json.JSONObject

/**
 * State of the news page: what the page's web view reports (PageWebClient, PageChromeClient,
 * JsResultCallback) and the results of the page's requests. The work itself is done by the
 * suspend functions of this package.
 */
class MediaViewModel(
    val settings: SettingsRepository,
    val repository: NewsRepository,
    val apiProvider: ConfigHolderPair
) : ViewModel() {

    // Filled in by the web view clients
    var currentUrl: String? = null
    var targetId: Int = 0
    var photoId: Int = 0
    var authorId: Int = 0
    var webAnalyticsUrl: String = ""
    var imageUrls: MutableList<String> = mutableListOf()
    var namesJson: JSONObject? = null

    /** Text size sent with every page url; follows the stored news size. */
    var size: String = SizeTypes.Normal.size
    var language: Language? = null

    /** The news page's language; Russian-only news set Russian here. */
    var newsLanguage: Language?
        get() = language
        set(value) { language = value }

    /** The comment the page acts on (the rating is keyed by it), and the author or tag to open. */
    val newsId: Int get() = targetId
    val selectedId: Int get() = authorId

    private val actionChannel = MutableSharedFlow<WebViewAction>(extraBufferCapacity = 16)
    val webViewActionFlow = actionChannel.asSharedFlow()

    val webViewErrorFlow = MutableSharedFlow<WebViewErrorType>(replay = 1)

    /** Whether the open news is saved; fed by loadArticle. */
    val isSavedFlow = MutableSharedFlow<Boolean>(replay = 1)

    /** The news loaded by loadNews. */
    val pageFlow = MutableSharedFlow<MainNewsModel>(replay = 1)

    val loadingFlow = MutableSharedFlow<Boolean>(replay = 1)

    val sizesState: Flow<SizeTypes> = settings.newsSizeFlow

    val rateCommentLiveData = MutableLiveData<NetworkResult<*>>()
    val saveFavouriteLiveData = MutableLiveData<Boolean>()
    val removeFavouriteLiveData = MutableLiveData<Boolean>()

    fun postAction(action: WebViewAction) {
        viewModelScope.launch { actionChannel.emit(action) }
    }

    fun checkSaved(newsId: Int?) {
        viewModelScope.launch { loadArticle(this@MediaViewModel, newsId) }
    }

    fun loadNews(newsId: Int) {
        viewModelScope.launch { loadNews(this@MediaViewModel, newsId) }
    }

    fun storeNews(model: MainNewsModel) {
        viewModelScope.launch { storeNews(this@MediaViewModel, model) }
    }

    fun saveFavourite(model: MainNewsModel) {
        viewModelScope.launch { saveFavourite(this@MediaViewModel, model) }
    }

    fun removeFavourite(newsId: Int?) {
        viewModelScope.launch { removeFavourite(this@MediaViewModel, newsId) }
    }

    fun sendShare(request: SendShareRequest) {
        viewModelScope.launch { sendShare(this@MediaViewModel, request) }
    }

    fun sendStatistic(request: StatisticRequest) {
        // Sent on the IO dispatcher and not awaited; the result is not read.
        viewModelScope.launch(Dispatchers.IO) { sendStatistic(this@MediaViewModel, request) }
    }

    fun rateComment(request: RateCommentRequest) {
        viewModelScope.launch {
            // A rate stored for this comment means it was rated before.
            val previous = withContext(Dispatchers.IO) { apiProvider.repository.getCommentData() }
                .firstOrNull { it.commentId == request.commentId }
            rateCommentGuard(previous?.commentId.toString(), request.commentId.toString(), this@MediaViewModel, request)
        }
    }
}

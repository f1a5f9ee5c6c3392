/*
 * Holds the home screen's state and exposes it through replaying shared flows and LiveData.
 * Construction launches the spec banner load and delayedInit and may start a screen time loop for
 * the NPS survey. It then subscribes through collectInViewModel to the settings repository's size,
 * language, token and phone flows and to the session flow. Survey types pass from surveyChannel
 * into rateAppType and rateAppChannel. UI calls such as selectPage and openNews update fields
 * directly, then push to the flows or LiveData.
 */
package app.home

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppPreferences
import app.core.NetworkResult
import app.core.collectInViewModel
import app.news.data.NewsRepository
import app.news.data.SessionTracker
import app.news.data.SettingsRepository
import app.news.data.UserDataViewModel
import app.usage.ScreenTimeLoop
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.enums.BottomNavPageType
import kz.lorvenia.tengrinewskotlin.data.enums.ErrorType
import kz.lorvenia.tengrinewskotlin.data.enums.OnboardingType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.enums.RateAppType
import kz.lorvenia.tengrinewskotlin.data.enums.SizeTypes
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.SpecBannerResponse
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import kz.lorvenia.tengrinewskotlin.data.model.rating.UsersRating

class HomeViewModel(
    val repository: SettingsRepository,
    val settings: UserDataViewModel,
    val dataStore: NewsRepository,
    val adManager: SessionTracker,
    val preferences: AppPreferences
) : ViewModel() {

    var sizeType: SizeTypes? = null
    var language: Language? = null
    var mainNews: MainNewsModel? = null
    var isFirstLaunch: Boolean = false
    var searchQuery: String = ""
    /**
     * Read once from settings at construction, and not refreshed by anything here.
     */
    var isEnabled: Boolean = settings.isAuthorized
    var itemId: Int = 0
    var selectedComment: Comment? = null
    var selectedCommentId: Int? = null
    var isRefreshing: Boolean = false
    var isSubscribed: Boolean = false
    private var isSurveyShown: Boolean = false
    var rateAppType: RateAppType = RateAppType.OSAT
    var specBanner: SpecBannerResponse? = null
    var pageType: PageType? = null

    init {
        // Created and never used
        MutableSharedFlow<Any>(replay = 1)
    }

    // Open page
    private val pageChannel = MutableSharedFlow<PageType>(replay = 1)
    val pageFlow = pageChannel.asSharedFlow()

    // Error data
    val errorChannel = MutableSharedFlow<ErrorType>(replay = 1)
    val errorFlow = errorChannel.asSharedFlow()

    // Onboarding
    val onboardingChannel = MutableSharedFlow<Boolean>(replay = 1)
    val onboardingFlow = onboardingChannel.asSharedFlow()

    // Language
    val languageChannel = MutableSharedFlow<Language>(replay = 1)
    val languageFlow = languageChannel.asSharedFlow()

    // User data loaded for the stored token
    val userDataChannel = MutableSharedFlow<NetworkResult<*>>(replay = 1)
    val userDataFlow = userDataChannel.asSharedFlow()

    // Select BottomNavPage
    val bottomNavChannel = MutableSharedFlow<BottomNavPageType>(replay = 1, onBufferOverflow = BufferOverflow.SUSPEND)
    /**
     * Replay 1 keeps the last tab for new collectors. With SUSPEND, emit waits only while a
     * subscriber lags behind the buffered value.
     */
    val bottomNavFlow = bottomNavChannel.asSharedFlow()

    // Events
    val eventChannel = MutableSharedFlow<Any>(replay = 1, onBufferOverflow = BufferOverflow.DROP_LATEST)
    val eventFlow = eventChannel.asSharedFlow()

    // Survey type
    val rateAppChannel = MutableSharedFlow<RateAppType>(replay = 1, onBufferOverflow = BufferOverflow.SUSPEND)
    val rateAppFlow = rateAppChannel.asSharedFlow()

    // Survey type due (rateAppSurvey)
    val surveyChannel = MutableSharedFlow<RateAppType>(extraBufferCapacity = 1)

    // News to open
    val newsLiveData: MutableLiveData<MainNewsModel> = MutableLiveData<MainNewsModel>()

    // Link to open outside the app
    val ratingLiveData: MutableLiveData<String> = MutableLiveData<String>()

    /**
     * Properties and init blocks run in textual order, so this block must stay below the channel
     * declarations it uses.
     */
    init {
        // The spec banner load and the onboarding check run independently, and neither waits for
        // the other.
        viewModelScope.launch(context = Dispatchers.IO) { loadSpecBanner(this) }

        // Runs on viewModelScope's default main dispatcher, unlike the banner load on IO.
        viewModelScope.launch { delayedInit(this) }

        // Start screen time tracking when the NPS survey date is more than six months old
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -6)
        val dateMonthsAgo: Date = calendar.time
        // The stored value is read as epoch milliseconds under the key "IS_SURVEY_NEEDED_NPS". A
        // missing key gives 0L, which is January 1970 and always earlier than six months ago, so a
        // fresh install starts tracking.
        val isShownLess: Boolean = Date(preferences.preferences.getLong("IS_SURVEY_NEEDED_" + RateAppType.NPS.name, 0L)).before(dateMonthsAgo)
        if (isShownLess) {
            val tracker = adManager.analytics
            if (!tracker.isExceeded) {
                val job = tracker.job
                // A live job is left running, so recreating this ViewModel never launches a second
                // loop.
                if (job == null || !job.isActive) {
                    // Stamped before launch so the value is already set when the new coroutine
                    // starts.
                    tracker.lastTick = SystemClock.elapsedRealtime()
                    // This scope is not a child of viewModelScope, so clearing the ViewModel does
                    // not cancel the loop.
                    tracker.job = CoroutineScope(Dispatchers.Default).launch { ScreenTimeLoop(tracker).run() }
                }
            }
        }

        collectInViewModel(this, repository.newsSizeFlow) { value: SizeTypes? -> sizeType = value }

        collectInViewModel(this, repository.languageFlow) { value: Language -> updateLanguage(value) }

        collectInViewModel(this, repository.tokenFlow) { value: String -> identifyUser(value) }

        // Signed in while a phone is stored: sign-in stores it, logging out clears it. (Every install has a
        // token: identifyUser makes one for a guest.)
        collectInViewModel(this, repository.phoneFlow) { value: String -> checkTokenPresence(value) }

        // The screen time loop signals once the time limit is reached: that is when the NPS
        // survey is shown.
        collectInViewModel(this, adManager.sessionFlow) { _: Boolean -> rateAppSurvey(true) }

        // rateAppType is stored before the emit, so it is current by the time subscribers receive
        // the type. Because rateAppChannel suspends on overflow, a slow subscriber holds this
        // collector.
        collectInViewModel(this, surveyChannel) { value: RateAppType ->
            rateAppType = value
            rateAppChannel.emit(value)
        }
    }

    // Open page
    fun selectPage(pageType: PageType) {
        // The field changes at once, but the tab is emitted later in a coroutine, so readers of
        // pageType see the new page before collectors get the tab.
        this.pageType = pageType
        val bottomNavPageType = pageType.bottomNavPageType
        viewModelScope.launch { bottomNavChannel.emit(bottomNavPageType) }
    }

    // Emit onboarding dialog
    fun emitOnboarding(onboardingType: OnboardingType) {
        // Runs in viewModelScope, so clearing the ViewModel cancels an unfinished save.
        viewModelScope.launch {
            saveOnboarding(onboardingType)
        }
    }

    // Set main news
    @JvmName("updateMainNews")
    fun setMainNews(mainNews: MainNewsModel?) {
        // The != check uses equals, so an equal model keeps the stored reference. Passing null
        // clears it.
        if (mainNews != this.mainNews) {
            this.mainNews = mainNews
        }
    }

    // Open news
    fun openNews(news: MainNewsModel) {
        // LiveData's value setter must be called on the main thread. Observers receive this news
        // on their next active state.
        newsLiveData.value = news
    }
}

package app.home

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppPreferences
import app.data.AdManager
import app.data.LocalDataStore
import app.data.MainRepository
import app.news.data.SettingsRepository
import com.google.android.gms.internal.measurement.k1_2
import java.util.Calendar
import java.util.Date
import k5.D_2
import kotlinx.coroutines.CoroutineScope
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

/**
 * Holds home-screen state. Fields fed by repository and ad-manager flows keep the latest value
 * seen and stay null or default until the first emission.
 */
class HomeViewModel(
    private val repository: MainRepository,
    private val settings: SettingsRepository,
    private val dataStore: LocalDataStore,
    private val adManager: AdManager,
    private val preferences: AppPreferences
) : ViewModel() {

    private var sizeType: SizeTypes? = null
    private var language: Language? = null
    private var mainNews: MainNewsModel? = null
    private var isFirstLaunch: Boolean = false
    private var searchQuery: String = ""
    private var isEnabled: Boolean = settings.isEnabled
    private var pageNumber: Int = 0
    private var selectedComment: Comment? = null
    private var selectedCommentId: Int? = null
    private var isRefreshing: Boolean = false
    private var isSubscribed: Boolean = false
    private var isSurveyShown: Boolean = false
    private var rateAppType: RateAppType = RateAppType.OSAT
    private var specBanner: SpecBannerResponse? = null
    private var pageType: PageType? = null

    init {
        // Created and never used
        MutableSharedFlow<Any>(replay = 1)
    }

    // Open page
    private val pageChannel = MutableSharedFlow<PageType>(replay = 1)
    val pageFlow = pageChannel.asSharedFlow()

    // Error data
    val errorFlow = MutableSharedFlow<ErrorType>(replay = 1).asSharedFlow()

    // Onboarding
    private val onboardingChannel = MutableSharedFlow<OnboardingType>(replay = 1)
    val onboardingFlow = onboardingChannel.asSharedFlow()

    // Select BottomNavPage
    private val bottomNavChannel = MutableSharedFlow<BottomNavPageType>(replay = 1, onBufferOverflow = BufferOverflow.SUSPEND)
    val bottomNavFlow = bottomNavChannel.asSharedFlow()

    // Events
    private val eventChannel = MutableSharedFlow<Any>(replay = 1, onBufferOverflow = BufferOverflow.DROP_LATEST)
    val eventFlow = eventChannel.asSharedFlow()

    // Survey type
    private val rateAppChannel = MutableSharedFlow<RateAppType>(replay = 1, onBufferOverflow = BufferOverflow.SUSPEND)
    val rateAppFlow = rateAppChannel.asSharedFlow()

    val newsLiveData: MutableLiveData<List<MainNewsModel>> = MutableLiveData<List<MainNewsModel>>()

    val ratingLiveData: MutableLiveData<List<UsersRating>> = MutableLiveData<List<UsersRating>>()

    init {
        // The settings and profile loads run independently, and neither waits for the other.
        viewModelScope.launch(context = D_2.b) { repository.loadSettings() }

        viewModelScope.launch { repository.loadProfile() }

        // Start screen time tracking when the NPS survey date is more than six months old
        val calendar: Calendar = Calendar.getInstance()
        // Calendar.add clamps the day when the target month is shorter, landing on that month's
        // last day.
        calendar.add(Calendar.MONTH, -6)
        val dateMonthsAgo: Date = calendar.time
        // A missing key reads as 0L, the epoch, which is always before the cutoff, so a survey
        // that was never shown counts as due.
        val isShownLess: Boolean = Date(dataStore.preferences.preferences.getLong("IS_SURVEY_NEEDED_" + RateAppType.NPS.name, 0L)).before(dateMonthsAgo)
        if (isShownLess) {
            val tracker = adManager.analytics
            if (!tracker.isStopped) {
                val job = tracker.job
                // A new loop starts only when no job exists or the previous one has ended, so a
                // recreated ViewModel does not run two loops at once.
                if (job == null || !job.isActive) {
                    // elapsedRealtime is monotonic: it ignores wall-clock changes and keeps
                    // counting during sleep.
                    tracker.startTime = SystemClock.elapsedRealtime()
                    // This job runs in its own CoroutineScope rather than viewModelScope, so
                    // clearing this ViewModel does not cancel it.
                    tracker.job = CoroutineScope(D_2.a).launch { tracker.loop() }
                }
            }
        }

        k1_2.b(this, repository.sizeTypeFlow) { value: SizeTypes? -> sizeType = value }

        k1_2.b(this, repository.languageFlow) { value: Language? -> language = value }

        k1_2.b(this, repository.specBannerFlow) { value: SpecBannerResponse? -> specBanner = value }

        k1_2.b(this, repository.subscriptionFlow) { value: Boolean -> isSubscribed = value }

        // Keep the type and republish it. With replay 1, a collector that subscribes later still
        // gets the last type.
        k1_2.b(this, adManager.rateAppFlow) { value: RateAppType ->
            rateAppType = value
            rateAppChannel.emit(value)
        }
    }

    // Open page
    fun selectPage(pageType: PageType) {
        this.pageType = pageType
        val bottomNavPageType = pageType.bottomNavPageType
        // The emit is launched because it may suspend while a subscriber lags. selectPage itself
        // returns at once.
        viewModelScope.launch { bottomNavChannel.emit(bottomNavPageType) }
    }

    // Emit onboarding dialog
    fun emitOnboarding(onboardingType: OnboardingType) {
        viewModelScope.launch {
            onboardingChannel.emit(onboardingType)
        }
    }

    // Set main news
    fun setMainNews(mainNews: MainNewsModel?) {
        // The comparison uses equals, so an equal but distinct instance keeps the existing
        // reference.
        if (mainNews != this.mainNews) {
            this.mainNews = mainNews
        }
    }
}

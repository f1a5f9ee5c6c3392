/*
 * Hosts the app's screen and wires view-model flows and live data to UI actions. It also posts a
 * start-up statistics record and routes incoming intents. Notification and widget taps open their
 * news model directly. Other intents trigger an in-app update check and, for links, have their
 * path parsed into a section and a numeric id. openNews only stores news and sets isFirstLaunch;
 * navigation happens in the newsLiveData observer or onNewIntent. Lifecycle methods pause, resume
 * and persist the ad manager's screen-time tracker.
 */
package kz.lorvenia.tengrinewskotlin.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.core.collectWhenStarted
import app.home.UserProfileUpdater
import androidx.navigation.fragment.NavHostFragment
import app.navigation.navigateTo
import kz.lorvenia.tengrinewskotlin.R
import app.home.postStatistics
import app.core.NewsSourceConfig
import app.ui.binding.FrameWebBinding
import app.home.HomeViewModel
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.LocalNotificationsModel
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.StatisticRequest
import update.UpdateHandler
import update.UpdateState
import app.di.viewmodel.WebNavigationClient
import java.net.URL
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.roundToInt

class MainActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    val binding by lazy { FrameWebBinding.inflate(layoutInflater) }

    val viewModel: HomeViewModel by viewModel()


    /**
     * Lazy, so UpdateHandler gets the activity only on first use; checkForUpdate and the result
     * callback share this one instance.
     */
    private val installManager: UpdateState by lazy {
        UpdateHandler(this)
    }

    /**
     * A field initializer, because registerForActivityResult must be called before the activity
     * reaches STARTED.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        // Если диалог обновления был отменён, проверяем снова через секунду
        if (result != null && result.resultCode == RESULT_CANCELED) {
            // Posts to the main looper so the retry runs on the UI thread 1000 ms later.
            Handler(Looper.getMainLooper()).postDelayed({
                checkForPendingInstall()
            }, 1000)
        }
    }

    // Проверка уже скачанного или начатого обновления
    fun checkForPendingInstall() {
        // The first lambda is the completeUpdate path and the second the startFlexibleUpdate path;
        // checkPendingInstall decides which runs.
        installManager.checkPendingInstall(
            { installManager.completeUpdate() },
            { installManager.startFlexibleUpdate() }
        )
    }

    fun handleIntent(intent: Intent?) {
        when(intent?.action){
            "notification_action" -> {
                // The typed getParcelableExtra exists from API 33. Older releases use the untyped
                // call plus a safe cast, which yields null for a missing or differently typed
                // extra.
                val model: LocalNotificationsModel? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("notification_model", LocalNotificationsModel::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>("notification_model") as? LocalNotificationsModel
                }
                // openNews ignores null. The return skips the update check and link parsing for
                // notification taps.
                openNews(model?.toMainNewsModel())
                return
            }

            "widget_action" -> {
                val model: MainNewsModel? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("widget_news_model", MainNewsModel::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>("widget_news_model") as? MainNewsModel
                }
                openNews(model)
                return
            }
        }

        // Reached for every intent except notification and widget taps, including those delivered
        // through onNewIntent.
        installManager.checkForUpdate(::checkForPendingInstall, resultLauncher)

        // Действие из полученного интента (при запуске или в onNewIntent)
        val appLinkAction = intent?.action

        val url = intent?.getStringExtra("url")

        if (Intent.ACTION_VIEW == appLinkAction || url != null) {
            // The intent's data takes priority; the url extra is parsed only when data is absent.
            val appLinkData: Uri? = if (intent?.data != null) intent.data else Uri.parse(url)
            val mainUrl = URL(appLinkData.toString())
            /**
             * Чтобы обрезать все GET-параметры или якори -
             * Использовать метод этого же объекта getPath()
             */
            val h = mainUrl.host
            val p = mainUrl.path
            // Example: path "/sport/12345/" loses its first slash and splits into [sport, 12345,
            // ""]. That gives kind "sport", and because the last element is empty, _type "12345".
            val path = p.substringAfter('/').split('/')
            val kind: String
            val _type: String
            // A single-segment path such as "/lifestyle" gives a one-element list, so kind and
            // _type both stay empty and nothing opens.
            if (path.size >= 2) {
                kind = path[0] // первый сегмент пути: раздел или тип страницы
                _type = if (path.last() == "") // Условие обрезания типа статьи, если после ее id стоит '/', есть большая вероятность что последний элемент в массиве будет пустым
                    path[path.size - 2]
                else
                    path.last() // _type - любые последние элементы в массиве
            } else {
                _type = ""
                kind = ""
            }

            // Section kinds switch the tab and still go on to the id check. Listed site pages are
            // sent back to the system as a view intent, and handling stops there. Other kinds
            // change nothing here.
            when (kind) {
                "lifestyle" -> {
                    viewModel.selectPage(PageType.Life)
                }

                "tengri-sport" -> {
                    viewModel.selectPage(PageType.Sport)
                }

                "contacts", "admin", "sitemap",
                "pobediteli", "press_releases", "zakon",
                "weather", "page" -> {
                    startActivity(
                        Intent(Intent.ACTION_VIEW, appLinkData)
                    )
                    return
                }

                "find-out", "" -> {}
            }

            // Example: "12345" passes, while "some-title" throws and ends handling. An empty _type
            // skips the check but fails the non-empty test below.
            if (_type.isNotEmpty()) {
                try {
                    // Новостью открывается только числовой id
                    _type.toInt()
                } catch (e: Exception) {
                    return
                }
            }
            // Only hosts listed in NewsSourceConfig.hosts open as news. project and type fall back
            // to "news" and "News" when kind has no mapping.
            if (NewsSourceConfig.hosts.indexOf(h) > -1 && _type != "") {
                // _type already parsed with toInt, so toIntOrNull succeeds here and the 0 fallback
                // is not reached.
                viewModel.mainNews = MainNewsModel(
                    id = _type.toIntOrNull() ?: 0,
                    link = appLinkData.toString(),
                    project = NewsSourceConfig.sectionsBySlug[kind].let { it ?: "news" },
                    type = NewsSourceConfig.labelsByType[kind].let { it ?: "News" }
                )
                openNews(viewModel.mainNews)
            }

        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
        // Past the splash the home feed's first start has run: news that the intent asks for opens at once,
        // as news asked for inside the running app does.
        val navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        // isFirstLaunch, set by openNews, marks stored news as waiting. While the splash is
        // showing, that news is left for the splash flow to handle.
        if (viewModel.isFirstLaunch && navController.currentDestination?.id != R.id.splashFragment) viewModel.mainNews?.let(viewModel::openNews)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Подключение слушателей ========================================================

        collectWhenStarted(this, viewModel.onboardingFlow) { passed ->
            binding.webView.visibility = if (passed) View.GONE else View.VISIBLE
        }
        // Once per result (each sign-in or start): not again when the activity comes back, after a logout.
        app.core.collectAll(this, viewModel.userDataFlow, UserProfileUpdater(this)::invokeSuspend)
        // The flag reset must come after openNews, which sets isFirstLaunch to true.
        viewModel.newsLiveData.observe(this) { news ->
            openNews(news)
            // News asked for inside the running app (a notification, saved or read row) opens at once; openNews
            // alone leaves it to the home feed's first start.
            viewModel.isFirstLaunch = false
            (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController.navigateTo(R.id.open_news_page)
        }
        // Each rating link goes to whichever app handles a view intent for it.
        viewModel.ratingLiveData.observe(this) { link ->
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }

        // Screen size in dp for the statistics record. Example: 1080 px at density 2.625 gives
        // 411.43, rounded to 411.
        val metrics = resources.displayMetrics

        val density = metrics.density
        val dpWidth = metrics.widthPixels / density
        val dpHeight = metrics.heightPixels / density

        val height = dpHeight.roundToInt()
        val width = dpWidth.roundToInt()

        // Обработка статистики =========================================================

        val appStats = viewModel.language?.langStats.toString()
        val eventStats = viewModel.searchQuery
        // Read before handleIntent runs, so these describe news already held by the view model. A
        // null title becomes the text "null" through toString on a nullable value.
        val screenStats = viewModel.mainNews?.title.toString()
        val typeStats = viewModel.mainNews?.type.toString()
        val linkStats = viewModel.mainNews?.link.toString()

        val model_to_post = StatisticRequest(
            openapp = "openapi",
            height = height,
            host = "https://portal.example/api2/",
            page_title = screenStats,
            width = width,
            page_language = appStats,
            event = eventStats,
            os = "android",
            page_type = typeStats,
            page_url = linkStats,
        )

        // Posted on every onCreate, so again after each recreation of the activity.
        viewModel.postStatistics(model_to_post)

        binding.webView.settings.javaScriptEnabled = true

        binding.webView.webViewClient = WebNavigationClient(1)

        // Handles the launching intent; later intents arrive through onNewIntent.
        handleIntent(intent)
    }


    override fun onPause() {
        super.onPause()
        // onDestroy adds elapsed time only while not paused, so time spent in the background is
        // left out.
        viewModel.adManager.analytics.paused = true

    }

    override fun onResume() {
        super.onResume()

        viewModel.adManager.analytics.let {
            it.paused = false
            // Restarting lastTick keeps the paused gap out of the next delta.
            it.lastTick = SystemClock.elapsedRealtime()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels an active tracker job and clears the reference. If not paused, it adds the time
        // since lastTick and saves it. Example: lastTick 10000 and now 13500 add 3500 ms to
        // totalScreenTime before it is written with isExceeded.
        viewModel.adManager.analytics.let { tracker ->
            if (tracker.job?.isActive == true) {
                tracker.job?.cancel()
                tracker.job = null
            }

            if (!tracker.paused) {
                val now = SystemClock.elapsedRealtime()
                val delta = now - tracker.lastTick
                tracker.totalScreenTime += delta
                tracker.prefs.edit()
                    .putLong("totalScreenTime", tracker.totalScreenTime)
                    .putBoolean("isExceeded", tracker.isExceeded)
                    .apply()
            }
        }
    }



    /**
     * Метод для открытия новостей и установки значений в ViewModel
     * */
    private fun openNews(news: MainNewsModel?) {
        // Null leaves the view model untouched. Here intent is the activity's own intent, which
        // onNewIntent does not replace, not the argument passed to handleIntent.
        if (news != null) {
            viewModel.mainNews = news
            viewModel.isFirstLaunch = true

            intent.extras?.clear()
        }
    }
}

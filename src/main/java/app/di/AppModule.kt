package app.di

import U0.B_2
import android.content.Context
import app.api.ApiRepository
import app.api.NetworkStatusCallback
import app.api.NewsService
import app.core.AppPreferences
import app.database.QueryCallbackHandler
import app.fallback.FallbackViewModel
import app.home2.Home2ViewModel
import app.news.SearchViewModel
import app.news.data.ConfigHolder
import app.news.data.ConfigHolderPair
import app.news.data.NewsRepository
import app.news.data.SessionTracker
import app.news.data.SettingsRepository
import app.news.data.UserDataViewModel
import app.news.data.ViewModelDeps
import app.news.data.ViewModelFactory
import app.news.data.ViewModelFactoryImpl
import app.news.data.WeatherCitiesRepository
import app.news.ui.NewsViewModel
import app.onboarding.OnboardingViewModel
import app.profile.ProfileViewModel
import app.push.NotificationHelper
import app.rating.ui.RatingViewModel
import app.resources.DatabaseGateway
import app.start.StartViewModel
import app.news.observers.StateViewModel
import app.evrirel.EvriRelViewModel
import app.ui.AppUiViewModel
import app.usage.CommentsSurvey
import app.usage.PrefsHolder
import app.usage.ScreenTimeTracker
import foryou.support.ForYouViewModel
import kz.lorvenia.tengrinewskotlin.data.database.main.AppDatabase
import press.release.news.PressReleaseViewModel
import java.util.concurrent.Executors

// Component definitions: each lambda resolves its dependencies from the scope and builds one component.
object AppModule {
    /**
     * The context is resolved before the lock is taken, so the lookup never runs while other
     * threads are blocked waiting on the database lock.
     */
    val databaseSingleton: p7.a_2.(m7.a_2) -> AppDatabase = {
        val lock = AppDatabase.LOCK
        val context = a(null, Context::class, null) as Context
        // Double-checked creation of the shared database instance
        AppDatabase.INSTANCE ?: synchronized(lock) {
            // This second null check makes a thread that waited on the lock reuse the instance the
            // first thread built, rather than building a second database on the same file.
            AppDatabase.INSTANCE ?: run {
                // The application context is passed so the database, which lives as long as the
                // process, does not keep a shorter-lived context such as an activity reachable.
                val builder = B_2.i(context.applicationContext, AppDatabase::class.java, "news.db")
                builder.l = true
                builder.n = false
                builder.o = true
                val queryCallback = QueryCallbackHandler(22)
                // This executor is created only on the path that builds the instance, so resolving
                // the database again does not start any more threads.
                val executor = Executors.newSingleThreadExecutor()
                builder.e = queryCallback
                builder.f_3 = executor
                (builder.b() as AppDatabase).also { AppDatabase.INSTANCE = it }
            }
        }
    }

    /**
     * The result is typed as Any, so callers must cast it to the DAO type they expect. The cast
     * fails at runtime rather than at compile time if the types do not match.
     */
    val newsDaoSingleton: p7.a_2.(m7.a_2) -> Any = {
        (a(null, AppDatabase::class, null) as AppDatabase).newsDao()
    }

    val articleDaoSingleton: p7.a_2.(m7.a_2) -> Any = {
        (a(null, AppDatabase::class, null) as AppDatabase).articleDao()
    }

    val feedDaoSingleton: p7.a_2.(m7.a_2) -> Any = {
        (a(null, AppDatabase::class, null) as AppDatabase).feedDao()
    }

    /**
     * Every DAO and this gateway resolve AppDatabase, so they all share the one instance guarded
     * by the lock above.
     */
    val databaseGatewayFactory: p7.a_2.(m7.a_2) -> DatabaseGateway = {
        DatabaseGateway(a(null, AppDatabase::class, null) as AppDatabase)
    }

    val remoteDataSourceFactory: p7.a_2.(m7.a_2) -> ApiRepository = {
        ApiRepository(a(null, NewsService::class, null) as NewsService)
    }

    val networkMonitorFactory: p7.a_2.(m7.a_2) -> SettingsRepository = {
        SettingsRepository(a(null, Context::class, null) as Context)
    }

    val contextNetworkFactory: p7.a_2.(m7.a_2) -> AppPreferences = {
        AppPreferences(a(null, Context::class, null) as Context)
    }

    val contentRepositoryFactory: p7.a_2.(m7.a_2) -> ConfigHolder = {
        ConfigHolder(a(null, ApiRepository::class, null) as ApiRepository)
    }

    /**
     * Resolving this also requires a registered NetworkStatusCallback. Many view models below
     * depend on NewsRepository, so a missing callback definition makes all of them fail to
     * resolve.
     */
    val dataRepositoryFactory: p7.a_2.(m7.a_2) -> NewsRepository = {
        NewsRepository(
            a(null, ApiRepository::class, null) as ApiRepository,
            a(null, DatabaseGateway::class, null) as DatabaseGateway,
            a(null, NetworkStatusCallback::class, null) as NetworkStatusCallback,
            a(null, AppPreferences::class, null) as AppPreferences
        )
    }

    val settingsFactory: p7.a_2.(m7.a_2) -> ViewModelFactoryImpl = {
        a(null, DatabaseGateway::class, null) as DatabaseGateway
        a(null, ApiRepository::class, null) as ApiRepository
        ViewModelFactoryImpl()
    }

    val newsRepositoryFactory: p7.a_2.(m7.a_2) -> ViewModelFactory = {
        ViewModelFactory(
            a(null, ApiRepository::class, null) as ApiRepository,
            a(null, SettingsRepository::class, null) as SettingsRepository
        )
    }

    val userRepositoryFactory: p7.a_2.(m7.a_2) -> WeatherCitiesRepository = {
        WeatherCitiesRepository(
            a(null, ApiRepository::class, null) as ApiRepository,
            a(null, SettingsRepository::class, null) as SettingsRepository
        )
    }

    val profileRepositoryFactory: p7.a_2.(m7.a_2) -> ConfigHolderPair = {
        ConfigHolderPair(
            a(null, ApiRepository::class, null) as ApiRepository,
            a(null, DatabaseGateway::class, null) as DatabaseGateway
        )
    }

    /**
     * Both surveys have the same type and are told apart only by their qualifiers. Swapping the
     * third and fourth arguments still compiles but silently exchanges "discussion" and "my_feed".
     */
    val feedRepositoryFactory: p7.a_2.(m7.a_2) -> SessionTracker = {
        SessionTracker(
            a(null, ScreenTimeTracker::class, null) as ScreenTimeTracker,
            a(null, PrefsHolder::class, null) as PrefsHolder,
            a(null, CommentsSurvey::class, n7.a_2("discussion")) as CommentsSurvey,
            a(null, CommentsSurvey::class, n7.a_2("my_feed")) as CommentsSurvey
        )
    }

    /**
     * This needs ApiRepository, DatabaseGateway, SettingsRepository and NetworkStatusCallback all
     * resolvable, because several later definitions take UserDataViewModel.
     */
    val newsRepositorySingleton: p7.a_2.(m7.a_2) -> UserDataViewModel = {
        UserDataViewModel(
            a(null, ApiRepository::class, null) as ApiRepository,
            a(null, DatabaseGateway::class, null) as DatabaseGateway,
            a(null, SettingsRepository::class, null) as SettingsRepository,
            a(null, NetworkStatusCallback::class, null) as NetworkStatusCallback
        )
    }

    val articleRepositorySingleton: p7.a_2.(m7.a_2) -> ViewModelDeps = {
        ViewModelDeps(
            a(null, DatabaseGateway::class, null) as DatabaseGateway,
            a(null, ApiRepository::class, null) as ApiRepository,
            a(null, SettingsRepository::class, null) as SettingsRepository
        )
    }

    val homeViewModel: p7.a_2.(m7.a_2) -> StartViewModel = {
        StartViewModel(a(null, ViewModelFactory::class, null) as ViewModelFactory)
    }
    val searchViewModel: p7.a_2.(m7.a_2) -> OnboardingViewModel = {
        a(null, NewsRepository::class, null) as NewsRepository
        OnboardingViewModel()
    }
    val detailViewModel: p7.a_2.(m7.a_2) -> ForYouViewModel = {
        ForYouViewModel(
            a(null, NewsRepository::class, null) as NewsRepository,
            a(null, UserDataViewModel::class, null) as UserDataViewModel,
            a(null, SettingsRepository::class, null) as SettingsRepository
        )
    }
    val articleViewModel: p7.a_2.(m7.a_2) -> NewsViewModel = {
        NewsViewModel(a(null, NewsRepository::class, null) as NewsRepository)
    }
    val feedViewModel: p7.a_2.(m7.a_2) -> SearchViewModel = {
        SearchViewModel(a(null, NewsRepository::class, null) as NewsRepository)
    }
    val settingsViewModel: p7.a_2.(m7.a_2) -> StateViewModel = {
        StateViewModel(a(null, UserDataViewModel::class, null) as UserDataViewModel)
    }
    val profileViewModel: p7.a_2.(m7.a_2) -> ProfileViewModel = {
        ProfileViewModel(a(null, NewsRepository::class, null) as NewsRepository)
    }
    val authViewModel: p7.a_2.(m7.a_2) -> EvriRelViewModel = {
        EvriRelViewModel(a(null, NewsRepository::class, null) as NewsRepository)
    }
    val favoritesViewModel: p7.a_2.(m7.a_2) -> RatingViewModel = {
        RatingViewModel(a(null, NewsRepository::class, null) as NewsRepository)
    }
    val bookmarksViewModel: p7.a_2.(m7.a_2) -> PressReleaseViewModel = {
        PressReleaseViewModel(a(null, NewsRepository::class, null) as NewsRepository)
    }
    val discussionViewModel: p7.a_2.(m7.a_2) -> Home2ViewModel = {
        Home2ViewModel(
            a(null, UserDataViewModel::class, null) as UserDataViewModel,
            a(null, SettingsRepository::class, null) as SettingsRepository,
            a(null, NotificationHelper::class, null) as NotificationHelper
        )
    }
    val mediaViewModel: p7.a_2.(m7.a_2) -> AppUiViewModel = {
        AppUiViewModel(a(null, NewsRepository::class, null) as NewsRepository)
    }
    val defaultViewModel: p7.a_2.(m7.a_2) -> FallbackViewModel = {
        FallbackViewModel(a(null, ViewModelDeps::class, null) as ViewModelDeps)
    }
}

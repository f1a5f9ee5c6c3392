/*
 * Holds Koin definition lambdas that build the app's database, its DAOs, the API and database
 * wrappers, the repositories and a set of view models, each pulling its dependencies from the Koin
 * Scope by class and casting the result. The dependencies chain together. AppDatabase feeds the
 * DAO lambdas and DatabaseGateway, and NewsService feeds ApiRepository. Context feeds
 * SettingsRepository and AppPreferences. The repositories combine these, and the view models at
 * the end mostly take NewsRepository, UserDataViewModel or SettingsRepository. Every type passed
 * to get must have a definition in the graph when a lambda runs, and none of the lambdas read
 * their ParametersHolder.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import androidx.room.Room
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
import foryou.support.BottomWebViewModel
import profile.screen.ProfileViewModel
import app.push.NotificationHelper
import app.rating.ui.RatingViewModel
import app.database.DatabaseGateway
import app.start.StartViewModel
import app.news.observers.StateViewModel
import app.evrirel.EvriRelViewModel
import app.ui.SpecProjectsViewModel
import app.usage.CommentsSurvey
import app.usage.PrefsHolder
import app.usage.ScreenTimeTracker
import foryou.support.ForYouViewModel
import kz.lorvenia.tengrinewskotlin.data.database.main.AppDatabase
import press.release.news.PressReleaseViewModel
import java.util.concurrent.Executors
import org.koin.core.qualifier.named
import data.db.ShimmerBinding
import data.db.DaoProvider
import db.AvatarViewHolder

// Component definitions: each lambda resolves its dependencies from the scope and builds one component.
object AppModule {
    /**
     * Repeated calls return the instance cached in AppDatabase.INSTANCE, whatever scope this
     * lambda is registered with, so only the first call actually builds the database.
     */
    val databaseSingleton: Scope.(ParametersHolder) -> AppDatabase = {
        val lock = AppDatabase.LOCK
        val context = get(Context::class) as Context
        // Double-checked creation of the shared database instance
        AppDatabase.INSTANCE ?: synchronized(lock) {
            // If two threads pass the outer null check together, the second thread to enter the
            // lock finds the instance the first one stored and returns it instead of building
            // another.
            AppDatabase.INSTANCE ?: run {
                // The application context is used so the cached database never holds the injected
                // context itself; the file name picks the on-disk database, so changing it starts
                // from an empty file.
                val builder = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "news.db")
                builder.allowMainThreadQueries()
                // When no migration path exists for a schema version change, Room drops and
                // recreates the tables, so stored rows are lost rather than the build failing.
                builder.fallbackToDestructiveMigration()
                val queryCallback = QueryCallbackHandler(22)
                // Room delivers query callbacks on this executor, and a single thread keeps them
                // in the order Room reports them; one executor is created per built database.
                val executor = Executors.newSingleThreadExecutor()
                builder.setQueryCallback(queryCallback, executor)
                // The instance is stored inside the lock, so later calls see it at the outer check
                // and skip locking.
                builder.build().also { AppDatabase.INSTANCE = it }
            }
        }
    }

    /**
     * Each DAO lambda resolves AppDatabase and returns one of its DAO properties; the property
     * names do not match the lambda names or types, e.g. notificationDao is exposed as
     * AvatarViewHolder.
     */
    val newsDaoSingleton: Scope.(ParametersHolder) -> DaoProvider = {
        (get(AppDatabase::class) as AppDatabase).newsDao
    }

    val articleDaoSingleton: Scope.(ParametersHolder) -> AvatarViewHolder = {
        (get(AppDatabase::class) as AppDatabase).notificationDao
    }

    val feedDaoSingleton: Scope.(ParametersHolder) -> ShimmerBinding = {
        (get(AppDatabase::class) as AppDatabase).commentRateDao
    }

    /**
     * DatabaseGateway receives the whole database rather than a single DAO.
     */
    val databaseGatewayFactory: Scope.(ParametersHolder) -> DatabaseGateway = {
        DatabaseGateway(get(AppDatabase::class) as AppDatabase)
    }

    /**
     * Within this module NewsService is requested only here; every repository below that talks to
     * the API receives ApiRepository instead.
     */
    val remoteDataSourceFactory: Scope.(ParametersHolder) -> ApiRepository = {
        ApiRepository(get(NewsService::class) as NewsService)
    }

    /**
     * SettingsRepository and AppPreferences are built from Context alone, so they resolve without
     * any network or database definition.
     */
    val networkMonitorFactory: Scope.(ParametersHolder) -> SettingsRepository = {
        SettingsRepository(get(Context::class) as Context)
    }

    val contextNetworkFactory: Scope.(ParametersHolder) -> AppPreferences = {
        AppPreferences(get(Context::class) as Context)
    }

    val contentRepositoryFactory: Scope.(ParametersHolder) -> ConfigHolder = {
        ConfigHolder(get(ApiRepository::class) as ApiRepository)
    }

    /**
     * Most view models below depend on NewsRepository, so a missing definition for any of its four
     * arguments, including NetworkStatusCallback which no lambda here builds, fails all of them.
     */
    val dataRepositoryFactory: Scope.(ParametersHolder) -> NewsRepository = {
        NewsRepository(
            get(ApiRepository::class) as ApiRepository,
            get(DatabaseGateway::class) as DatabaseGateway,
            get(NetworkStatusCallback::class) as NetworkStatusCallback,
            get(AppPreferences::class) as AppPreferences
        )
    }

    /**
     * Both lookups run before construction even though neither is passed in, so their definitions
     * must still exist for this lambda to succeed.
     */
    val settingsFactory: Scope.(ParametersHolder) -> ViewModelFactoryImpl = {
        get(DatabaseGateway::class) as DatabaseGateway
        get(ApiRepository::class) as ApiRepository
        ViewModelFactoryImpl()
    }

    val newsRepositoryFactory: Scope.(ParametersHolder) -> ViewModelFactory = {
        ViewModelFactory(
            get(ApiRepository::class) as ApiRepository,
            get(SettingsRepository::class) as SettingsRepository
        )
    }

    val userRepositoryFactory: Scope.(ParametersHolder) -> WeatherCitiesRepository = {
        WeatherCitiesRepository(
            get(ApiRepository::class) as ApiRepository,
            get(SettingsRepository::class) as SettingsRepository
        )
    }

    val profileRepositoryFactory: Scope.(ParametersHolder) -> ConfigHolderPair = {
        ConfigHolderPair(
            get(ApiRepository::class) as ApiRepository,
            get(DatabaseGateway::class) as DatabaseGateway
        )
    }

    /**
     * The two CommentsSurvey arguments come from separate named definitions, and the qualifier
     * strings must match the names they were registered under; swapping them swaps the third and
     * fourth constructor arguments.
     */
    val feedRepositoryFactory: Scope.(ParametersHolder) -> SessionTracker = {
        SessionTracker(
            get(ScreenTimeTracker::class) as ScreenTimeTracker,
            get(PrefsHolder::class) as PrefsHolder,
            get(CommentsSurvey::class, named("discussion")) as CommentsSurvey,
            get(CommentsSurvey::class, named("my_feed")) as CommentsSurvey
        )
    }

    /**
     * UserDataViewModel is built like a repository here and is then injected into ForYouViewModel,
     * ProfileViewModel and Home2ViewModel.
     */
    val newsRepositorySingleton: Scope.(ParametersHolder) -> UserDataViewModel = {
        UserDataViewModel(
            get(ApiRepository::class) as ApiRepository,
            get(DatabaseGateway::class) as DatabaseGateway,
            get(SettingsRepository::class) as SettingsRepository,
            get(NetworkStatusCallback::class) as NetworkStatusCallback
        )
    }

    val articleRepositorySingleton: Scope.(ParametersHolder) -> ViewModelDeps = {
        ViewModelDeps(
            get(DatabaseGateway::class) as DatabaseGateway,
            get(ApiRepository::class) as ApiRepository,
            get(SettingsRepository::class) as SettingsRepository
        )
    }

    val homeViewModel: Scope.(ParametersHolder) -> StartViewModel = {
        StartViewModel(get(ViewModelFactory::class) as ViewModelFactory)
    }
    /**
     * NewsRepository is resolved even though BottomWebViewModel takes no arguments, so that
     * definition is still required.
     */
    val searchViewModel: Scope.(ParametersHolder) -> BottomWebViewModel = {
        get(NewsRepository::class) as NewsRepository
        BottomWebViewModel()
    }
    val detailViewModel: Scope.(ParametersHolder) -> ForYouViewModel = {
        ForYouViewModel(
            get(NewsRepository::class) as NewsRepository,
            get(UserDataViewModel::class) as UserDataViewModel,
            get(SettingsRepository::class) as SettingsRepository
        )
    }
    val articleViewModel: Scope.(ParametersHolder) -> NewsViewModel = {
        NewsViewModel(get(NewsRepository::class) as NewsRepository)
    }
    val feedViewModel: Scope.(ParametersHolder) -> SearchViewModel = {
        SearchViewModel(get(NewsRepository::class) as NewsRepository)
    }
    val settingsViewModel: Scope.(ParametersHolder) -> StateViewModel = {
        StateViewModel(get(NewsRepository::class) as NewsRepository)
    }
    val profileViewModel: Scope.(ParametersHolder) -> ProfileViewModel = {
        ProfileViewModel(
            get(UserDataViewModel::class) as UserDataViewModel,
            get(SettingsRepository::class) as SettingsRepository
        )
    }
    val authViewModel: Scope.(ParametersHolder) -> EvriRelViewModel = {
        EvriRelViewModel(get(NewsRepository::class) as NewsRepository)
    }
    val favoritesViewModel: Scope.(ParametersHolder) -> RatingViewModel = {
        RatingViewModel(get(NewsRepository::class) as NewsRepository)
    }
    val bookmarksViewModel: Scope.(ParametersHolder) -> PressReleaseViewModel = {
        PressReleaseViewModel(get(NewsRepository::class) as NewsRepository)
    }
    /**
     * No lambda in this module builds NotificationHelper, so it has to be defined elsewhere in the
     * graph.
     */
    val discussionViewModel: Scope.(ParametersHolder) -> Home2ViewModel = {
        Home2ViewModel(
            get(UserDataViewModel::class) as UserDataViewModel,
            get(SettingsRepository::class) as SettingsRepository,
            get(NotificationHelper::class) as NotificationHelper
        )
    }
    val mediaViewModel: Scope.(ParametersHolder) -> SpecProjectsViewModel = {
        SpecProjectsViewModel(get(NewsRepository::class) as NewsRepository)
    }
    /**
     * In this module only FallbackViewModel consumes ViewModelDeps.
     */
    val defaultViewModel: Scope.(ParametersHolder) -> FallbackViewModel = {
        FallbackViewModel(get(ViewModelDeps::class) as ViewModelDeps)
    }
}

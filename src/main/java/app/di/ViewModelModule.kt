package app.di

import app.auth.AuthViewModel
import app.comments.CommentsViewModel
import app.core.AppPreferences
import app.di.viewmodel.ProfileEditViewModel
import app.discussion.ui.DiscussionViewModel
import profile.editor.FavoritesViewModel
import app.home.HomeViewModel
import app.news.data.ConfigHolder
import app.news.data.ConfigHolderPair
import app.news.data.NewsRepository
import app.news.data.SessionTracker
import app.news.data.SettingsRepository
import app.news.data.UserDataViewModel
import app.news.data.WeatherCitiesRepository
import app.news.observers.WeatherCitiesViewModel
import app.newsdetail.coroutines.MediaViewModel
import app.ui.lambdas.NotificationViewModel
import app.weather.WeatherViewModel
import news.page.SettingsViewModel

// View model definitions: each lambda resolves its dependencies from the scope and builds one view model.
object ViewModelModule {
    /**
     * Each `as` cast throws if the resolved object is null or of another type. A wrong or missing
     * registration therefore fails only when the view model is first requested.
     */
    val profileViewModelFactory: p7.a_2.(m7.a_2) -> WeatherCitiesViewModel = {
        WeatherCitiesViewModel(a(null, WeatherCitiesRepository::class, null) as WeatherCitiesRepository)
    }
    val newsViewModelFactory: p7.a_2.(m7.a_2) -> DiscussionViewModel = {
        DiscussionViewModel(a(null, UserDataViewModel::class, null) as UserDataViewModel)
    }
    val articleViewModelFactory: p7.a_2.(m7.a_2) -> SettingsViewModel = {
        SettingsViewModel(a(null, NewsRepository::class, null) as NewsRepository)
    }
    /**
     * ConfigHolder in turn resolves ApiRepository and hence NewsService, so that service must be
     * registered before this view model can be built.
     */
    val settingsViewModelFactory: p7.a_2.(m7.a_2) -> AuthViewModel = {
        AuthViewModel(
            a(null, ConfigHolder::class, null) as ConfigHolder,
            a(null, SettingsRepository::class, null) as SettingsRepository
        )
    }
    val commentsViewModelFactory: p7.a_2.(m7.a_2) -> NotificationViewModel = {
        NotificationViewModel(a(null, NewsRepository::class, null) as NewsRepository)
    }

    /**
     * ConfigHolderPair resolves DatabaseGateway, so building this view model also resolves the
     * shared database.
     */
    val headerViewModelFactory: p7.a_2.(m7.a_2) -> MediaViewModel = {
        MediaViewModel(
            a(null, SettingsRepository::class, null) as SettingsRepository,
            a(null, NewsRepository::class, null) as NewsRepository,
            a(null, ConfigHolderPair::class, null) as ConfigHolderPair
        )
    }

    /**
     * SessionTracker needs both the "discussion" and "my_feed" qualified CommentsSurvey
     * definitions. Removing either one breaks this view model even though it never names them.
     */
    val sectionViewModelFactory: p7.a_2.(m7.a_2) -> HomeViewModel = {
        HomeViewModel(
            a(null, SettingsRepository::class, null) as SettingsRepository,
            a(null, UserDataViewModel::class, null) as UserDataViewModel,
            a(null, NewsRepository::class, null) as NewsRepository,
            a(null, SessionTracker::class, null) as SessionTracker,
            a(null, AppPreferences::class, null) as AppPreferences
        )
    }

    /**
     * This view model also resolves ConfigHolderPair, so it reaches the database through
     * DatabaseGateway.
     */
    val mediaViewModelFactory: p7.a_2.(m7.a_2) -> CommentsViewModel = {
        CommentsViewModel(
            a(null, SettingsRepository::class, null) as SettingsRepository,
            a(null, ConfigHolderPair::class, null) as ConfigHolderPair,
            a(null, UserDataViewModel::class, null) as UserDataViewModel
        )
    }

    val profileEditViewModelFactory: p7.a_2.(m7.a_2) -> ProfileEditViewModel = {
        ProfileEditViewModel(
            a(null, SettingsRepository::class, null) as SettingsRepository,
            a(null, UserDataViewModel::class, null) as UserDataViewModel,
            a(null, AppPreferences::class, null) as AppPreferences
        )
    }

    val notificationViewModelFactory: p7.a_2.(m7.a_2) -> WeatherViewModel = {
        WeatherViewModel(
            a(null, SettingsRepository::class, null) as SettingsRepository,
            a(null, UserDataViewModel::class, null) as UserDataViewModel,
            a(null, WeatherCitiesRepository::class, null) as WeatherCitiesRepository
        )
    }

    val authViewModelFactory: p7.a_2.(m7.a_2) -> FavoritesViewModel = {
        FavoritesViewModel(
            a(null, SettingsRepository::class, null) as SettingsRepository,
            a(null, UserDataViewModel::class, null) as UserDataViewModel
        )
    }
}

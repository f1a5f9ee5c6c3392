/*
 * Supplies Koin definition lambdas that construct screen view models from repositories and holders
 * whose builder lambdas appear in AppModule. Each dependency is resolved from the Scope by class
 * and cast to its type. None of the lambdas read the ParametersHolder, so resolution fails only
 * when a requested type has no definition in the graph.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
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
import app.settings.language.EditLanguageViewModel
import app.weather.WeatherViewModel
import news.page.SettingsViewModel

// View model definitions: each lambda resolves its dependencies from the scope and builds one view model.
object ViewModelModule {
    /**
     * WeatherCitiesRepository is also injected into WeatherViewModel below, so the two share one
     * instance only if its definition is registered as a singleton.
     */
    val profileViewModelFactory: Scope.(ParametersHolder) -> WeatherCitiesViewModel = {
        WeatherCitiesViewModel(get(WeatherCitiesRepository::class) as WeatherCitiesRepository)
    }
    val newsViewModelFactory: Scope.(ParametersHolder) -> DiscussionViewModel = {
        DiscussionViewModel(get(UserDataViewModel::class) as UserDataViewModel)
    }
    val articleViewModelFactory: Scope.(ParametersHolder) -> SettingsViewModel = {
        SettingsViewModel(get(NewsRepository::class) as NewsRepository)
    }
    /**
     * Of these view models, only AuthViewModel uses ConfigHolder, which AppModule builds on top of
     * ApiRepository.
     */
    val settingsViewModelFactory: Scope.(ParametersHolder) -> AuthViewModel = {
        AuthViewModel(
            get(ConfigHolder::class) as ConfigHolder,
            get(SettingsRepository::class) as SettingsRepository
        )
    }
    val commentsViewModelFactory: Scope.(ParametersHolder) -> NotificationViewModel = {
        NotificationViewModel(get(NewsRepository::class) as NewsRepository)
    }

    /**
     * ConfigHolderPair is built in AppModule from ApiRepository and DatabaseGateway, so this view
     * model reaches both through it as well as through NewsRepository.
     */
    val headerViewModelFactory: Scope.(ParametersHolder) -> MediaViewModel = {
        MediaViewModel(
            get(SettingsRepository::class) as SettingsRepository,
            get(NewsRepository::class) as NewsRepository,
            get(ConfigHolderPair::class) as ConfigHolderPair
        )
    }

    /**
     * Resolving HomeViewModel also resolves SessionTracker, which needs ScreenTimeTracker,
     * PrefsHolder and both named CommentsSurvey definitions, so any one of them missing fails this
     * screen.
     */
    val sectionViewModelFactory: Scope.(ParametersHolder) -> HomeViewModel = {
        HomeViewModel(
            get(SettingsRepository::class) as SettingsRepository,
            get(UserDataViewModel::class) as UserDataViewModel,
            get(NewsRepository::class) as NewsRepository,
            get(SessionTracker::class) as SessionTracker,
            get(AppPreferences::class) as AppPreferences
        )
    }

    /**
     * The argument order differs from MediaViewModel's: here it is settings, ConfigHolderPair,
     * then UserDataViewModel.
     */
    val mediaViewModelFactory: Scope.(ParametersHolder) -> CommentsViewModel = {
        CommentsViewModel(
            get(SettingsRepository::class) as SettingsRepository,
            get(ConfigHolderPair::class) as ConfigHolderPair,
            get(UserDataViewModel::class) as UserDataViewModel
        )
    }

    val profileEditViewModelFactory: Scope.(ParametersHolder) -> ProfileEditViewModel = {
        ProfileEditViewModel(
            get(SettingsRepository::class) as SettingsRepository,
            get(UserDataViewModel::class) as UserDataViewModel,
            get(AppPreferences::class) as AppPreferences
        )
    }

    /**
     * This lambda shares UserDataViewModel and SettingsRepository with most lambdas in this file.
     */
    val notificationViewModelFactory: Scope.(ParametersHolder) -> WeatherViewModel = {
        WeatherViewModel(
            get(SettingsRepository::class) as SettingsRepository,
            get(UserDataViewModel::class) as UserDataViewModel,
            get(WeatherCitiesRepository::class) as WeatherCitiesRepository
        )
    }

    val authViewModelFactory: Scope.(ParametersHolder) -> FavoritesViewModel = {
        FavoritesViewModel(
            get(SettingsRepository::class) as SettingsRepository,
            get(UserDataViewModel::class) as UserDataViewModel
        )
    }

    /**
     * Only SettingsRepository is needed, and AppModule builds that from Context alone, so no
     * network or database definition is involved.
     */
    val languageViewModelFactory: Scope.(ParametersHolder) -> EditLanguageViewModel = {
        EditLanguageViewModel(get(SettingsRepository::class) as SettingsRepository)
    }
}

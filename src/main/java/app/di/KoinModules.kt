/*
 * Registers the definitions as three Koin modules. The keyword in front of each one sets its
 * lifetime: single keeps one instance per Koin container, factory builds a new instance on each
 * request, and viewModel builds one per ViewModelStore that asks for it. Koin finds a definition
 * by its type plus its qualifier. The definitions marked named(...) are found only when a request
 * gives that same name.
 */
package app.di

import android.content.Context
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import update.UpdateState

/**
 * The app's Koin modules, built from the definitions in AppModule, AppDefinitions and
 * ViewModelModule. App passes all three to startKoin.
 */
val appModule = module {
    // Koin builds singles lazily, on the first request, so the order of these lines does not
    // decide when each instance is built.
    single(definition = AppModule.databaseSingleton)
    single(definition = AppModule.newsDaoSingleton)
    single(definition = AppModule.articleDaoSingleton)
    single(definition = AppModule.feedDaoSingleton)
    single(definition = AppModule.databaseGatewayFactory)
    single(definition = AppModule.remoteDataSourceFactory)
    single(definition = AppModule.networkMonitorFactory)
    single(definition = AppModule.contextNetworkFactory)
    single(definition = AppModule.contentRepositoryFactory)
    single(definition = AppModule.dataRepositoryFactory)
    single(definition = AppModule.settingsFactory)
    single(definition = AppModule.newsRepositoryFactory)
    single(definition = AppModule.userRepositoryFactory)
    single(definition = AppModule.profileRepositoryFactory)
    single(definition = AppModule.feedRepositoryFactory)
    single(definition = AppModule.newsRepositorySingleton)
    single(definition = AppModule.articleRepositorySingleton)
    // Definitions registered with viewModel are resolved through a ViewModelStore, so the instance
    // lasts as long as its owner's store.
    viewModel(definition = AppModule.homeViewModel)
    viewModel(definition = AppModule.searchViewModel)
    viewModel(definition = AppModule.detailViewModel)
    viewModel(definition = AppModule.articleViewModel)
    viewModel(definition = AppModule.feedViewModel)
    viewModel(definition = AppModule.settingsViewModel)
    viewModel(definition = AppModule.profileViewModel)
    viewModel(definition = AppModule.authViewModel)
    viewModel(definition = AppModule.favoritesViewModel)
    viewModel(definition = AppModule.bookmarksViewModel)
    viewModel(definition = AppModule.discussionViewModel)
    viewModel(definition = AppModule.mediaViewModel)
    viewModel(definition = AppModule.defaultViewModel)
}

val definitionsModule = module {
    single(definition = AppDefinitions.retrofit)
    single(definition = AppDefinitions.apiCreator)
    single(definition = AppDefinitions.okHttpBuilder)
    single(definition = AppDefinitions.okHttpClient)
    single(definition = AppDefinitions.sessionStore)
    // A factory gives every request a new object; nothing is shared between callers.
    factory(definition = AppDefinitions.requestBuilder)
    factory(definition = AppDefinitions.repository)
    viewModel(definition = AppDefinitions.pageViewModelFactory)
    // With the "default" qualifier, this page view model is found only when the request gives
    // named("default"); the one without a name on the line above is separate.
    viewModel(named("default"), definition = AppDefinitions.pageViewModel)
    factory(definition = AppDefinitions.itemHandler)
    single(definition = AppDefinitions.cacheStore)
    single(definition = AppDefinitions.sourceProvider)
    single(definition = AppDefinitions.fileStore)
    // The explicit type registers this definition as UpdateState, so consumers must request
    // UpdateState rather than the concrete class.
    single<UpdateState>(definition = AppDefinitions.sourceLoader)
    // The "discussion" and "my_feed" caches below may share a type, and the qualifiers keep them
    // apart.
    single(named("discussion"), definition = AppDefinitions.discussionCache)
    // Registered as Context, so any get<Context>() receives this definition.
    single<Context>(definition = AppDefinitions.application)
    single(named("my_feed"), definition = AppDefinitions.feedCache)
    single(definition = AppDefinitions.analyticsClient)
    single(definition = AppDefinitions.glideRequestManager)
    single(definition = AppDefinitions.imageLoader)
    single(definition = AppDefinitions.notificationManager)
    single(definition = AppDefinitions.userSession)
    single(definition = AppDefinitions.configProvider)
    single(definition = AppDefinitions.scheduler)
    factory(definition = AppDefinitions.playerConfig)
    factory(definition = AppDefinitions.webViewClient)
    factory(definition = AppDefinitions.contentFilter)
    factory(definition = AppDefinitions.listAdapter)
    factory(definition = AppDefinitions.calendarPicker)
    factory(definition = AppDefinitions.textInput)
}

/**
 * Registers the view model factories that ViewModelModule holds, each bound to the ViewModelStore
 * of the screen that asks for it.
 */
val viewModelModule = module {
    viewModel(definition = ViewModelModule.profileViewModelFactory)
    viewModel(definition = ViewModelModule.newsViewModelFactory)
    viewModel(definition = ViewModelModule.articleViewModelFactory)
    viewModel(definition = ViewModelModule.settingsViewModelFactory)
    viewModel(definition = ViewModelModule.commentsViewModelFactory)
    viewModel(definition = ViewModelModule.headerViewModelFactory)
    viewModel(definition = ViewModelModule.sectionViewModelFactory)
    viewModel(definition = ViewModelModule.mediaViewModelFactory)
    viewModel(definition = ViewModelModule.profileEditViewModelFactory)
    viewModel(definition = ViewModelModule.notificationViewModelFactory)
    viewModel(definition = ViewModelModule.authViewModelFactory)
    viewModel(definition = ViewModelModule.languageViewModelFactory)
}

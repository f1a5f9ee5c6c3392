package ru.solterio.ralravia.app

import android.app.Application
import android.content.Context
import api.ApiManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.HiltAndroidApp
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/** The release's Application: Hilt's root (RadioFragment and ProfileFragment are `@AndroidEntryPoint`). */
@HiltAndroidApp(Application::class)
class App : Hilt_App()

/** What the entry points inject: the API client. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    fun apiManager(@ApplicationContext context: Context) = ApiManager(context)
}

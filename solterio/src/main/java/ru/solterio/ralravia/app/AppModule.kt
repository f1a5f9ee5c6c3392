package ru.solterio.ralravia.app

import android.content.Context
import api.ApiManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/** What Hilt's entry points (RadioFragment, ProfileFragment) inject: the API client. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    fun apiManager(@ApplicationContext context: Context) = ApiManager(context)
}

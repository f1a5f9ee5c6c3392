/*
 * Holds Koin definition lambdas: each one runs as an extension on a Koin Scope, resolves what it
 * needs with get, and returns one new object, with PageViewModel also reading a call parameter.
 * The return types line up into a chain. HeaderInterceptor feeds OkHttpClient, OkHttpClient and
 * Gson feed Retrofit, and Retrofit feeds the NewsService proxy. Nothing is cached in this object.
 * Each lambda builds a fresh instance whenever Koin invokes it, so how often that happens depends
 * on how each is registered.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import android.app.Application
import android.content.Context

import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.TimeUnit

import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType

import androidx.work.WorkManager
import app.api.StubHostInterceptor
import app.core.ItemDiffCallback
import app.news.data.SettingsRepository
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.koin.android.error.MissingAndroidContextException
import org.koin.android.ext.koin.androidContext
import org.koin.core.error.DefinitionParameterException
import org.koin.ext.getFullName
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import profile.editor.AvatarAdapter
import app.ui.comment.CommentAdapter as CommentListAdapter
import app.comments2.CommentAdapter
import app.enums.CommentsAdapter
import ui.menu.RateAdapter
import ui.menu.PageTypeAdapter
import app.api.HeaderInterceptor
import app.api.NetworkStatusCallback
import app.api.NewsService
import app.news.NewsListAdapter
import app.evrirel.NewsAdapter
import app.push.NotificationHelper
import page.PageViewModel
import app.rating.ui.RatingAdapter
import app.usage.CommentsSurvey
import app.usage.PrefsHolder
import app.usage.ScreenTimeTracker
import update.UpdateHandler

// Definitions for the Koin modules.
object AppDefinitions {

    // Builds the Retrofit instance step by step: base URL check, converter and call adapter factories.
    @Suppress("UNCHECKED_CAST")
    val retrofit: Scope.(ParametersHolder) -> Retrofit = {
        val client = get(OkHttpClient::class) as OkHttpClient
        val retrofitJson = get(Gson::class) as Gson
        val converterFactories = ArrayList<Any>()
        val callAdapterFactories = ArrayList<Any>()
        val urlBuilder = "https://portal.example/".toHttpUrl().newBuilder()
        val baseUrl = urlBuilder.build()
        val pathSegments = baseUrl.pathSegments
        if ("" != pathSegments[pathSegments.size - 1]) {
            // A base URL that ends in a slash has an empty last path segment. A root path gives
            // [""], while a path ending in "v1" gives a last segment of "v1" and fails here.
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }
        converterFactories.add(ScalarsConverterFactory.create())
        converterFactories.add(GsonConverterFactory.create(retrofitJson))
        // Retrofit's builder adds its built-in converters first and the platform's default
        // call adapters and converters last.
        val builder = Retrofit.Builder().client(client).baseUrl(baseUrl)
        converterFactories.forEach { builder.addConverterFactory(it as Converter.Factory) }
        callAdapterFactories.forEach { builder.addCallAdapterFactory(it as CallAdapter.Factory) }
        builder.build()
    }

    // Validates the service interface and creates its proxy.
    val apiCreator: Scope.(ParametersHolder) -> NewsService = {
        val retrofit = get(Retrofit::class) as Retrofit
        if (!NewsService::class.java.isInterface) {
            // Retrofit builds the service with java.lang.reflect.Proxy, which only accepts
            // interfaces.
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        val pending = ArrayDeque<Class<*>>(1)
        pending.add(NewsService::class.java)
        while (!pending.isEmpty()) {
            // A breadth-first walk over NewsService and every interface it extends, so a generic
            // interface anywhere up the hierarchy is rejected before the proxy is made.
            val candidate = pending.removeFirst()
            if (candidate.typeParameters.size != 0) {
                val message = StringBuilder("Type parameters are unsupported on ")
                message.append(candidate.name)
                // The root interface is named in the message only when the offending type is one
                // of its ancestors.
                if (candidate != NewsService::class.java) {
                    message.append(" which is an interface of ")
                    message.append(NewsService::class.java.name)
                }
                throw IllegalArgumentException(message.toString())
            }
            // Queues the direct super-interfaces. Interface hierarchies have no cycles, so the
            // loop ends; an interface reached by two paths is simply checked twice.
            Collections.addAll(pending, *candidate.interfaces)
        }
        // Retrofit builds the Proxy.newProxyInstance over NewsService.
        retrofit.create(NewsService::class.java)
    }

    /**
     * Builds Gson, not a client. It writes NaN and Infinity instead of throwing, and it serializes
     * maps with non-primitive keys as arrays of key-value pairs.
     */
    val okHttpBuilder: Scope.(ParametersHolder) -> Gson = {
        GsonBuilder().apply {
            serializeSpecialFloatingPointValues()
            enableComplexMapKeySerialization()
        }.create()
    }

    /**
     * Application interceptors run in the order they are added, so HeaderInterceptor sees each
     * request before StubHostInterceptor. Connect, read and write each time out after 30 seconds.
     */
    val okHttpClient: Scope.(ParametersHolder) -> OkHttpClient = {
        val headerInterceptor = get(HeaderInterceptor::class) as HeaderInterceptor
        val androidContext = get(Context::class) as Context
        val builder = OkHttpClient.Builder()
        builder.retryOnConnectionFailure(true)
        val unit = TimeUnit.SECONDS
        builder.connectTimeout(30, unit)
        builder.readTimeout(30, unit)
        builder.writeTimeout(30, unit)
        builder.addInterceptor(headerInterceptor)
        builder.addInterceptor(StubHostInterceptor())
        builder.build()
    }

    /**
     * Returns a new HeaderInterceptor built with no arguments.
     */
    val sessionStore: Scope.(ParametersHolder) -> HeaderInterceptor = {
        val store = get(SettingsRepository::class) as SettingsRepository
        HeaderInterceptor()
    }

    /**
     * The adapter starts with an empty rate list until something assigns rates.
     */
    val requestBuilder: Scope.(ParametersHolder) -> RateAdapter = {
        RateAdapter().apply {
            rates = emptyList()
        }
    }

    val repository: Scope.(ParametersHolder) -> PageTypeAdapter = {
        PageTypeAdapter(ItemDiffCallback(3))
    }

    /**
     * Needs a PageType passed as a parameter when resolving. Without one it throws
     * DefinitionParameterException, naming the type's full class name.
     */
    val pageViewModelFactory: Scope.(ParametersHolder) -> PageViewModel = { params ->
        val pageType = params.getOrNull(PageType::class) as PageType?
            ?: throw DefinitionParameterException("No value found for type '" + PageType::class.getFullName() + "'")
        PageViewModel(pageType = pageType)
    }

    /**
     * The same view model built with its default constructor, for callers that pass no PageType.
     */
    val pageViewModel: Scope.(ParametersHolder) -> PageViewModel = {
        PageViewModel()
    }

    val itemHandler: Scope.(ParametersHolder) -> NewsListAdapter = {
        NewsListAdapter(ItemDiffCallback(3))
    }

    /**
     * Builds the tracker from whatever Context the scope resolves.
     */
    val cacheStore: Scope.(ParametersHolder) -> ScreenTimeTracker = {
        val context = get(Context::class) as Context
        ScreenTimeTracker(context)
    }

    /**
     * Identical to sourceLoader: both wrap the resolved AppUpdateManager in a new UpdateHandler.
     */
    val sourceProvider: Scope.(ParametersHolder) -> UpdateHandler = {
        val localBinder = get(AppUpdateManager::class) as AppUpdateManager
        UpdateHandler(localBinder)
    }

    /**
     * Like cacheStore, but builds a PrefsHolder from the resolved Context.
     */
    val fileStore: Scope.(ParametersHolder) -> PrefsHolder = {
        val context = get(Context::class) as Context
        PrefsHolder(context)
    }

    val sourceLoader: Scope.(ParametersHolder) -> UpdateHandler = {
        val localBinder = get(AppUpdateManager::class) as AppUpdateManager
        UpdateHandler(localBinder)
    }

    /**
     * CommentsSurvey is built with the fixed key "discussion"; feedCache builds the same class
     * with "my_feed".
     */
    val discussionCache: Scope.(ParametersHolder) -> CommentsSurvey = {
        val context = get(Context::class) as Context
        CommentsSurvey(context, "discussion")
    }

    /**
     * Returns the Application already registered in the scope, without wrapping it.
     */
    val application: Scope.(ParametersHolder) -> Application = {
        get(Application::class) as Application
    }

    val feedCache: Scope.(ParametersHolder) -> CommentsSurvey = {
        val context = get(Context::class) as Context
        CommentsSurvey(context, "my_feed")
    }

    // The shared component is created once, from the application context when there is one.
    val analyticsClient: Scope.(ParametersHolder) -> AppUpdateManager = {
        AppUpdateManagerFactory.create(androidContext())
    }

    /**
     * Any failure to resolve the Application becomes MissingAndroidContextException. Glide.with
     * then returns a RequestManager tied to the application lifecycle rather than to a screen.
     */
    val glideRequestManager: Scope.(ParametersHolder) -> RequestManager = {
        val application: Application = try {
            get(Application::class) as Application
        } catch (e: Exception) {
            throw MissingAndroidContextException(
                "Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration."
            )
        }
        Glide.with(application)
    }

    /**
     * WorkManager.getInstance returns the process-wide instance. androidContext() throws if the
     * Koin setup registered no Android context.
     */
    val imageLoader: Scope.(ParametersHolder) -> WorkManager = {
        WorkManager.getInstance(androidContext())
    }

    /**
     * The callback receives the shared CoroutineScope so its work runs outside the caller's
     * lifecycle.
     */
    val notificationManager: Scope.(ParametersHolder) -> NetworkStatusCallback = {
        val context = get(Context::class) as Context
        val localBinder = get(CoroutineScope::class) as CoroutineScope
        NetworkStatusCallback(context, localBinder)
    }

    /**
     * Gets a Context, a CoroutineScope and a CoroutineDispatcher from the scope, in that
     * constructor order.
     */
    val userSession: Scope.(ParametersHolder) -> NotificationHelper = {
        val context = get(Context::class) as Context
        val localBinder = get(CoroutineScope::class) as CoroutineScope
        val eventBus = get(CoroutineDispatcher::class) as CoroutineDispatcher
        NotificationHelper(
            context,
            localBinder,
            eventBus
        )
    }

    /**
     * Dispatchers.Default is the shared CPU-bound pool, so every resolution returns the same
     * dispatcher.
     */
    val configProvider: Scope.(ParametersHolder) -> CoroutineDispatcher = {
        Dispatchers.Default
    }

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings or the scope.
     * Each invocation creates a separate scope running on Dispatchers.IO.
     */
    val scheduler: Scope.(ParametersHolder) -> CoroutineScope = {
        val dispatcher: CoroutineDispatcher = Dispatchers.IO
        val job: Job = SupervisorJob()
        CoroutineScope(dispatcher + job)
    }

    // Comment adapter
    val playerConfig: Scope.(ParametersHolder) -> CommentAdapter = {
        CommentAdapter(ItemDiffCallback(0)).apply {
            // These three properties are set right after construction, before the adapter is
            // handed out.
            currentUserId = -2
            selectedCommentId = ""
            pendingReplyPosition = -10
        }
    }

    /**
     * A new CommentsAdapter built with no arguments.
     */
    val webViewClient: Scope.(ParametersHolder) -> CommentsAdapter = {
        CommentsAdapter()
    }

    /**
     * The 0 and 1 passed as second arguments to NewsAdapter and CommentListAdapter are fixed at
     * creation.
     */
    val contentFilter: Scope.(ParametersHolder) -> NewsAdapter = {
        NewsAdapter(ItemDiffCallback(1), 0)
    }

    val listAdapter: Scope.(ParametersHolder) -> CommentListAdapter = {
        CommentListAdapter(ItemDiffCallback(3), 1)
    }

    val calendarPicker: Scope.(ParametersHolder) -> RatingAdapter = {
        RatingAdapter(ItemDiffCallback(2), 0).apply {
            // The rating adapter starts on the weekly interval until a caller changes
            // intervalType.
            intervalType = IntervalType.WEEK
        }
    }

    val textInput: Scope.(ParametersHolder) -> AvatarAdapter = {
        AvatarAdapter(ItemDiffCallback(3)).apply {
            selectedUrl = ""
        }
    }

}

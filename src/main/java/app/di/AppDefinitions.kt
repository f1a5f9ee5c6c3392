package app.di

import android.app.Application
import android.content.Context

import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.TimeUnit

import K6.n_2
import K6.u_2

import k5.D_2
import k5.k0_2
import k5.v_2
import k5.x_2

import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType

import o4.l_2
import o4.m_2

import r7.L
import r7.S_2
import r7.T_2

import profile.editor.AvatarAdapter
import commentlist.CommentListAdapter
import comments.CommentAdapter
import core.EventBus
import core.SessionStore
import diff.JsonConverterHolder
import app.enums.CommentsAdapter
import items.ItemsHolder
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
    val retrofit: p7.a_2.(m7.a_2) -> T_2 = {
        val client = a(null, u_2::class, null) as u_2
        val retrofitJson = a(null, l_2::class, null) as l_2
        val converterFactories = ArrayList<Any>()
        val callAdapterFactories = ArrayList<Any>()
        val urlBuilder = n_2()
        urlBuilder.g(null, "https://portal.example/")
        val baseUrl = urlBuilder.a()
        val pathSegments = baseUrl.f
        if ("" != pathSegments[pathSegments.size - 1]) {
            // The last path segment is empty only when the base URL ends in a slash, as it does
            // here. A base such as one ending in "/api" has a last segment of "api" and is
            // rejected when this definition is first resolved, not later at a request.
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }
        converterFactories.add(r7.c_2(2))
        converterFactories.add(s7.a_2(retrofitJson))
        val callbackExecutor = L.a
        val platform = L.c
        val allCallAdapterFactories = ArrayList<Any>(callAdapterFactories)
        val defaultCallAdapterFactories = platform.a(callbackExecutor)
        allCallAdapterFactories.addAll(defaultCallAdapterFactories)
        val defaultConverterFactories = platform.b()
        val allConverterFactories = ArrayList<Any>(converterFactories.size + 1 + defaultConverterFactories.size)
        allConverterFactories.add(r7.c_2(0))
        allConverterFactories.addAll(converterFactories)
        allConverterFactories.addAll(defaultConverterFactories)
        val converters = Collections.unmodifiableList(allConverterFactories)
        val callAdapters = Collections.unmodifiableList(allCallAdapterFactories)
        defaultCallAdapterFactories.size
        T_2(client, baseUrl, converters as List<Nothing>, callAdapters as List<Nothing>, callbackExecutor)
    }

    // Validates the service interface and creates its proxy.
    val apiCreator: p7.a_2.(m7.a_2) -> NewsService = {
        val retrofit = a(null, T_2::class, null) as T_2
        if (!NewsService::class.java.isInterface) {
            // Proxy.newProxyInstance accepts interfaces only, so a class is refused here before
            // any proxy is built.
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        val pending = ArrayDeque<Class<*>>(1)
        pending.add(NewsService::class.java)
        while (!pending.isEmpty()) {
            // Breadth-first walk over NewsService and every interface it extends. Each level's
            // super-interfaces are queued at the end of the loop body, so the deque starts at one
            // element and empties once the hierarchy is exhausted.
            val candidate = pending.removeFirst()
            // A generic interface anywhere in the hierarchy is refused, even when it is an
            // inherited one rather than NewsService itself.
            if (candidate.typeParameters.size != 0) {
                val message = StringBuilder("Type parameters are unsupported on ")
                message.append(candidate.name)
                // For an inherited interface, the message also names NewsService so the failing
                // declaration can be traced back.
                if (candidate != NewsService::class.java) {
                    message.append(" which is an interface of ")
                    message.append(NewsService::class.java.name)
                }
                throw IllegalArgumentException(message.toString())
            }
            Collections.addAll(pending, *candidate.interfaces)
        }
        Proxy.newProxyInstance(
            NewsService::class.java.classLoader,
            arrayOf<Class<*>>(NewsService::class.java),
            S_2(retrofit)
        ) as NewsService
    }

    val okHttpBuilder: p7.a_2.(m7.a_2) -> l_2 = {
        m_2().apply {
            l = true
            k = true
        }.a()
    }

    val okHttpClient: p7.a_2.(m7.a_2) -> u_2 = {
        val headerInterceptor = a(null, HeaderInterceptor::class, null) as HeaderInterceptor
        val androidContext = a(null, Context::class, null) as Context
        val builder = K6.t_2()
        builder.f = true
        val unit = TimeUnit.SECONDS
        builder.s = L6.b_2.b(unit)
        builder.r = L6.b_2.b(unit)
        builder.t = L6.b_2.b(unit)
        builder.c.add(headerInterceptor)
        u_2(builder)
    }

    val sessionStore: p7.a_2.(m7.a_2) -> HeaderInterceptor = {
        val store = a(null, SessionStore::class, null) as SessionStore
        HeaderInterceptor()
    }

    val requestBuilder: p7.a_2.(m7.a_2) -> ItemsHolder = {
        ItemsHolder().apply {
            items = O4.t_2.a
        }
    }

    val repository: p7.a_2.(m7.a_2) -> PageTypeAdapter = {
        PageTypeAdapter(JsonConverterHolder(0))
    }

    /**
     * This variant requires a PageType in the injection parameters. Without one it throws, naming
     * the missing type, rather than building a view model with no page type.
     */
    val pageViewModelFactory: p7.a_2.(m7.a_2) -> PageViewModel = { params ->
        val pageType = params.b(PageType::class) as PageType?
            ?: throw e2.m_2("No value found for type '" + q7.a_2.a(PageType::class) + "'")
        PageViewModel(pageType = pageType)
    }

    /**
     * Parameterless variant; unlike the one above, it needs nothing passed in.
     */
    val pageViewModel: p7.a_2.(m7.a_2) -> PageViewModel = {
        PageViewModel()
    }

    val itemHandler: p7.a_2.(m7.a_2) -> NewsListAdapter = {
        NewsListAdapter(JsonConverterHolder(0))
    }

    val cacheStore: p7.a_2.(m7.a_2) -> ScreenTimeTracker = {
        val context = a(null, Context::class, null) as Context
        ScreenTimeTracker(context)
    }

    val sourceProvider: p7.a_2.(m7.a_2) -> UpdateHandler = {
        val localBinder = a(null, p3.e_2::class, null) as p3.e_2
        UpdateHandler(localBinder)
    }

    val fileStore: p7.a_2.(m7.a_2) -> PrefsHolder = {
        val context = a(null, Context::class, null) as Context
        PrefsHolder(context)
    }

    val sourceLoader: p7.a_2.(m7.a_2) -> UpdateHandler = {
        val localBinder = a(null, p3.e_2::class, null) as p3.e_2
        UpdateHandler(localBinder)
    }

    /**
     * Differs from feedCache only in the "discussion" string, so the two definitions give separate
     * instances.
     */
    val discussionCache: p7.a_2.(m7.a_2) -> CommentsSurvey = {
        val context = a(null, Context::class, null) as Context
        CommentsSurvey(context, "discussion")
    }

    val application: p7.a_2.(m7.a_2) -> Application = {
        a(null, Application::class, null) as Application
    }

    val feedCache: p7.a_2.(m7.a_2) -> CommentsSurvey = {
        val context = a(null, Context::class, null) as Context
        CommentsSurvey(context, "my_feed")
    }

    // The shared component is created once, from the application context when there is one.
    val analyticsClient: p7.a_2.(m7.a_2) -> p3.e_2 = {
        val context: Context = p3.b_2.b(this)
        val component = synchronized(p3.b_2::class.java) {
            // Checked and set under the class lock, so concurrent first calls build the component
            // once. Later calls reuse the stored value.
            if (p3.b_2.a == null) {
                // applicationContext can be null, for example while the application is still being
                // created. The passed context is used in that case.
                val applicationContext: Context? = context.applicationContext
                // The application context is preferred because the component outlives any single
                // Activity and should not hold on to one.
                p3.b_2.a = g4.g_2(A1.m_2(applicationContext ?: context, 4))
            }
            p3.b_2.a
        }
        (component.a_3 as q3.c_2).a() as p3.e_2
    }

    val glideRequestManager: p7.a_2.(m7.a_2) -> Any = {
        val application: Application = try {
            // Resolution fails when no Application was registered with Koin. The catch turns that
            // into a message pointing at the androidContext() setup.
            a(null, Application::class, null) as Application
        } catch (e: Exception) {
            throw Z6.a_2(
                "Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.",
                0
            )
        }
        com.bumptech.glide.b_2.c(application)
    }

    val imageLoader: p7.a_2.(m7.a_2) -> Any = {
        V0.p_2.F(p3.b_2.b(this))
    }

    val notificationManager: p7.a_2.(m7.a_2) -> NetworkStatusCallback = {
        val context = a(null, Context::class, null) as Context
        val localBinder = a(null, v_2::class, null) as v_2
        NetworkStatusCallback(context, localBinder)
    }

    val userSession: p7.a_2.(m7.a_2) -> NotificationHelper = {
        val context = a(null, Context::class, null) as Context
        val localBinder = a(null, v_2::class, null) as v_2
        val eventBus = a(null, EventBus::class, null) as EventBus
        NotificationHelper(
            context,
            localBinder,
            eventBus
        )
    }

    val configProvider: p7.a_2.(m7.a_2) -> Any = {
        D_2.a
    }

    val scheduler: p7.a_2.(m7.a_2) -> Any = {
        val dispatcher: r5.d_2 = D_2.b
        val job: k0_2 = x_2.d()
        x_2.b(S6.d_2.u(dispatcher, job))
    }

    // Comment adapter
    val playerConfig: p7.a_2.(m7.a_2) -> CommentAdapter = {
        CommentAdapter(JsonConverterHolder(3)).apply {
            state = -2
            selectedCommentId = ""
            position = -10
        }
    }

    val webViewClient: p7.a_2.(m7.a_2) -> CommentsAdapter = {
        CommentsAdapter()
    }

    val contentFilter: p7.a_2.(m7.a_2) -> NewsAdapter = {
        NewsAdapter(JsonConverterHolder(1), 0)
    }

    val listAdapter: p7.a_2.(m7.a_2) -> CommentListAdapter = {
        CommentListAdapter(JsonConverterHolder(0), 1)
    }

    val calendarPicker: p7.a_2.(m7.a_2) -> RatingAdapter = {
        RatingAdapter(JsonConverterHolder(2), 0).apply {
            // The adapter always starts on the weekly interval.
            intervalType = IntervalType.WEEK
        }
    }

    val textInput: p7.a_2.(m7.a_2) -> AvatarAdapter = {
        AvatarAdapter(JsonConverterHolder(0)).apply {
            text = ""
        }
    }

}

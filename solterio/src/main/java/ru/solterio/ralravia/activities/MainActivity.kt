package ru.solterio.ralravia.activities

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.hilt.android.AndroidEntryPoint
import kz.ralravia.R
import media.MusicServiceConnection
import repository.NewsRepository
import ru.solterio.ralravia.exoplayer.MusicService
import ru.solterio.ralravia.viewmodels.MainViewModel
import ru.solterio.ralravia.viewmodels.SongViewModel

// The release's start. Written from its callers, with only the members that the compiled files use
// (MusicService reads `instance`; the screens the spinner, content, repository and the view models); the rest joins as its callers compile (see solterio/README.md).
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    /** The app's settings ("TENGRI"). */
    var preferences: SharedPreferences? = null

    private val views = HashMap<Int, View>()

    /** The sections' newest news (the section screens keep their last seen id). */
    val newsRepository by lazy { NewsRepository(this) }
    val newsChecker get() = newsRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        preferences = getSharedPreferences("TENGRI", MODE_PRIVATE)
        setContentView(R.layout.activity_main)
        // The screens' host, once the views it and they look up exist.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
            ?: NavHostFragment.create(R.xml.nav_graph).also {
                supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, it).setPrimaryNavigationFragment(it).commitNow()
            }
        findViewById<BottomNavigationView>(R.id.bottom_nav).setupWithNavController(navHost.navController)
        // The top bar's profile button (the release's own way in to the profile is not among its files).
        findViewById<View>(R.id.toolbar_profile).setOnClickListener { profile() }
        // Navigation 2.10's NavHostFragment no longer hands its controller the Back dispatcher (older ones did in onCreate);
        // without this, the detail screen's later setOnBackPressedDispatcher call adds the controller's callback after its own.
        navHost.navController.setOnBackPressedDispatcher(onBackPressedDispatcher)
    }

    val navController get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /** The profile, after sign-in. */
    fun profile() = navController.navigate(R.id.profileFragment)

    /** A view of this screen, looked up once. */
    fun findCachedView(id: Int): View = views.getOrPut(id) { findViewById(id) }

    /** The same, typed (`findCachedView<View>(id)`). */
    @Suppress("UNCHECKED_CAST")
    @JvmName("findCachedViewAs")
    fun <T : View> findCachedView(id: Int): T = views.getOrPut(id) { findViewById(id) } as T

    fun showSpinner() { findCachedView(R.id.progress_bar_main).visibility = View.VISIBLE }

    fun hideSpinner() { findCachedView(R.id.progress_bar_main).visibility = View.GONE }

    /** The screens while online; otherwise the no-internet view with its reload button. */
    fun setContentVisible(visible: Boolean) {
        findCachedView(R.id.nav_host_fragment).visibility = if (visible) View.VISIBLE else View.GONE
        findCachedView(R.id.no_internet_constraint_inc).visibility = if (visible) View.GONE else View.VISIBLE
    }

    /** The detail screen's network state: the screens while online, else the no-internet view. */
    fun updateNetworkState(online: Boolean) = setContentVisible(online)

    /** Opens the screen that `startFragment` names (7: sign-in, from the comments). */
    fun changeFragment(bundle: Bundle) {
        if (bundle.getInt("startFragment") == 7) findNavController(R.id.nav_host_fragment).navigate(R.id.action_global_registrationFragment, bundle)
    }

    /** Its view models that take the music service connection (MainViewModel, and the player's SongViewModel). */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory {
            initializer { MainViewModel(musicServiceConnection(this@MainActivity)) }
            initializer { SongViewModel(musicServiceConnection(this@MainActivity)) }
        }

    companion object {
        lateinit var instance: MainActivity

        private var connection: Pair<Context, MusicServiceConnection>? = null

        /** One connection to MusicService for the application (a singleton, as Hilt provided it). */
        fun musicServiceConnection(context: Context): MusicServiceConnection {
            val app = context.applicationContext
            return connection?.takeIf { it.first === app }?.second
                ?: MusicServiceConnection(app, ComponentName(app, MusicService::class.java)).also { connection = app to it }
        }
    }
}

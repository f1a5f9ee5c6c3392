package ru.solterio.ralravia.activities

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import media.MusicServiceConnection
import ru.solterio.ralravia.exoplayer.MusicService
import ru.solterio.ralravia.viewmodels.MainViewModel
import ru.solterio.ralravia.viewmodels.SongViewModel
import kz.ralravia.R

// The release's start. Written from its callers, with only the members that the compiled files use
// (MusicService reads `instance`; the radio screens `showSpinner`/`hideSpinner` and the view models); the rest joins as its callers compile (see solterio/README.md).
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        setContentView(R.layout.activity_main)
    }

    /** Its view models that take the music service connection (MainViewModel, and the player's SongViewModel). */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory {
            initializer { MainViewModel(musicServiceConnection(this@MainActivity)) }
            initializer { SongViewModel(musicServiceConnection(this@MainActivity)) }
        }

    fun showSpinner() {
        findViewById<View>(R.id.spinner).visibility = View.VISIBLE
    }

    fun hideSpinner() {
        findViewById<View>(R.id.spinner).visibility = View.GONE
    }

    /** The screens' content, or (without it) the no-internet view with its reload button. */
    fun setContentVisible(visible: Boolean) {
        findViewById<View>(R.id.nav_host_fragment).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        findViewById<View>(R.id.no_internet_constraint_inc).visibility = if (visible) View.GONE else View.VISIBLE
    }

    companion object {
        lateinit var instance: MainActivity

        private var connection: MusicServiceConnection? = null

        /** One connection to MusicService for the process (a singleton, as Hilt provided it). */
        fun musicServiceConnection(context: Context) = connection ?: MusicServiceConnection(
            context.applicationContext, ComponentName(context.applicationContext, MusicService::class.java)
        ).also { connection = it }
    }
}

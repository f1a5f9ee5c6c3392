/*
 * Plays a radio station and a podcast episode from MainActivity's radio tab through MusicService
 * and checks the service's ExoPlayer directly. The service is built by hand and its binder is
 * registered for MusicService's ComponentName. MediaSessionRelay.session and the shadows in
 * @Config join the activity's media controller to that service's session. Both are set up before
 * the activity is built. Each step polls with runUntil because the browser connection, the lists
 * and the player changes all arrive asynchronously.
 */
package ru.solterio.ralravia

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.media.MediaBrowserServiceCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.core.os.bundleOf
import com.google.android.material.bottomnavigation.BottomNavigationView
import kz.ralravia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.exoplayer.MusicService
import ru.solterio.ralravia.fragments.PlayerFragment
import ru.solterio.ralravia.fragments.PodcastFragment
import ru.solterio.ralravia.fragments.RadioFragment
import ru.solterio.ralravia.viewmodels.MainViewModel

/**
 * Radio and podcasts: the radio tab lists the stub's stations and podcasts; a station plays its stream in MusicService
 * (ExoPlayer, with its notification); a podcast opens its episodes, and an episode plays and opens the player screen,
 * whose speed button sets 2x and play button pauses it.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
    shadows = [ShadowRelayMediaSession::class, ShadowRelayMediaController::class, ShadowRelayTransportControls::class])
class SolterioRadioTest {
    /**
     * A getter, so every use reads the current application context.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    @get:Rule
    val stub = StubRule()

    @Test
    fun aStationAndAnEpisodePlayInMusicServiceAndThePlayerScreenControlsIt() {
        SolterioTestSetup.online()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The system binds the media browser to the service it names.
        val service = Robolectric.buildService(MusicService::class.java).create().get()
        // Any bindService for this ComponentName is given the binder that onBind returns for the
        // media-browser interface action, so the browser talks to this very service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        // Cast to the platform MediaSession, the type the relay shadows are given.
        MediaSessionRelay.session = service.mediaSession.mediaSession as android.media.session.MediaSession

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The radio tab.
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.radioFragment
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // A lambda that rereads the primary fragment on each call, because navigation swaps it
        // between the radio, podcast and player screens.
        val screen = { host.childFragmentManager.primaryNavigationFragment }
        SolterioTestSetup.runUntil("the radio screen") { screen() is RadioFragment }
        // The provider is scoped to the activity, so this is the same MainViewModel instance the
        // activity uses.
        val mainViewModel = ViewModelProvider(activity)[MainViewModel::class.java]
        val radio = screen()!!.requireView()
        val stations = radio.findViewById<RecyclerView>(R.id.radio_recycler)
        val podcasts = radio.findViewById<RecyclerView>(R.id.podcast_recycler)
        // Waits until both lists have 2 rows and the view model's browser is connected before any
        // click.
        SolterioTestSetup.runUntil("the stations and podcasts") { stations.childCount == 2 && podcasts.childCount == 2 && mainViewModel.musicServiceConnection.mediaBrowser.isConnected }
        assertEquals("Радио Новости", stations.getChildAt(0).findViewById<TextView>(R.id.radio_name).text.toString())

        // A station plays its stream.
        stations.getChildAt(0).performClick()
        // After the first station is clicked, the player holds 2 media items and the view model's
        // metadata reports the station's id, "1".
        SolterioTestSetup.runUntil("the station") { service.exoPlayer.mediaItemCount == 2 && mainViewModel.currentMetadata.value?.description?.mediaId == "1" }
        // The station's stream address is built on the stub's base URL.
        assertEquals(stub.server.baseUrl() + "/mobile/media/radio/1.wav", service.exoPlayer.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(service.exoPlayer.playWhenReady)
        SolterioTestSetup.runUntil("the notification") { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty() }
        // single() checks that exactly one notification is posted, on the "music" channel.
        assertEquals("music", shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().channelId)

        // A podcast opens its episodes.
        podcasts.getChildAt(0).performClick()
        SolterioTestSetup.runUntil("the podcast screen") { screen() is PodcastFragment }
        val podcast = screen() as PodcastFragment
        // Waits until both the fragment's list and the service's musicSource hold the 2 episodes.
        SolterioTestSetup.runUntil("the episodes") { podcast.episodes.size == 2 && service.musicSource.songs.size == 2 }
        val rows = podcast.requireView().findViewById<RecyclerView>(R.id.podcast_episode_recycler)
        SolterioTestSetup.runUntil("the rows") { rows.childCount == 2 }
        assertEquals("Метро и город", rows.getChildAt(0).findViewById<TextView>(R.id.song_title).text.toString())

        rows.getChildAt(0).performClick()
        // The view != null check makes the later requireView calls on the player screen safe to
        // make.
        SolterioTestSetup.runUntil("the player screen") { screen() is PlayerFragment && screen()!!.view != null }
        val player = screen() as PlayerFragment
        // The episode's mediaId "101" matches the podcast/101.wav address asserted next.
        SolterioTestSetup.runUntil("the episode") { mainViewModel.currentMetadata.value?.description?.mediaId == "101" }
        assertEquals(stub.server.baseUrl() + "/mobile/media/podcast/101.wav", service.exoPlayer.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(service.exoPlayer.playWhenReady)
        assertEquals("Метро и город", player.requireView().findViewById<TextView>(R.id.player_podcast_title).text.toString())

        // The speed button asks the service for 2x.
        player.requireView().findViewById<View>(R.id.bt_player_speed_text).performClick()
        // The speed change reaches the player asynchronously, so it is polled until the speed
        // reads 2.
        SolterioTestSetup.runUntil("2x") { service.exoPlayer.playbackParameters.speed == 2f }

        player.requireView().findViewById<View>(R.id.bt_player_play).performClick()
        // The episode is playing at this point, so the play button's click pauses it, which shows
        // as playWhenReady turning false.
        SolterioTestSetup.runUntil("the pause") { !service.exoPlayer.playWhenReady }
        assertFalse(service.exoPlayer.playWhenReady)
    }
}

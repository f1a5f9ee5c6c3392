/*
 * Shows the player screen for one episode whose fields arrive as fragment arguments, and wires its
 * controls to the activity-scoped MainViewModel. Playback state from MainViewModel drives the play
 * button, while duration and position from the fragment's own SongViewModel drive the seek bar and
 * the time label. The userSeeking flag is shared between the position observer and the seek bar
 * listener so that position updates stop moving the bar during a drag. The play, seek, jump and
 * speed controls send their commands back through MainViewModel or its media browser connection.
 */
package ru.solterio.ralravia.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import base.BasePlayerFragment
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kz.ralravia.R
import models.MediaItem
import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.viewmodels.MainViewModel
import ru.solterio.ralravia.viewmodels.SongViewModel
import utils.isNetworkAvailable
import utils.loadImage

class PlayerFragment : BasePlayerFragment(R.layout.fragment_player) {

    /**
     * Scoped to this fragment, unlike mainViewModel, which is taken from the activity and shared
     * with its other fragments.
     */
    private val songViewModel: SongViewModel by viewModels()

    lateinit var mainViewModel: MainViewModel
    var playbackState: PlaybackStateCompat? = null
    var playbackPosition: Long = 0
    private var title = "0"
    lateinit var currentPodcast : MediaItem
    /**
     * True while no drag is in progress; the seek bar listener clears it when a touch starts and
     * sets it again after the seek is sent.
     */
    private var userSeeking = true
    lateinit var mainActivity: MainActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Obtained from the activity so that the playback state and commands are the same ones the
        // episode list uses.
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        // LiveData delivers values only once the view lifecycle is started, which is after
        // mainActivity is assigned further down in this method.
        mainViewModel.childrenData.observe(viewLifecycleOwner) {
            mainActivity.hideSpinner()
        }

        mainViewModel.currentMetadata.observe(viewLifecycleOwner) { metadata ->
            title = metadata.id
        }

        mainViewModel.playbackState.observe(viewLifecycleOwner) { state ->
            playbackState = state
            // Only STATE_PLAYING selects the button; paused, buffering and stopped states all show
            // as not playing.
            view.findViewById<ImageView>(R.id.bt_player_play).isSelected =
                state.state == PlaybackStateCompat.STATE_PLAYING
        }

        // The bar's max and progress use the same units as position, which formatRemainingTime
        // reads as milliseconds.
        songViewModel.duration.observe(viewLifecycleOwner) { duration ->
            view.findViewById<SeekBar>(R.id.seekBar).max = duration.toInt()
        }

        songViewModel.position.observe(viewLifecycleOwner) { position ->
            playbackPosition = position
            // The bar is not moved while the user drags it
            if (userSeeking) {
                view.findViewById<SeekBar>(R.id.seekBar).progress = position.toInt()
                formatRemainingTime(position)
            }
        }

        mainActivity = activity as MainActivity
        val args = arguments
        if (args?.getString("playerFragmentTitle", "").toString().isEmpty()) {
            mainViewModel
        } else {
            args?.getString("playerFragmentTitle", null)
        }

        // A missing string argument becomes the text "null" through toString, which showPodcast
        // and the download button test for; a missing id becomes 0.
        currentPodcast =
            MediaItem(
                args?.getInt("podcastId", 0) ?: 0,
                args?.getString("podcastName", null).toString(),
                args?.getString("podcastThumb", null).toString(),
                args?.getString("podcastDescription", null).toString(),
                args?.getString("podcastDuration", null).toString(),
                args?.getString("podcastPublishDate", null).toString(),
                args?.getString("podcastPublishDate", null).toString(),
                args?.getString("podcastSrc", null).toString(),
                args?.getString("podcastLink", null).toString(),
                args?.getString("playerFragmentTitle", null).toString(),
                0,
                "",
            )

        showPodcast(currentPodcast)

        mainActivity.hideSpinner()

        // This screen passes true as the second argument, while the episode list passes false for
        // the same call.
        view.findViewById<ImageView>(R.id.bt_player_play).setOnClickListener {
            mainViewModel.togglePlayback(currentPodcast, true)
        }

        // Offline, the recommended block is hidden but keeps its space, because INVISIBLE does not
        // collapse the layout.
        if (!isNetworkAvailable(requireContext())) {

            view.findViewById<ConstraintLayout>(R.id.podcast_player_recommended).visibility =
                View.INVISIBLE

        } else {

            view.findViewById<ConstraintLayout>(R.id.podcast_player_recommended).visibility =
                View.VISIBLE


        }


                view.findViewById<TextView>(R.id.bt_player_speed_text).setOnClickListener {
                    // Toggles between normal and double speed: only an exact 2f switches back to
                    // 1f, and a null playback state does not count as 2f, so the first tap sends
                    // 2f.
                    setPlaybackSpeed(if (playbackState?.playbackSpeed == 2f) 1f else 2f)
                }


        view.findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only drags update the label here; progress set by the position observer already
                // formats the time itself.
                if (fromUser) {
                    val remainingTime = progress.toLong()
                    formatRemainingTime(remainingTime)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                userSeeking = false
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The seek is sent only on release, so one drag produces a single seekTo instead
                // of one per progress step.
                seekBar?.progress?.let { progress ->
                    mainViewModel.seekTo(progress.toLong())
                    userSeeking = true
                }
            }

        })

        view.findViewById<ImageView>(R.id.bt_player_left).setOnClickListener {
            mainViewModel.seekTo(0L)
        }

        view.findViewById<ImageView>(R.id.bt_player_right).setOnClickListener {
            // Jumps to the bar's max, which is the last duration songViewModel delivered.
            mainViewModel.seekTo(view.findViewById<SeekBar>(R.id.seekBar).max.toLong())
        }

        view.findViewById<Button>(R.id.bt_player_share).setOnClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, currentPodcast.link)
            }
            // A null title lets the system chooser use its default heading.
            startActivity(Intent.createChooser(shareIntent, null))
        }

        view.findViewById<ImageView>(R.id.bt_player_download).setOnClickListener {
            // Skips when no source argument was supplied, which the toString conversion above
            // turns into the text "null".
            if (currentPodcast.src == "null") return@setOnClickListener
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(currentPodcast.src)))
        }
    }

    /**
     * Leaves the views as laid out when both the source and the id arguments were missing.
     */
    private fun showPodcast(song: MediaItem) {
        if (song.src == "null" && song.id == 0) return

        requireView().findViewById<TextView>(R.id.player_podcast_title).text = song.name
        requireView().findViewById<TextView>(R.id.player_podcast_description).text =
            (HtmlCompat.fromHtml(song.description,HtmlCompat.FROM_HTML_MODE_LEGACY))

        val publishDate = song.publishDate
        // A date of "-" is treated as absent and leaves the label's existing text.
        if (publishDate != "-") requireView().findViewById<TextView>(R.id.player_publish_date).text =
            publishDate
        val iconPlayer = requireView().findViewById<ImageView>(R.id.player_podcast_thumb)
        iconPlayer.loadImage(song.thumb, null, requireContext())
    }

    /**
     * The speed is not applied locally; it goes to the connected media browser service as a custom
     * action, with the value under the key playbackSpeed.
     */
    private fun setPlaybackSpeed(speed: Float) {
        val bundle = Bundle().apply {
            putFloat("playbackSpeed", speed)
        }
        mainViewModel.musicServiceConnection.mediaBrowser.sendCustomAction(
            "ACTION_SET_PLAYBACK_SPEED",
            bundle,
            null
        )
    }

    /**
     * Formats whatever position it is given as elapsed time, e.g. 125000 ms gives 02:05; UTC keeps
     * the device's time zone offset from shifting the result.
     */
    private fun formatRemainingTime(milliseconds: Long) {
        val sdf = SimpleDateFormat("mm:ss", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val formattedTime = sdf.format(milliseconds)
        val remainingTimeTextView = requireView().findViewById<TextView>(R.id.remaining_time)
        remainingTimeTextView.text = formattedTime
    }
}

/*
 * Shows one podcast's details and its episode list, loaded by the id in the fragment arguments.
 * onCreate starts the load through ApiManager and keeps the results in fields. The callback writes
 * them to the views only when the fragment is resumed, and onResume writes them otherwise, so the
 * screen is filled whichever comes first. Observers on the shared MainViewModel refresh the list
 * whenever the metadata or playback state changes. Tapping an episode toggles its playback and,
 * when online, navigates to PlayerFragment with that episode's fields as arguments.
 */
package ru.solterio.ralravia.fragments

import adapters.SongAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import base.BasePodcastFragment
import kz.ralravia.R
import models.ListConfig
import models.MediaItem
import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.viewmodels.MainViewModel
import utils.isNetworkAvailable
import utils.loadImage
import utils.navigateSafely

class PodcastFragment : BasePodcastFragment(), SongAdapter.Listener {

    /**
     * Replaced in onCreate by the PodcastFragmentID argument; stays 0 when that argument is
     * absent.
     */
    private var podcastId = DEFAULT_PODCAST_ID
    lateinit var apiManager: ApiManager

    lateinit var mainViewModel: MainViewModel
    private var toolbarTitle = ""
    private var thumbUrl = ""
    private var description = ""
    private val listConfig = ListConfig(2)
    private var selectedPosition: Int = -2
    lateinit var songAdapter: SongAdapter
    lateinit var mainActivity: MainActivity
    /**
     * Refilled in place by the load callback and indexed by the click handler with the adapter's
     * index, so it must stay in the adapter's order.
     */
    val episodes = mutableListOf<MediaItem>()

    companion object {
        const val DEFAULT_PODCAST_ID = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_podcast, container, false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            podcastId = it.getInt("PodcastFragmentID", DEFAULT_PODCAST_ID)
        }
        // requireContext is valid here because onCreate runs after the fragment is attached.
        apiManager = ApiManager(requireContext())

        mainActivity = activity as MainActivity

        // Created before any view exists, so the load callback can notify it even if it returns
        // before onViewCreated.
        songAdapter = SongAdapter(this)

        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        val mainActivity = activity as MainActivity
        // Hidden again in the load callback below.
        mainActivity.showSpinner()


        // The callback may arrive before or after the view exists; the fields it sets are what
        // onResume reuses.
        apiManager.loadPodcast(podcastId) { podcast ->
            toolbarTitle = podcast.name
            thumbUrl = podcast.thumb
            description = podcast.description
            episodes.clear()
            episodes.addAll(podcast.episodes)
            songAdapter.notifyDataSetChanged()
            mainActivity.hideSpinner()
            // While the fragment is not resumed, the toolbar and header are left for onResume,
            // which reads the same fields.
            if (isResumed) {
                mainActivity.findViewById<TextView>(R.id.toolbar_main_text).text = toolbarTitle
                view?.findViewById<TextView>(R.id.podcast_description)?.text = description
                view?.findViewById<ImageView>(R.id.podcast_thumb)?.loadImage(thumbUrl, context = requireContext())
            }
        }


    }

    override fun onResume() {
        super.onResume()
        // Empty until the load finishes, so a resume before then keeps the toolbar's current text.
        if (toolbarTitle.isNotEmpty()) {
            mainActivity.findViewById<TextView>(R.id.toolbar_main_text).text = toolbarTitle
        }

        val podcastId = this.podcastId

        // Asks the media browser service for this podcast's items, with the id under the key
        // playbackGetPodcasts; this is sent on every resume, not only the first.
        mainViewModel.musicServiceConnection.mediaBrowser.sendCustomAction(
            "ACTION_GET_PODCASTS",
            bundleOf(Pair("playbackGetPodcasts", podcastId)),
            null
        )
        // The no-internet overlay belongs to the activity layout, so it is looked up there; it and
        // the title header swap visibility based on connectivity checked at resume time only.
        if (!isNetworkAvailable(requireContext())) {
            mainActivity.findViewById<View>(R.id.no_internet_constraint_inc)
                ?.apply {
                    visibility = View.VISIBLE
                }
            view
                ?.findViewById<ViewGroup>(R.id.podcast_name_title)
                ?.apply {
                    visibility = View.INVISIBLE
                }
        } else {
            mainActivity.findViewById<View>(R.id.no_internet_constraint_inc)
                ?.apply {
                    visibility = View.INVISIBLE
                }
            view
                ?.findViewById<ViewGroup>(R.id.podcast_name_title)
                ?.apply {
                    visibility = View.VISIBLE
                }
        }

        // Either field being non-empty means the load callback has run; Kotlin's or evaluates both
        // sides but gives the same result as ||.
        if (description.isNotEmpty() or thumbUrl.isNotEmpty()) {

            requireView().findViewById<TextView>(R.id.podcast_description).text = description
            val iconPlayer = requireView().findViewById<ImageView>(R.id.podcast_thumb)
            iconPlayer.loadImage(thumbUrl, context = requireContext())
        }
    }

    override fun onSelectionChanged(parentEntryPosition: Int) {}

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both observers redraw the whole list whenever the current item or the playback state
        // changes.
        mainViewModel.currentMetadata.observe(viewLifecycleOwner) {
            songAdapter.notifyDataSetChanged()
        }
        mainViewModel.playbackState.observe(viewLifecycleOwner) {
            songAdapter.notifyDataSetChanged()
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.podcast_episode_recycler)
        recyclerView.adapter = songAdapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Playback is toggled before the connectivity check, so a tap while offline still sends
        // the toggle and only skips navigation.
        songAdapter.onItemClick = { song, index ->
            mainViewModel.togglePlayback(song, false)
            if (!isNetworkAvailable(requireContext())) {
                Toast.makeText(requireContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
            } else {
                // The keys match the ones PlayerFragment reads from its arguments;
                // currentPodcastState, position and recId are sent as well.
                val args = Bundle().apply {
                    putString("playerFragmentTitle", toolbarTitle)
                    putInt("podcastId", episodes[index].id)
                    putString("podcastThumb", episodes[index].thumb)
                    putString("podcastName", episodes[index].name)
                    putString("podcastDescription",  episodes[index].description)
                    putString("podcastDuration",  episodes[index].duration)
                    putString("podcastPublishDate",  episodes[index].publishDate)
                    putString("podcastSrc",  episodes[index].src)
                    putString("podcastLink",  episodes[index].link)
                    putString("currentPodcastState", "podcastFromRubric")
                    putInt("position", index)
                    putInt("recId", id)
                }
                val mainActivity = activity as MainActivity
                mainActivity.showSpinner()
                val fragment = PlayerFragment()
                fragment.arguments = args
                navigateSafely(
                    findNavController(),
                    R.id.action_podcastFragment_to_playerFragment,
                    args
                )
            }
            mainViewModel.isSeekPending = false
            selectedPosition = index

        }
        // Tapping the header toggles the description between VISIBLE and GONE.
        requireView().findViewById<ConstraintLayout>(R.id.podcast_name_title).setOnClickListener {
            val descriptionView = view.findViewById<TextView>(R.id.podcast_description)
            descriptionView.visibility =
                if (descriptionView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }
}

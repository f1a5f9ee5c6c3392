package ru.solterio.ralravia.fragments

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import common.Resource
import kz.ralravia.R
import model.MediaItem
import org.json.JSONObject
import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.json.Podcasts
import ru.solterio.ralravia.json.RadioStationJson

// RadioFragment's listeners, built as `Name(this…)` there.

/** Whether the device has a connected network (RadioFragment's name for utils.isNetworkAvailable). */
fun isNetworkAvailable(context: Context) = utils.isNetworkAvailable(context)

/** The no-internet view's reload: with a network again, the view goes and the lists load. */
class ReloadClickListener(private val fragment: RadioFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (isNetworkAvailable(fragment.requireContext())) {
            fragment.parent.findViewById<View>(R.id.no_internet_constraint_inc).visibility = View.INVISIBLE
            fragment.loadContent()
        }
    }
}

/** The radio page's analytics view keeps its pages in itself. */
class RadioWebViewClient : WebViewClient()

/** New children of the player: the stations' rows are drawn again. */
class RadioStateObserver(private val fragment: RadioFragment) : Observer<Resource<List<MediaItem>>> {
    override fun onChanged(value: Resource<List<MediaItem>>) = fragment.radioAdapter.notifyDataSetChanged()
}

/** The player's state: kept by the fragment, whose play icons follow it while it has its view. */
class PlaybackObserver(private val fragment: RadioFragment) : Observer<PlaybackStateCompat> {
    override fun onChanged(value: PlaybackStateCompat) {
        fragment.playbackState = value
        if (fragment.view != null) fragment.updatePlayIcons(0)
    }
}

/** Pull to refresh: the lists load again. */
class RefreshListener(private val fragment: RadioFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.loadContent()
        fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipeContainer_radio)?.isRefreshing = false
    }
}

/** The radio's status: when it says the radio is off line, the no-internet view shows. */
class FragmentCallback(private val fragment: RadioFragment) : (String) -> Unit {
    override fun invoke(body: String) {
        if (!JSONObject(body).optBoolean("online", true)) fragment.activity?.runOnUiThread {
            fragment.parent.findViewById<View>(R.id.no_internet_constraint_inc).visibility = View.VISIBLE
        }
    }
}

/** The stations call's answer, on the UI thread: the fragment's stations and their rows. */
class RadioListUpdater(private val fragment: RadioFragment, private val stations: List<RadioStationJson>) : Runnable {
    override fun run() {
        fragment.radioList.clear()
        fragment.radioList.addAll(stations)
        fragment.radioAdapter.items = fragment.radioList
        fragment.radioAdapter.notifyDataSetChanged()
        (fragment.activity as? MainActivity)?.hideSpinner()
    }
}

/** The podcasts call's answer, on the UI thread: the fragment's podcasts and their rows. */
class PodcastListUpdater(private val podcasts: List<Podcasts>, private val fragment: RadioFragment) : Runnable {
    override fun run() {
        fragment.podcastsList.clear()
        fragment.podcastsList.addAll(podcasts)
        fragment.podcastsRecyclerAdapter.notifyDataSetChanged()
    }
}

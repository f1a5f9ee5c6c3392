/*
 * Shows a radio screen with three lists (radio stations, podcasts and recent podcast episodes), an
 * embedded web page, and reload and no-connection handling. onCreate builds the adapters and
 * starts loading; onViewCreated attaches the adapters, listeners and LiveData observers to the new
 * view. loadContent fires three independent background requests. Their JSON replies are parsed
 * with lenient Gson and handed back to the UI thread through updater objects that receive this
 * fragment. Station and episode clicks send the whole list to the playback service as a custom
 * action, then ask MainViewModel to toggle playback. Episode clicks also repaint the play/pause
 * icons and open the player screen.
 */
package ru.solterio.ralravia.fragments

import adapters.LastPodcastAdapter
import adapters.PodcastsAdapter
import adapters.RadioAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiManager
import com.google.gson.GsonBuilder
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.StringReader
import java.util.ArrayList
import javax.inject.Inject
import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.json.LastPodcastTypeAdapter
import ru.solterio.ralravia.json.MediaItem
import ru.solterio.ralravia.json.PodcastTypeAdapter
import ru.solterio.ralravia.json.Podcasts
import ru.solterio.ralravia.json.PodcastsDataJson
import ru.solterio.ralravia.json.RadioStation
import ru.solterio.ralravia.json.RadioStationJson
import ru.solterio.ralravia.json.RadioStationTypeAdapter
import ru.solterio.ralravia.viewmodels.MainViewModel
import kz.ralravia.R

/**
 * Hilt injects fields through the generated base class while the fragment attaches, so apiManager
 * is set before onCreate calls loadContent.
 */
@AndroidEntryPoint(Fragment::class)
class RadioFragment : Hilt_RadioFragment(), RadioAdapter.Callback, PodcastsAdapter.Callback, LastPodcastAdapter.Callback {

    /**
     * The host activity is cast to MainActivity, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    lateinit var parent: MainActivity
    @Inject
    lateinit var apiManager: ApiManager
    /**
     * A single back-press callback object is created in onCreate and removed and re-added with
     * each view, so it is never registered twice.
     */
    private lateinit var callback: OnBackPressedCallback
    private val radioAdapterFactory = RadioStationTypeAdapter()
    private val podcastAdapterFactory = PodcastTypeAdapter()
    private val lastPodcastAdapterFactory = LastPodcastTypeAdapter()

    /**
     * Public list that the radio click handler and openRadioLink index into; click positions must
     * match its order.
     */
    val radioList = mutableListOf<RadioStation>()
    /**
     * Typed as Any because it can hold more than one row type; openPodcast casts the clicked entry
     * to PodcastsDataJson. PodcastsAdapter receives this same list object in onCreate, so changes
     * to it are what the adapter displays.
     */
    val podcastsList = mutableListOf<Any>()
    /**
     * Read by the episode click handler and updatePlayIcons, which compare it against visible row
     * positions.
     */
    private val lastPodcastList = mutableListOf<MediaItem>()
    lateinit var radioAdapter: RadioAdapter
    lateinit var podcastsRecyclerAdapter: PodcastsAdapter
    lateinit var lastPodcastAdapter: LastPodcastAdapter


    // Поле для хранения индекса последан нажата радиостанция
    private var selectedRadioIndex: Int = -2

    // Поле для хранения индекса последнего нажатого подкаста
    private var selectedLastPodcastIndex: Int = -2

    /**
     * Child position of the episode row last marked as playing; it stays null until the first
     * episode click. updatePlayIcons only schedules a full icon refresh once it is set.
     */
    private var playingPodcastIndex: Int? = null
    /**
     * Nullable field, separate from the local val of the same name in onViewCreated;
     * updatePlayIcons dereferences it with !!, so it must be refreshed while the view exists.
     */
    private var lastPodcastRecycler: RecyclerView? = null


    /**
     * A null state counts as not playing, because each ?.state comparison in updatePlayIcons then
     * evaluates to false.
     */
    var playbackState: PlaybackStateCompat? = null
    lateinit var mainViewModel: MainViewModel
    /**
     * Runs before the view exists, so everything created here (the view model, the three adapters
     * and the back handler) outlives a view being destroyed and recreated from the back stack.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        parent = requireActivity() as MainActivity
        parent.hideSpinner()

        // Scoped to the activity, so this fragment shares playback state with the other screens of
        // the same activity.
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        radioAdapter = RadioAdapter(this)
        lastPodcastAdapter = LastPodcastAdapter(this)
        podcastsRecyclerAdapter = PodcastsAdapter(podcastsList, this, requireContext())


        // Back press goes to the home destination through the global action instead of popping the
        // back stack.
        callback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            findNavController().navigate(R.id.action_global_homeFragment)
        }

        /**
         *
         * Если подключени к интернету нет
         *
         * */
        if (!isNetworkAvailable(requireContext())) {
            parent.findViewById<View>(R.id.no_internet_constraint_inc)?.visibility =
                View.VISIBLE
            view?.findViewById<ScrollView>(R.id.radio_scroll_view)?.visibility =
                View.INVISIBLE
        } else {
            parent.findViewById<View>(R.id.no_internet_constraint_inc)?.visibility =
                View.INVISIBLE
            view?.findViewById<ScrollView>(R.id.radio_scroll_view)?.visibility =
                View.VISIBLE
            // Content is loaded only when a network is available; otherwise the activity's
            // no-connection panel is shown and the reload button handles retrying.
            loadContent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        parent = requireActivity() as MainActivity
        // onDestroyView removes the callback, so it is detached and attached again here with the
        // fragment as lifecycle owner. Removing it first keeps the same object from being added
        // twice.
        callback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)


        // Unlike the lookups in onCreate, the chained lookups below have no null check, so the
        // activity layout must contain the panel and its reload button.
        parent.setContentVisible(isNetworkAvailable(requireContext()))
        parent.findViewById<View>(R.id.no_internet_constraint_inc)
            .findViewById<Button>(R.id.bt_main_reload)
            .setOnClickListener(ReloadClickListener(this))




        // JavaScript is enabled and a custom client is set before loadUrl, so they apply to the
        // first page load.
        requireView().findViewById<WebView>(R.id.news_analytics_radio).apply {
            settings.javaScriptEnabled = true
            webViewClient = RadioWebViewClient()

        }.loadUrl("https://radio.example/listen/?app=android")

        /**
         *
         * Отображение иконок воспроизведения при изменении состояния воспроизведения
         *
         * */
        mainViewModel.childrenData.observe(viewLifecycleOwner, RadioStateObserver(this))


        /** Инициализация слушателя изменения состояния плеера*/
        mainViewModel.playbackState.observe(viewLifecycleOwner, PlaybackObserver(this))

        val podcastsRecycler: RecyclerView = requireView().findViewById(R.id.podcast_recycler)
        podcastsRecycler.layoutManager = LinearLayoutManager(activity)
        // The adapter was built in onCreate, so a recreated view shows the already loaded podcasts
        // without fetching again.
        podcastsRecycler.adapter = podcastsRecyclerAdapter


        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer_radio)
            .setOnRefreshListener(RefreshListener(this))

//      Отображение радио станций
        val radiosRecycler: RecyclerView = requireView().findViewById(R.id.radio_recycler)
        radiosRecycler.layoutManager = LinearLayoutManager(activity)
        radiosRecycler.adapter = radioAdapter

        /** Cлушатель на нажатие в ячейку плейлиста*/
        radioAdapter.onItemClick = { song, index ->


            val radioStations = ArrayList<RadioStation>()

            // добавление каждого объекта RadioStation в список radioStations.
            for (radioStation in radioList) {
                // Copied into a java.util.ArrayList because Bundle.putParcelableArrayList accepts
                // only that type, which also requires RadioStation to be Parcelable.
                radioStations.add(radioStation)
            }
            val bundle = Bundle()
            bundle.putParcelableArrayList("playbackGetRadios", radioStations)
            mainViewModel.musicServiceConnection.transport.sendCustomAction(
                "ACTION_GET_RADIOS",
                bundle,
                null
            )


            mainViewModel.isSeekPending = true
            mainViewModel.togglePlayback(
                MediaItem(
                    song.id,
                    song.name.toString(),
                    song.thumb.toString(),
                    song.description.toString(),
                    "",
                    "",
                    "",
                    song.duration.toString(),
                    song.link.toString(),
                    song.image.toString(), 0, ""
                ), true
            )

            selectedRadioIndex = index
        }

        val lastPodcastRecycler: RecyclerView =
            requireView().findViewById(R.id.last_podcast_recycler)
        lastPodcastRecycler.layoutManager = LinearLayoutManager(activity)
        lastPodcastRecycler.adapter = lastPodcastAdapter
        // The handler runs in this order: send the episode list to the service, repaint icons and
        // navigate when online, then toggle playback in both cases.
        lastPodcastAdapter.onItemClick = { song, index ->
            val bundle = Bundle()

            val lasPodcasts = ArrayList<MediaItem>()

            for (podcaste in lastPodcastList) {
                lasPodcasts.add(podcaste)
            }



            bundle.putParcelableArrayList("playbackGetLastPodcasts", lasPodcasts)
            mainViewModel.musicServiceConnection.transport.sendCustomAction(
                "ACTION_GET_LAST_PODCASTS",
                bundle,
                null
            )

            /**
             *
             * Если подключени к интернету нет
             *
             * */
            if (!isNetworkAvailable(requireContext())) {
                val toast: Toast =
                    Toast.makeText(context, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT)
                toast.show()
            } else {
                /**
                 *
                 * Если подключени к интернету есть
                 */
                this.lastPodcastRecycler =
                    requireView().findViewById(R.id.last_podcast_recycler) as RecyclerView

                // The title is stored in the view model before navigation, so it is in place
                // before the player screen is shown.
                mainViewModel.pendingTitle = song.title

                // ViewGroup.get counts only attached children, so index must be less than
                // childCount, or IndexOutOfBoundsException is thrown.
                val selectedItem =
                    requireView().findViewById<RecyclerView>(R.id.last_podcast_recycler)[index]



                // Walks only the visible rows and compares them by identity with the clicked row.
                // For index 1 and three children: row 1 gets the pause icon and
                // playingPodcastIndex becomes 1, while rows 0 and 2 get the play icon.
                for (i in 0 until requireView().findViewById<RecyclerView>(R.id.last_podcast_recycler).childCount) {
                    // Получить текущий итерированный элемент RecyclerView
                    val currentItem =
                        requireView().findViewById<RecyclerView>(R.id.last_podcast_recycler)[i]

                    // Если текущий элемент RecyclerView равен выбранному элементу
                    if (currentItem == selectedItem) {
                        // Установить иконку паузы

                        playingPodcastIndex = i


                        var playPauseIcon =
                            requireView().findViewById<RecyclerView>(R.id.last_podcast_recycler)[i]
                                .findViewById<ImageView>(
                                    R.id.bt_play_podcast_cell
                                )
                        playPauseIcon.setImageResource(R.drawable.ic_podcast_episode_pause)
                    } else {
                        // Установить иконку начала воспроизведения
                        val playPauseIcon =
                            requireView().findViewById<RecyclerView>(R.id.last_podcast_recycler)[i]
                                .findViewById<ImageView>(
                                    R.id.bt_play_podcast_cell
                                )
                        playPauseIcon.setImageResource(R.drawable.ic_radio_play)
                    }

                }

                parent.showSpinner()

                // Every episode field, the clicked position and a source marker travel as
                // navigation arguments, since the player fragment is created by the navigation
                // component.
                val lastPodArg = Bundle()
                lastPodArg.putString("playerFragmentTitle", song.title)
                lastPodArg.putInt("podcastId", song.podcastId)
                lastPodArg.putString("podcastThumb", song.thumb)
                lastPodArg.putString("podcastName", song.name)
                lastPodArg.putString("podcastDescription", song.description)
                lastPodArg.putString("podcastDuration", song.duration)
                lastPodArg.putString("podcastPublishDate", song.publishDate)
                lastPodArg.putString("podcastSrc", song.src)
                lastPodArg.putString("podcastLink", song.link)
                lastPodArg.putInt("position", index)
                lastPodArg.putInt("recId", song.recId)
                lastPodArg.putString("currentPodcastState", "podcastFromLasPodcast")
                PlayerFragment().apply { arguments = lastPodArg }
                findNavController().navigate(R.id.action_radioFragment_to_playerFragment, lastPodArg)
            }

            mainViewModel.isSeekPending = false
            selectedLastPodcastIndex = index
            mainViewModel.togglePlayback(song, false)

        }
    }

    /**
     * index must be a valid position in radioList. When online, the station's link opens in
     * whichever app handles ACTION_VIEW for that URI.
     */
    override fun openRadioLink(index: Int) {
        val intent = Intent(Intent.ACTION_VIEW)

        /**
         *
         * Если подключени к интернету нет
         *
         * */
        if (!isNetworkAvailable(requireContext())) {
            val toast: Toast =
                Toast.makeText(context, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT)
            toast.show()
        } else {

            /**
             *
             * Если подключени к интернету есть
             *
             * */
            intent.data = Uri.parse(radioList[index].link)
            startActivity(intent)
        }
    }


    /**
     * Swaps between the list and the no-connection panel the same way onCreate does, and only
     * navigates when online.
     */
    @SuppressLint("CommitPrefEdits")
    override fun openPodcast(index: Int) {
        //Шэр префс объект
        val sharedPrefs = activity?.getSharedPreferences(
            "TENGRI",
            Context.MODE_PRIVATE
        )
        val editor = sharedPrefs?.edit()

        /**
         *
         * Если подключени к интернету нет
         *
         * */
        if (!isNetworkAvailable(requireContext())) {
            view?.findViewById<ScrollView>(R.id.radio_scroll_view)?.visibility =
                View.INVISIBLE
            parent.findViewById<View>(R.id.no_internet_constraint_inc)?.visibility =
                View.VISIBLE
        } else {
            parent.findViewById<View>(R.id.no_internet_constraint_inc)?.visibility =
                View.INVISIBLE
            view?.findViewById<ScrollView>(R.id.radio_scroll_view)?.visibility =
                View.VISIBLE

            // Throws ClassCastException if the clicked entry is some other row type. The id is
            // passed to the podcast screen under the key PodcastFragmentID.
            val itemId: Int = (podcastsList[index] as PodcastsDataJson).id

            val bundle = Bundle()
            bundle.putInt("PodcastFragmentID", itemId)

            // Переместите юзера в фрагмент с подкастами
            findNavController().navigate(R.id.action_radioFragment_to_podcastFragment, bundle)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_radio, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This detaches the back-press handler registered in onCreate and onViewCreated, so it no
        // longer fires once the view is gone.
        callback.remove()
    }

    /**
     * Two passes: first, while playing or buffering, visible rows whose episode name equals the
     * view model's selected media id get the pause icon. Then, if an episode was clicked here, a
     * full repaint is queued for the row at playingPodcastIndex.
     */
    override fun updatePlayIcons(i: Int) {
        lastPodcastRecycler =
            view?.findViewById<RecyclerView>(R.id.last_podcast_recycler)

        /**
         *
         *  Установка правильных иконок воспроизведения
         *
         * */

        if (playbackState?.state == PlaybackStateCompat.STATE_PLAYING || playbackState?.state == PlaybackStateCompat.STATE_BUFFERING) {
            // Position i is both a child index and a list index; the size check keeps
            // lastPodcastList[i] in range when more rows are visible than the list holds.
            for (i in 0 until lastPodcastRecycler!!.childCount) {
                // Получение текущей итерации стобца
                if (i < lastPodcastList.size && lastPodcastList[i].name == mainViewModel.selectedMediaId) {
                    val currentItem =
                        lastPodcastRecycler!![i]
                    // Установка иконки паузы
                    val playPauseIcon =
                        currentItem.findViewById<ImageView>(R.id.bt_play_podcast_cell)
                    playPauseIcon.setImageResource(R.drawable.ic_podcast_episode_pause)
                }
            }
        }


        if ((playbackState?.state == PlaybackStateCompat.STATE_PLAYING || playbackState?.state == PlaybackStateCompat.STATE_BUFFERING) && playingPodcastIndex != null) {
            // A zero-delay post runs the repaint after the current main-thread message, so it
            // comes after the first pass and any layout already queued.
            Handler(Looper.getMainLooper()).postDelayed({
                updatePlayingState(
                    isPlaying = true,
                    index = playingPodcastIndex!!
                )
            }, 0)

        }


    }


    /**
     * The three requests run in parallel on the IO dispatcher and can finish in any order. Each
     * reply switches to the UI thread through activity?.runOnUiThread, so replies that arrive
     * after the fragment has left its activity are dropped.
     */
    fun loadContent() {
        parent.showSpinner()

        // This local callback shadows the back-press field of the same name and is used only for
        // the status request.
        val callback = FragmentCallback(this)
        CoroutineScope(Dispatchers.IO).launch { apiManager.fetchStatus(callback) }

        // A new lenient Gson with the station type adapter is built for each reply. It parses a
        // top-level JSON array into RadioStationJson objects before the UI-thread update.
        val radioCallbackListener: (String) -> Unit = {
            val stringReader = StringReader(it)
            val gson = GsonBuilder().setLenient()
                .registerTypeAdapter(RadioStationJson::class.java, RadioStationTypeAdapter())
                .create()
            val radioStationsList =
                gson.fromJson(stringReader, Array<RadioStationJson>::class.java).toList()
            activity?.runOnUiThread(RadioListUpdater(this, radioStationsList))
        }

        CoroutineScope(Dispatchers.IO).launch { apiManager.fetchRadioStations(radioCallbackListener) }




        val podcastsCallbackListener: (String) -> Unit = {
            val stringReader = StringReader(it)
            val gson = GsonBuilder().setLenient()
                .registerTypeAdapter(Podcasts::class.java, PodcastTypeAdapter())
                .create()
            val podcastsListJson =
                gson.fromJson(stringReader, Array<Podcasts>::class.java).toList()
            activity?.runOnUiThread {
                // Emptied on the UI thread just before the update, because the adapter reads this
                // same list; a refresh would otherwise show old and new podcasts together.
                podcastsList.clear()
                PodcastListUpdater(podcastsListJson, this).run()
            }
        }
        CoroutineScope(Dispatchers.IO).launch { apiManager.fetchPodcasts(podcastsCallbackListener) }
    }
    /**
     * An index of -10 resets every visible row to the play icon. Any other index must be a visible
     * child position: that row shows pause when isPlaying is true and play when false, and all
     * other rows show play. For example, index 2 with four rows and isPlaying true gives rows 0, 1
     * and 3 the play icon and row 2 the pause icon.
     */
    private fun updatePlayingState(isPlaying: Boolean, index: Int) {
        // Does nothing while the view or recycler is missing or has no attached rows, so early
        // calls from observers are ignored.
        if (view?.findViewById<RecyclerView>(R.id.last_podcast_recycler) != null && requireView().findViewById<RecyclerView>(
                R.id.last_podcast_recycler
            ).childCount != 0
        ) {

            if (index == -10) {
                for (i in 0 until requireView().findViewById<RecyclerView>(R.id.last_podcast_recycler).childCount) {
                    // Изменить иконки для всех ячеек на "Начать воспроизведение"
                    val playPauseIcon =
                        requireView().findViewById<RecyclerView>(R.id.last_podcast_recycler)[i]
                            .findViewById<ImageView>(
                                R.id.bt_play_podcast_cell
                            )
                    playPauseIcon.setImageResource(R.drawable.ic_radio_play)
                }
            } else {
                // Получить текущую итерацию элемента RecyclerView

                val selectedItem =
                    requireView().findViewById<RecyclerView>(R.id.last_podcast_recycler)[index]


                for (i in 0 until requireView().findViewById<RecyclerView>(R.id.last_podcast_recycler).childCount) {
                    // Получить текущий итерированный элемент RecyclerView
                    val currentItem =
                        requireView().findViewById<RecyclerView>(R.id.last_podcast_recycler)[i]

                    // Если текущий элемент RecyclerView равен выбранному элементу

                    if (currentItem == selectedItem) {
                        // Установить иконку паузы
                        if (isPlaying) {
                            val playPauseIcon =
                                requireView().findViewById<RecyclerView>(R.id.last_podcast_recycler)[i]
                                    .findViewById<ImageView>(
                                        R.id.bt_play_podcast_cell
                                    )
                            playPauseIcon.setImageResource(R.drawable.ic_podcast_episode_pause)

                        } else {
                            val playPauseIcon =
                                requireView().findViewById<RecyclerView>(R.id.last_podcast_recycler)[i]
                                    .findViewById<ImageView>(
                                        R.id.bt_play_podcast_cell
                                    )
                            playPauseIcon.setImageResource(R.drawable.ic_radio_play)

                        }
                    } else {
                        // Установить иконку начала воспроизведения
                        val playPauseIcon =
                            requireView().findViewById<RecyclerView>(R.id.last_podcast_recycler)[i]
                                .findViewById<ImageView>(
                                    R.id.bt_play_podcast_cell
                                )
                        playPauseIcon.setImageResource(R.drawable.ic_radio_play)
                    }

                }
            }
        }
    }

}

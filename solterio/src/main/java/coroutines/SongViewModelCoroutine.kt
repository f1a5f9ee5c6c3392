package coroutines

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.solterio.ralravia.exoplayer.MusicService
import ru.solterio.ralravia.viewmodels.SongViewModel

/**
 * SongViewModel's ticker, for as long as its scope lives: every 100 ms, while something plays, the position
 * (the session's last position moved on by the time since, at its speed) and the duration MusicService last
 * learned become the view model's position and duration.
 */
class SongViewModelCoroutine(private val viewModel: SongViewModel, completion: Continuation<*>?) :
    (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        scope.launch {
            while (isActive) {
                val state = viewModel.playbackState.value
                if (state != null && state.state == PlaybackStateCompat.STATE_PLAYING) {
                    val position = state.position + ((SystemClock.elapsedRealtime() - state.lastPositionUpdateTime) * state.playbackSpeed).toLong()
                    if (viewModel.position.value != position) viewModel.mutablePosition.postValue(position)
                    if (viewModel.duration.value != MusicService.lastKnownPosition) viewModel.mutableDuration.postValue(MusicService.lastKnownPosition)
                }
                delay(100)
            }
        }
        return Unit
    }
}

/*
 * Exposes playback state, position and duration for a song screen and starts a coroutine that
 * lives as long as the view model. Playback state is the connection's own LiveData. Position and
 * duration are read-only LiveData views of mutablePosition and mutableDuration, so values set on
 * the mutable fields reach their observers.
 */
package ru.solterio.ralravia.viewmodels;

import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.coroutines.EmptyCoroutineContext;

import coroutines.SongViewModelCoroutine;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

import media.MusicServiceConnection;


public final class SongViewModel extends ViewModel {
    public final LiveData<PlaybackStateCompat> playbackState;
    public final MutableLiveData<Long> mutablePosition;
    public final LiveData<Long> position;
    public final MutableLiveData<Long> mutableDuration;
    public final LiveData<Long> duration;

    public SongViewModel(MusicServiceConnection musicServiceConnection) {
        super();
        Intrinsics.checkNotNullParameter(musicServiceConnection, "musicServiceConnection");
        this.playbackState = musicServiceConnection.playbackState;
        this.mutablePosition = new MutableLiveData<>();
        this.position = this.mutablePosition;
        this.mutableDuration = new MutableLiveData<>();
        this.duration = this.mutableDuration;
        // The view model's coroutine scope: on the main thread, cancelled when the view model is cleared
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        // Launched last, so the coroutine receives this instance with every field already
        // assigned; DEFAULT start schedules it at once.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SongViewModelCoroutine(this, null));
    }
}

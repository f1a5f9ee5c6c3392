package ru.solterio.ralravia.viewmodels;

import android.support.v4.media.session.PlaybackStateCompat;

import androidx.activity.r_2;
import androidx.lifecycle.CloseableCoroutineScope;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bd.CoroutineContext;

import coroutines.SongViewModelCoroutine;

import td.CompletableJob;
import td.CoroutineDispatcher;
import td.CoroutineScope;
import td.Dispatchers;
import td.Intrinsics;
import td.Job;
import td.MainCoroutineDispatcher;

import media.MusicServiceConnection;

import xd.MainDispatcherLoader;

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
        // Exposes the same object typed as LiveData, so callers holding only this field cannot
        // post values.
        this.position = this.mutablePosition;
        this.mutableDuration = new MutableLiveData<>();
        this.duration = this.mutableDuration;
        // The view model's coroutine scope is kept as a tag and created once on first use
        CoroutineScope scope = (CoroutineScope) getTag("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY");
        if (scope == null) {
            CompletableJob job = r_2.a(null, 1);
            CoroutineDispatcher defaultDispatcher = Dispatchers.a;
            MainCoroutineDispatcher mainDispatcher = MainDispatcherLoader.dispatcher.getImmediate();
            // Immediate main dispatcher means work runs on the main thread without re-dispatch
            // when already there.
            CoroutineContext context = CoroutineContext.Element.DefaultImpls.plus((Job) job, mainDispatcher);
            // If a scope was stored first, that one is returned and used instead.
            scope = setTagIfAbsent("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY", new CloseableCoroutineScope(context));
        }
        // Runs once per view model, on the scope above, with this instance passed to the
        // coroutine.
        d8.a_2.l(scope, null, 0, new SongViewModelCoroutine(this, null), 3, null);
    }
}

/*
 * Backs the main screen with state from a MusicServiceConnection and turns item taps into
 * transport-control calls. The connection, metadata, playback-state and network-failure LiveData
 * are the connection's own objects, while the children and loading LiveData are created here.
 * togglePlayback reads the current playback state and metadata to choose between pausing, resuming
 * or starting an item, and seekTo forwards a position. When cleared, the view model drops its
 * root-id subscription on the connection's media browser.
 */
package ru.solterio.ralravia.viewmodels;

import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import common.Event;
import common.Resource;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import media.MusicServiceConnection;

import model.MediaItem;

public final class MainViewModel extends ViewModel {
    public final MusicServiceConnection musicServiceConnection;
    public final MutableLiveData<Resource<List<MediaItem>>> childrenData;
    public final LiveData<Event<Resource<Boolean>>> connectedState;
    public final LiveData<Event<Resource<Boolean>>> networkErrorState;
    public final LiveData<MediaMetadataCompat> currentMetadata;
    public final LiveData<PlaybackStateCompat> playbackState;
    public final MutableLiveData<Boolean> loadingState;
    public String selectedMediaId;
    public String pendingTitle;
    public @androidx.annotation.Nullable Parcelable savedState;
    public boolean isSubscribed;
    public boolean isSeekPending;
    public boolean isRestored;

    public MainViewModel(MusicServiceConnection musicServiceConnection) {
        super();
        Intrinsics.checkNotNullParameter(musicServiceConnection, "musicServiceConnection");
        this.musicServiceConnection = musicServiceConnection;
        this.childrenData = new MutableLiveData<>();
        // These are the same LiveData instances the connection holds, so observers of the view
        // model see every value the connection posts.
        this.connectedState = musicServiceConnection.connectedState;
        this.networkErrorState = musicServiceConnection.networkFailure;
        this.currentMetadata = musicServiceConnection.nowPlaying;
        this.playbackState = musicServiceConnection.playbackState;
        this.loadingState = new MutableLiveData<>();
        // Both strings are non-null from construction; togglePlayback later overwrites
        // selectedMediaId.
        this.selectedMediaId = "";
        this.pendingTitle = "";
    }

    @Override
    public void onCleared() {
        RootChildrenCallback callback = new RootChildrenCallback();
        // Unsubscribes from the root id on the media browser
        MediaBrowserCompat mediaBrowser = this.musicServiceConnection.mediaBrowser;
        if (TextUtils.isEmpty("ralravia_root_id")) {
            throw new IllegalArgumentException("parentId is empty");
        }
        mediaBrowser.unsubscribe("ralravia_root_id");
    }

    /**
     * Pauses, resumes or starts mediaItem depending on whether it is already the session's current
     * item; with pauseAllowed false, a tap on the playing item does nothing. Every branch does
     * nothing when the connection returns no transport controls.
     */
    public final void togglePlayback(MediaItem mediaItem, boolean pauseAllowed) {
        boolean isPlaying;
        String currentMetadataId;
        MediaControllerCompat.TransportControls mediaController;
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        PlaybackStateCompat playbackState1 = this.playbackState.getValue();
        boolean isPrepared;
        if (playbackState1 == null) {
            isPrepared = false;
        } else {
            int state = playbackState1.getState();
            // Prepared means buffering (6), playing (3) or paused (2) in PlaybackStateCompat
            // terms; a null state or any other state, such as stopped, falls through to
            // playFromMediaId.
            isPrepared = state == 6 || state == 3 || state == 2;
        }

        this.selectedMediaId = mediaItem.title;

        MediaMetadataCompat currentMetadata1 = this.currentMetadata.getValue();
        if (currentMetadata1 != null) {
            MediaDescriptionCompat mediaDescription = currentMetadata1.getDescription();
        }

        // Session media ids are strings, so the item id is compared in its String.valueOf form;
        // for example, id 42 matches metadata media id "42".
        String mediaId = String.valueOf(mediaItem.id);
        if (isPrepared) {
            currentMetadata1 = this.currentMetadata.getValue();
            MediaDescriptionCompat mediaDescription;
            if (currentMetadata1 != null && (mediaDescription = currentMetadata1.getDescription()) != null) {
                currentMetadataId = mediaDescription.getMediaId();
            } else currentMetadataId = null;
            if (Intrinsics.areEqual(mediaId, currentMetadataId)) {
                PlaybackStateCompat playbackState2 = this.playbackState.getValue();
                if (playbackState2 != null) {
                    int state = playbackState2.getState();
                    // Buffering counts as playing here, so a second tap while buffering pauses
                    // rather than restarting.
                    isPlaying = state == 6 || state == 3;
                    if (isPlaying) {
                        if (pauseAllowed) {
                            mediaController = this.musicServiceConnection.getTransportControls();
                            if (mediaController != null) {
                                mediaController.pause();
                            }
                        }
                        return;
                    }
                    long j = playbackState2.getActions();
                    // Resume only if the session offers ACTION_PLAY (4), or ACTION_PLAY_PAUSE
                    // (512) while paused; for example, paused with actions 516 plays, while paused
                    // with actions 0 returns without any call.
                    if ((j & 4L) != 0L || (j & 512L) != 0L && state == 2) {
                        mediaController = this.musicServiceConnection.getTransportControls();
                        if (mediaController != null) {
                            mediaController.play();
                        }
                    }
                }
                return;
            }
        }
        // Reached when nothing is prepared or a different item is current, so the chosen item
        // starts from its id with no extras.
        mediaController = this.musicServiceConnection.getTransportControls();
        if (mediaController != null) {
            mediaId = String.valueOf(mediaItem.id);
            mediaController.playFromMediaId(mediaId, null);
        }
    }

    /**
     * Milliseconds go to the session as given, with no clamping here; with no transport controls,
     * no seek happens.
     */
    public final void seekTo(long progressMs) {
        MediaControllerCompat.TransportControls mediaController = this.musicServiceConnection.getTransportControls();
        if (mediaController != null) {
            mediaController.seekTo(progressMs);
        }
    }
}

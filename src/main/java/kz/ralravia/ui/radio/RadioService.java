/*
 * Background service that streams one radio station through a MediaPlayer and shows an ongoing
 * notification with a stop action while it plays. Each start command goes to a worker
 * HandlerThread, where onHandleIntent toggles playback: it pauses if playing, resumes if already
 * prepared, or else prepares the stream asynchronously. onPrepared then calls play to take audio
 * focus, start the player and post the notification. Stream errors are retried up to three times
 * through a shared errorCt, and calls or loss of audio focus pause or stop playback. isPrepared
 * gates the MediaPlayer calls, and synchronized methods guard it across the worker, main and media
 * callback threads.
 */
package kz.ralravia.ui.radio;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.IOException;

import kz.ralravia.R;
import kz.ralravia.data.model.Radio;
import kz.ralravia.ui.main.TengriMainActivity;
import kz.ralravia.utils.UIUtils;

import timber.log.Timber;

public class RadioService extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener {

    private static final int NOTIFICATION_ID = 1;
    private final static int ERROR_RETRY_COUNT = 3;
    /**
     * Milliseconds rewound when playback resumes after a call.
     */
    private static final int RESUME_REWIND_TIME = 3000;

    private Looper serviceLooper;
    private ServiceHandler serviceHandler;

    private TelephonyManager telephonyManager;
    private PhoneStateListener listener;
    private AudioManager audioManager;
    private NotificationManagerCompat notificationManager;

    /**
     * Failed attempts for the current stream, shared by playCurrent's synchronous retries and
     * onError's asynchronous ones.
     */
    private int errorCt;
    /**
     * Id of the latest start command; onCompletion passes it to stopSelfResult, which stops the
     * service only if no newer start has arrived.
     */
    private int startId;
    /**
     * True only between onPrepared and the next stop or error; pause, play, seek and position
     * queries touch the player only while it is set.
     */
    private boolean isPrepared = false;
    private boolean mediaPlayerHasStarted = false;
    /**
     * Set only when a call interrupted playback, so the idle state resumes only what the call
     * paused.
     */
    private boolean isPausedInCall = false;

    private MediaPlayer mediaPlayer;

    private Radio radio = new Radio();

    @Override
    public void onCreate() {
        super.onCreate();

        initMediaPlayer();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        notificationManager = NotificationManagerCompat.from(this);
        Timber.d("Playback service created");

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Ringing or off-hook pauses playback; returning to idle resumes it, rewound by
        // RESUME_REWIND_TIME and clamped at 0. Example: at 10000 ms it seeks to 7000; at 2000 ms
        // it seeks to 0.
        listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (isPlaying()) {
                            pause();
                            isPausedInCall = true;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (isPausedInCall) {
                            isPausedInCall = false;
                            seekTo(Math.max(0, getPosition() - RESUME_REWIND_TIME));
                            play();
                        }
                        break;
                }
            }
        };
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

        // Start commands are handled one by one, in order, on this thread instead of the main
        // thread.
        HandlerThread thread = new HandlerThread("RadioService:WorkerThread");
        thread.start();

        serviceLooper = thread.getLooper();
        serviceHandler = new ServiceHandler(serviceLooper);
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        Timber.d("onStartCommand");

        // arg1 carries the start id and obj the intent; ServiceHandler.handleMessage reads both
        // back.
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);

        // START_STICKY lets the system recreate the service after it is killed; the intent
        // delivered then may be null.
        return START_STICKY;
    }

    protected void onHandleIntent(Intent intent) {

        // This action is the one the pause branch below puts on the intent it sends, so that
        // restart is skipped here instead of toggling playback again.
        if (intent != null && "".equals(intent.getAction())) {
            return;
        }

        if (isPlaying()) {
            pause();
            audioManager.abandonAudioFocus(afChangeListener);
            // The pause intent copies the incoming one with its action replaced; startService
            // gives it a new start id, which onHandleIntent then skips.
            Intent pauseIntent = new Intent(intent);
            pauseIntent.setAction("");
            startService(pauseIntent);
        } else {
            // After a pause the player is still prepared, so it only resumes; otherwise the stream
            // is prepared from scratch with the error count at 0.
            if (isPrepared) {
                play();
            } else {
                playCurrent(0);
            }
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Timber.d("onBind called, but binding no longer supported.");
        return null;
    }

    /**
     * Returns true as soon as asynchronous preparation starts, not when audio plays; only an
     * IOException from preparing is retried here. Example: from errorCt 0, three IOExceptions
     * raise it to 3, the toast shows on the third, and the method returns false.
     */
    private boolean playCurrent(final int errorCt) {
        this.errorCt = errorCt;

        while (this.errorCt < ERROR_RETRY_COUNT) {
            try {
                prepareThenPlay(radio.getStream());
                return true;
            } catch (IOException e) {
                Timber.e("IOException on play entry " + radio, e);
                this.errorCt++;
                if (this.errorCt >= ERROR_RETRY_COUNT) {
                    Toast.makeText(getApplicationContext(), R.string.message_error, Toast.LENGTH_LONG).show();
                }
            }
        }
        return false;
    }

    private synchronized int getPosition() {
        if (isPrepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    private synchronized boolean isPlaying() {
        return isPrepared && mediaPlayer.isPlaying();
    }

    private synchronized void seekTo(int position) {
        if (isPrepared) {
            mediaPlayer.seekTo(position);
        }
    }

    private void prepareThenPlay(final String streamUrl) throws IllegalArgumentException, IllegalStateException, IOException {
        Timber.d("playNew");

        // stop() clears isPrepared first, so nothing treats the player as playable while it is
        // reset and prepared again.
        stop();

        Timber.d("listening to TengriFM");

        synchronized (this) {
            Timber.d("reset radio");

            // onDestroy releases and nulls the player, so it is created again here if needed.
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(streamUrl);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            Timber.d("Preparing");

            // Returns at once; onPrepared or onError reports the outcome later through a listener
            // callback.
            mediaPlayer.prepareAsync();

            Timber.d("Waiting for prepare");
        }
    }

    private synchronized void play() {
        // Called from onPrepared, on focus gain and when a call ends; returns quietly when the
        // player is not prepared.
        if (!isPrepared || radio == null) {
            Timber.e("play - not prepared");
            return;
        }

        final int result = audioManager.requestAudioFocus(afChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        // Without audio focus the player is not started and no notification is posted.
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Toast.makeText(this, R.string.message_radio_cant_play, Toast.LENGTH_LONG).show();
            return;
        }

        Timber.d("play");
        mediaPlayer.start();

        mediaPlayerHasStarted = true;

        final Context context = this;
        Intent intent = new Intent(context, TengriMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification opens the main activity; FLAG_CANCEL_CURRENT replaces any
        // earlier pending intent with request code 0.
        PendingIntent pi = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
        );

        int radioIcon = R.drawable.ic_stop_radio;
        int notificationIcon = R.drawable.ic_radio;
        // Lollipop and later use the default icons; older versions get separate drawables.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            radioIcon = R.drawable.ic_stop_radio_pre_lollipop;
            notificationIcon = R.drawable.ic_radio_pre_lollipop;
        }

        NotificationCompat.Action radioAction = new NotificationCompat.Action(
                radioIcon,
                getString(R.string.action_radio_stop),
                getStopPendingIntent(this));

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(notificationIcon)
                .setContentTitle(getString(R.string.message_radio))
                .setContentText(getString(R.string.message_radio_tengrifm))
                .setContentIntent(pi)
                .setColor(UIUtils.getColor(getApplicationContext(), R.color.colorPrimary))
                .setAutoCancel(false)
                .addAction(radioAction)
                .build();

        // These flags keep the user from clearing the notification; pause() or onDestroy() removes
        // it.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private synchronized void pause() {
        Timber.d("pause");

        if (isPrepared) {
            mediaPlayer.pause();
        }
        // The notification is removed even when nothing was prepared.
        notificationManager.cancel(NOTIFICATION_ID);
    }

    private synchronized void stop() {
        Timber.d("stop");

        // Only a prepared player is stopped, so stop() can be called before the first prepare.
        if (isPrepared) {
            isPrepared = false;
            mediaPlayer.stop();
        }
    }

    /**
     * Transient loss pauses and drops the notification until a focus gain calls play() again;
     * permanent loss while playing gives up focus and stops the whole service.
     */
    private final AudioManager.OnAudioFocusChangeListener afChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        Timber.d("AUDIOFOCUS_LOSS_TRANSIENT");
                        pause();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        Timber.d("AUDIOFOCUS_GAIN");
                        play();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        Timber.d("AUDIOFOCUS_LOSS");
                        if (isPlaying()) {
                            audioManager.abandonAudioFocus(afChangeListener);
                            RadioUtil.stopRadioService(getApplicationContext());
                        }
                    }
                }
            };

    @Override
    public void onPrepared(MediaPlayer mp) {
        Timber.d("Prepared");

        synchronized (this) {
            if (mediaPlayer != null) {
                // After onDestroy has released the player, isPrepared stays false, so the play()
                // below does nothing.
                isPrepared = true;
            }
        }

        play();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("Service onDestroy()");

        // Stop comes before release; the nulled reference makes prepareThenPlay create a new
        // player if it runs again.
        stop();

        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        // Ends the worker thread, so start commands queued after this are not handled.
        serviceLooper.quit();
        notificationManager.cancel(NOTIFICATION_ID);
        stopService(new Intent(getApplicationContext(), RadioService.class));
        // Stops call-state callbacks so the listener no longer pauses or resumes this service.
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Timber.d("onComplete()");
        synchronized (this) {
            if (!isPrepared) {
                Timber.d("MediaPlayer refused to play radio item. Bailing on prepare.");
            }
        }

        // Stops the service only if startId is still the most recent start id.
        stopSelfResult(startId);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Timber.d("onError(" + what + ", " + extra + ")");
        synchronized (this) {
            if (!isPrepared) {
                Timber.d("MediaPlayer refused to play radio item. Bailing on prepare.");
            }
        }

        // The player is reset only if it was ever started.
        isPrepared = false;

        if (mediaPlayerHasStarted) {
            mediaPlayer.reset();
        }

        Timber.e("Media player onError, ct:" + errorCt);
        // Counts asynchronous failures on top of any synchronous ones. Example: from 0, the first
        // two errors retry through playCurrent with counts 1 and 2; the third reaches 3 and
        // returns false, after which MediaPlayer calls onCompletion.
        errorCt++;

        if (errorCt < ERROR_RETRY_COUNT) {
            playCurrent(errorCt);
            return true;
        }

        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Timber.d("onInfo(" + what + ", " + extra + ")");

        // false means this info event is not handled here.
        return false;
    }

    /**
     * Broadcast to StopRadioReceiver, used as the notification's stop action.
     */
    private static PendingIntent getStopPendingIntent(Context context) {
        Intent startIntent = new Intent(context, StopRadioReceiver.class);
        return PendingIntent.getBroadcast(context, 0, startIntent, 0);
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Stored before handling so onCompletion can match it against later starts.
            startId = msg.arg1;

            onHandleIntent((Intent) msg.obj);
        }
    }
}

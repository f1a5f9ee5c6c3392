/*
 * Robolectric test of the radio, from the top menu to its stop. The main activity's menu only
 * records a service start. The test then starts RadioService itself with that intent and pumps the
 * main looper while the service's worker prepares the stream. It reads the player through the
 * shadow caught by the create listener. Sending the notification's stop action leads to a recorded
 * service stop, after which the test destroys the service as the system would.
 */
package kz.ralravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import kz.ralravia.data.model.Radio;
import kz.ralravia.ui.main.TengriMainActivity;
import kz.ralravia.ui.radio.RadioService;

/** The radio from the top menu: RadioService plays the stream, shows its notification, and its stop action ends it. */
@RunWith(AndroidJUnit4.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RadioTest {

    @ClassRule
    public static final StubRule STUB = new StubRule();

    @Test
    public void topMenuRadioPlaysAndTheNotificationStopsIt() throws Exception {
        // the stream, as Robolectric's MediaPlayer knows it: an hour long, ready 100 ms after prepareAsync
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new Radio().getStream()),
                new ShadowMediaPlayer.MediaInfo(3_600_000, 100));
        // A one-slot array, since the listener lambda can only capture effectively final locals.
        // It is filled when the service creates its MediaPlayer.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        Context app = ApplicationProvider.getApplicationContext();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Declared outside the scenario so the intent outlives the main activity, which is closed
        // before the service runs.
        Intent started;
        try (ActivityScenario<TengriMainActivity> main = ActivityScenario.launch(TengriMainActivity.class)) {
            Intent[] service = new Intent[1];
            main.onActivity(a -> {
                // Lets the toolbar's menu be built before the item is invoked.
                shadowOf(Looper.getMainLooper()).idle();
                Toolbar toolbar = a.findViewById(R.id.toolbar);
                assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_radio, 0));
                // Null if the item started no service, which makes the class check below fail.
                service[0] = shadowOf(a).getNextStartedService();
            });
            started = service[0];
        }
        assertEquals(RadioService.class.getName(), started.getComponent().getClassName());

        // the system starts the service with that intent; its worker prepares the stream, the player calls back
        ServiceController<RadioService> radio = Robolectric.buildService(RadioService.class, started).create().startCommand(0, 1);
        // Robolectric's SystemClock follows the looper's clock, which each idleFor moves on by 50
        // ms. The deadline therefore allows at most 100 rounds, each taking about 20 ms of real
        // time.
        long end = SystemClock.uptimeMillis() + 5000;
        while (shadowOf(notifications).size() == 0 && SystemClock.uptimeMillis() < end) {
            // The real sleep lets the worker thread run between looper rounds.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // STARTED means the 100 ms preparation elapsed within the loop and the service began
        // playback on the player's callback.
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.message_radio), shadowOf(shown).getContentTitle().toString());

        // its stop action goes to StopRadioReceiver, which stops the service; the system then destroys it
        PendingIntent stop = shown.actions[0].actionIntent;
        assertNotNull(stop);
        // send delivers the broadcast, and the idle that follows runs its receiver.
        stop.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent stopped = shadowOf(ApplicationProvider.<TengriApp>getApplicationContext()).getNextStoppedService();
        assertEquals(RadioService.class.getName(), stopped.getComponent().getClassName());
        // Robolectric records the stop but does not destroy the service, so destroy stands in for
        // the system. The player must then be released and the notification gone.
        radio.destroy();
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
        assertEquals(0, shadowOf(notifications).size());
    }
}

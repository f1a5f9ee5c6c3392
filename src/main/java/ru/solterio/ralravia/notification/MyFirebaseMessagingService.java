/*
 * Turns each incoming push data message into a system notification that opens MainActivity, and
 * stores the latest messaging token. onMessageReceived ignores messages whose data map is empty.
 * Otherwise it saves the payload text, bumps a persistent counter, and builds a view intent from
 * the payload's link and url. It then posts the notification on a newly created channel whose id
 * joins the payload id with that counter. onNewToken writes the token to a separate preferences
 * file, so the two callbacks share nothing but the app's storage.
 */
package ru.solterio.ralravia.notification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;

import kz.ralravia.R;

import ru.solterio.ralravia.activities.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NotImplementedError;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {
   /**
    * Mirrors the stored counter; it stays 0 in a new instance until a data message arrives, and
    * the preferences value is what carries over.
    */
   public int notificationCounter;

   @Override
   public void onCreate() {
      super.onCreate();
   }

   @Override
   public void onMessageReceived(RemoteMessage remoteMessage) {
      Map<String, String> data = remoteMessage.getData();
      Intrinsics.checkNotNullExpressionValue(data, "remoteMessage.data");
      // Messages that carry only a notification part and no data keys produce nothing here.
      if (!data.isEmpty()) {
         Map<String, String> payload = remoteMessage.getData();
         Intrinsics.checkNotNullExpressionValue(payload, "remoteMessage.data");
         payload.toString();
         Intent intent = new Intent(this, MainActivity.class);
         Objects.toString(payload);
         // Only the latest payload is kept: each message overwrites "notification_body" with the
         // map's toString form, e.g. "{title=Hi, body=Text}".
         this.getSharedPreferences("notifications_body", 0).edit().putString("notification_body", payload.toString()).apply();
         // The counter is kept in preferences so it carries on across service instances. It makes
         // both the channel id and the notification id unique per message.
         this.notificationCounter = this.getSharedPreferences("notification_counter", 0).getInt("counter", 0) + 1;
         this.getSharedPreferences("notification_counter", 0).edit().putInt("counter", this.notificationCounter).apply();

         // Without a link the intent has no data URI, and MainActivity gets only the "url" extra,
         // which may itself be null.
         String link = payload.get("link");
         if (link != null) {
            intent.setData(Uri.parse(link));
         }
         intent.setAction("android.intent.action.VIEW");
         intent.putExtra("url", payload.get("url"));
         intent.addFlags(67108864);
         // The notification runs this pending intent on a tap, and setAutoCancel below removes the
         // notification at that moment.
         PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 201326592);
         Uri soundUri = Uri.parse(new StringBuilder("android.resource://").append(this.getApplicationContext().getPackageName()).append('/').append(2131951617).toString());
         // This channel id must match the channel registered below exactly; id "42" with counter 7
         // gives "channel_id_42_7", and a missing id gives "channel_id_null_7".
         NotificationCompat.Builder builder = new NotificationCompat.Builder(this, new StringBuilder("channel_id_").append(payload.get("id")).append('_').append(this.notificationCounter).toString());
         builder.setContentTitle(payload.get("title"));
         builder.setContentText(payload.get("body"));
         builder.setSmallIcon(R.drawable.ic_logo_spl);
         builder.setSound(soundUri);
         builder.setContentIntent(pendingIntent);
         builder.setAutoCancel(true);
         if (Build.VERSION.SDK_INT >= 26) {
            // Because the id includes the counter, a fresh channel is registered for every
            // message. From Android 8 on, the channel's sound, lights and vibration take effect
            // rather than the builder's.
            NotificationChannel channel = new NotificationChannel(new StringBuilder("channel_id_").append(payload.get("id")).append('_').append(this.notificationCounter).toString(), "channel_name", 4);
            channel.setDescription("Ralravia");
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(-16711936);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L});
            channel.setSound(Uri.parse("android.resource://" + this.getPackageName() + '/' + 2131951617), null);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            if (Build.VERSION.SDK_INT >= 26) {
               notificationManager.createNotificationChannel(channel);
            }

            // Using the counter as the notification id keeps earlier notifications on screen
            // instead of replacing them.
            notificationManager.notify(this.notificationCounter, builder.build());
         } else {
            throw new NotImplementedError("An operation is not implemented: VERSION.SDK_INT < O");
         }
      }

   }

   @Override
   public void onNewToken(String s) {
      Intrinsics.checkNotNullParameter(s, "s");
      // The token goes under key "fb" in the preferences file "_", and each refresh overwrites the
      // previous one.
      this.getSharedPreferences("_", 0).edit().putString("fb", s).apply();
   }
}

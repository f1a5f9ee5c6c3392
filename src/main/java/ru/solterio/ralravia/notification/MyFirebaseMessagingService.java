package ru.solterio.ralravia.notification;

import a0.r_2;
import a0.v_2;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.media.b_2;

import com.google.firebase.messaging.FirebaseMessagingService;

import gb.x;

import java.util.Map;
import java.util.Objects;

import kz.ralravia.R;

import ru.solterio.ralravia.activities.MainActivity;

import td.c0_2;

import xc.d_2;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {
   public int notificationCounter;

   @Override
   public void onCreate() {
      super.onCreate();
   }

   @Override
   public void onMessageReceived(x remoteMessage) {
      // Messages with no data payload are ignored and post nothing.
      Map<String, String> data = remoteMessage.h();
      c0_2.i(data, "remoteMessage.data");
      if (!data.isEmpty()) {
         Map<String, String> payload = remoteMessage.h();
         c0_2.i(payload, "remoteMessage.data");
         payload.toString();
         Intent intent = new Intent(this, MainActivity.class);
         Objects.toString(payload);
         // Only the latest payload is kept; each message overwrites the previous one under the
         // same key.
         this.getSharedPreferences("notifications_body", 0).edit().putString("notification_body", payload.toString()).apply();
         // The counter lives in this service instance and starts at 0. It makes both the channel
         // id and the notification id unique per message.
         this.notificationCounter = this.notificationCounter + 1;

         intent.setData(Uri.parse(payload.get("link")));
         intent.setAction("android.intent.action.VIEW");
         intent.putExtra("url", payload.get("url"));
         // FLAG_ACTIVITY_CLEAR_TOP. 201326592 below is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
         intent.addFlags(67108864);
         PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 201326592);
         // The channel sound at the channel setup repeats this URI. From Android 8.0 the channel's
         // sound is the one that applies, so keep the two in step.
         Uri soundUri = Uri.parse(b_2.b("android.resource://").append(this.getApplicationContext().getPackageName()).append('/').append(2131951617).toString());
         r_2 builder = new r_2(this, b_2.b("channel_id_").append(payload.get("id")).append('_').append(this.notificationCounter).toString());
         builder.d(payload.get("title"));
         builder.c(payload.get("body"));
         builder.y.icon = R.drawable.ic_logo_spl;
         builder.g(soundUri);
         builder.g = pendingIntent;
         builder.e(16, true);
         if (Build.VERSION.SDK_INT >= 26) {
            // This id must match the one given to the builder above, or the notification is posted
            // to a channel that does not exist and is not shown.
            NotificationChannel channel = new NotificationChannel(b_2.b("channel_id_").append(payload.get("id")).append('_').append(this.notificationCounter).toString(), "channel_name", 4);
            channel.setDescription("Ralravia");
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(-16711936);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L});
            channel.setSound(Uri.parse("android.resource://" + this.getPackageName() + '/' + 2131951617), null);
            v_2 notificationManager = new v_2(this);
            if (Build.VERSION.SDK_INT >= 26) {
               v_2.b_2.a(notificationManager.b, channel);
            }

            notificationManager.a(this.notificationCounter, builder.a());
         } else {
            throw new d_2("An operation is not implemented: VERSION.SDK_INT < O");
         }
      }

   }

   @Override
   public void onNewToken(String s) {
      c0_2.j(s, "s");
      // The latest token replaces any earlier one under key "fb".
      this.getSharedPreferences("_", 0).edit().putString("fb", s).apply();
   }
}

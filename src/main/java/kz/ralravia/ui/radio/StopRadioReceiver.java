/*
 * Receives the notification's stop broadcast and stops RadioService through RadioUtil, which also
 * shows the stop toast.
 */
package kz.ralravia.ui.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

public class StopRadioReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Timber.d("===onReceive StopRadioReceiver===");
        RadioUtil.stopRadioService(context);
    }
}
